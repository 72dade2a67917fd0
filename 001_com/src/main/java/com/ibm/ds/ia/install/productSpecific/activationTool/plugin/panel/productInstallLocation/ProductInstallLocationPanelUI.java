/*
 * Swing view where the user picks the product installation directory. initlizeUI adds a bordered
 * description, then a text field prefilled from $PQ_PRODUCT_TARGET_DEFAULT_LOCATION$ and a browse
 * button that opens a directory-only chooser. initEveryTime rebuilds the description from the
 * current action, and exiting hands the field's text to ProductInstallLocationPanel.
 * ProductInstallLocationCorePanel later publishes that value as $PRODUCT_LOCATION$.
 */
package com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.productInstallLocation;

import com.ibm.ds.ia.install.productSpecific.activationTool.plugin.panel.introduction.IntroductionPanel;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.RefreshAblePanelUI;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.DisplayTextArea;
import com.ibm.ds.ia.install.productSpecific.activationTool.util.panel.ui.LineByLineStylePanel;
import com.ibm.ds.ia.install.util.Messages;
import com.ibm.ds.ia.install.util.variable.VariableManagerProxy;

import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ProductInstallLocationPanelUI  extends RefreshAblePanelUI{
	private static final long serialVersionUID = 1L;
	ProductInstallLocationPanel helper;
	JTextField productLocation = new JTextField();
	JTextArea  descTxt = new DisplayTextArea();
	public ProductInstallLocationPanelUI(ProductInstallLocationPanel pureQueryInstallLocationPanel) {
		helper = pureQueryInstallLocationPanel;
	}

	/**
	 * Leaves helper null, while exiting() dereferences helper; only the other constructor sets it.
	 */
	public ProductInstallLocationPanelUI() {
	}
	
	private void initDesc(){
		LineByLineStylePanel descTxtPanel = createLineByLineStylePanel();
		descTxtPanel.setBorder(BorderFactory.createEtchedBorder());
		// Sets descTxt's text before it is added to the bordered panel.
		this.initEveryTime();
		
		descTxtPanel.addGridBagComp(descTxt,5,5,60,5);
		this.addGridBagComp(descTxtPanel);
	}
	/**
	 * Kept as a field because the chooser uses it as its dialog parent.
	 */
	JButton chooseLocationButton = null;
	
	private void initLicenseLocation(){
	    
		
		// Sets the default each time this method runs; user edits then stay in the field until
		// exiting() reads them.
		productLocation.setText(VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_DEFAULT_LOCATION$"));
		this.addGridBagComp(productLocation);
		
		chooseLocationButton = new JButton(Messages.getFormatted("ProductinstallLocationPanel.chooseButton.title"));	
		GridBagConstraints gbc = this.createConstraints();
		gbc.fill=GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.LINE_END;
		this.addGridBagComp(chooseLocationButton, gbc);
		chooseLocationButton.addMouseListener(new MouseAdapter(){
			JFileChooser fileChooser;
			public void mouseClicked(MouseEvent e) {
				fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setDialogTitle(Messages.getFormatted("ProductinstallLocationPanel.browserTitle"));
				// The chooser opens in the parent of the typed path only if the path exists and
				// its parent is a directory. For example, an existing "/opt/prod" opens at "/opt";
				// otherwise the chooser keeps its default folder.
				File cf = new File(productLocation.getText());
				
				if(cf.exists() && cf.getParentFile()!= null && cf.getParentFile().isDirectory()){
					fileChooser.setCurrentDirectory(cf.getParentFile());
				}
				int option = fileChooser.showOpenDialog(chooseLocationButton);
				// A cancelled or closed dialog leaves the field unchanged.
				if (option == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					productLocation.setText(file.getAbsolutePath());
					
				} 
			}
			});

	}
	
	
	@Override
	public void exiting(){
		// The raw field text is passed on without trimming or existence checks.
		helper.setProductDir(productLocation.getText());
	}
	
	public void initlizeUI() {
		this.initDesc();
		this.initLicenseLocation();
	}

	public void initEveryTime() {
		String action =  VariableManagerProxy.getInstance()
		.getVar("$AMPED_ACTION$");
		String des = "";
		// "List" and "Activation" each get their own text, and every other value, null included,
		// gets the deactivate text. All three pass the target name and the priced-feature name as
		// the two format arguments.
		if(IntroductionPanel.OPTIONS.List.toString().equals(action)){
			des = Messages.getFormatted("ProductinstallLocationPanel.list.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}else if(IntroductionPanel.OPTIONS.Activation.toString().equals(action)){
			des = Messages.getFormatted("ProductinstallLocationPanel.activate.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}else{
			des = Messages.getFormatted("ProductinstallLocationPanel.deactivate.desc",new String[]{VariableManagerProxy.getInstance().getVar("$PQ_PRODUCT_TARGET_NAME$"),VariableManagerProxy.getInstance().getVar("$PQ_PRICED_FEATURE_NAME$")});
		}
		// The standalone notice always comes first, separated from the action text by a blank
		// line.
		descTxt.setText(Messages.getFormatted("ProductinstallLocationPanel.standaloneNotice")
				+"\n\n"+des);
	}


}
