/*
 * Factory for the default key; each instance creates one encryptor and one recorder up front and
 * returns those same objects from every create call, so all callers share them.
 */
package com.ibm.ds.ia.install.util.productRelated;

public class DSCommonUtilitiesFactory extends AbstractProductRelatedUtilitiesFactory {

	IEnCryptor enCryptor = new DSCommonEncryptor();
	IResponseFileRecorder rspFileRecorder = new DSCommonResponseFileRecorder();
	
	public IEnCryptor createEnCrypt() {
		return enCryptor;
	}

	public IResponseFileRecorder createResponseFileRecorder() {
		return rspFileRecorder;
	}

	

}
