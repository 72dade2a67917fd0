/*
 * Factory for the opm key; each instance holds one encryptor and one recorder and returns them
 * from every create call.
 */
package com.ibm.ds.ia.install.util.productRelated;

public class OPMUtilitiesFactory extends AbstractProductRelatedUtilitiesFactory {

	OPMEncryptor encryptor = new OPMEncryptor();
	OPMRspRecorder rspRecorder = new OPMRspRecorder();
	
	public IEnCryptor createEnCrypt() {
		return encryptor;
	}

	public IResponseFileRecorder createResponseFileRecorder() {
		return rspRecorder;
	}

	/**
	 * Builds an EncyptData holding only a fixed colon-separated password value and prints whether
	 * the opm encryptor judges it encrypted; the flag stays empty, and that check reads only the
	 * password.
	 */
	public static void main(String[] args){
		OPMEncryptor oPMEncryptor = new OPMEncryptor();
		EncyptData data = new EncyptData();
		data.setPsswd("-54:-30:104:105:54:-63:103:-81:-19:82:22:-103:-60:78:36:10:122:-74:113:-98:109:-8:6:-124:120:91:6:-23:-30:-70:11:111:54:-75:-87:22:31:8:79:86:-115:7:70:-116:-8:85:-101:-107:113:27:-114:-84:90:-60:84:-117:-14:121:30:16:-88:-74:92:-86:");
		if(oPMEncryptor.isPasswordEncypted(data)){
			System.out.println("It is encypted password");
		} else {
			System.out.println("It is NOT encypted..");
		}
	}
}
