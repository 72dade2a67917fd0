/*
 * Collects the string keys the activation tool shares across classes. Names wrapped in dollar
 * signs are installer variable names passed to VariableManagerProxy getVar and setVar. For
 * example, the console panel writes PRODUCT_LOCATION, and ActivationAction reads AMPED_ACTION and
 * OPERATION_FEATURE_NAME and writes FINISH_DESPLAY. TRUE and FAlSE are the flag values those
 * variables hold, compared by exact, case-sensitive equals.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.util;

/**
 * All activation tool related constants to be put here
 *
 */
public class ActivationToolConstants {
	
	public static final String AMPED_ACTION = "$AMPED_ACTION$";
	public static final String I18N_AMPED_ACTION = "$I18N_AMPED_ACTION$";
	
	public static final String PRODUCT_LOCATION = "$PRODUCT_LOCATION$";
	
	public static final String FINISH_DESPLAY = "$FINISH_DESPLAY$";
	
	public static final String INSTALL_FINISH = "$INSTALL_FINISH$";
	
	public static final String ACTIVATION_KIT_LOCATION = "$ACTIVATION_KIT_LOCATION$";
	
	public static final String ACTIVATION_KIT_DIR_LOCATION = "$ACTIVATION_KIT_DIR_LOCATION$";
	
	public static final String HAS_ACTIVATION_FEATURES ="$HAS_ACTIVATION_FEATURES$";
	
	public static final String OPERATION_FEATURE_ID = "$OPERATION_FEATURE_ID$";
	
	public static final String OPERATION_FEATURE_NAME = "$OPERATION_FEATURE_NAME$";
	
	public static final String IS_BUNDLED_MODE = "$IS_BUNDLED_MODE$";
	
	/**
	 * Holds "FALSE". The panel check tests only against TRUE, so this value and any other text
	 * that is not "TRUE" count as false.
	 */
	public static final String FAlSE="FALSE";
	
	
	public static final String TRUE = "TRUE";
	
	public static final String OK_BUTTON_TITLE = "$OK_BUTTON_TITLE$";
	
	public static final String PREVIOUS_BUTTON_TITLE = "$PREVIOUS_BUTTON_TITLE$";
	
	public static final String DIALOG_TITLE = "$DIALOG_TITLE$";
	
	public static final String DIALOG_LABLE = "$DIALOG_LABLE$";
	
	public static final String DIALOG_MESSAGE ="$DIALOG_MESSAGE$";
	
	public  static final String INVALID_INSTALL_LOCATION_FLAG = "$INVALID_INSTALL_LOCATION_FLAG$";
	
	public  static final String NO_ACTIVATION_FEATURE_FLAG ="$NO_ACTIVATION_FEATURE_FLAG$";
	
	public  static final String INVALID_ACTIVATION_KIT_FLAG = "$INVALID_ACTIVATION_KIT_FLAG$";

	/**
	 * Plain lowercase words, not in the dollar-sign form used by the variable keys above.
	 */
	public static final String Commmand_Jar = "jar";
	
	public static final String Commmand_Name = "name";
	
	public static final String Commmand_Destination = "destination";
	
	public static final String Commmand_Options = "options";
	
	public static final String Commmand_Options_Exist = "if_exist";
	
	public static final String Commmand_Options_NotExist = "if_not_exist";
	
	public static final String Commmand_Options_OverWrite = "overwrite";
	
	public static final String Commmand_Type = "type";
	
	public static final String Commmand_Type_Exist = "exists";
	 
}
