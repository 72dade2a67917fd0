/*
 * Encryptor for the default key: encryption and decryption delegate to CryptUtils, and whether the
 * password is encrypted is read from a separate flag string.
 */
package com.ibm.ds.ia.install.util.productRelated;

import com.ibm.datatools.common.services.util.crypt.CryptUtils;

class DSCommonEncryptor implements IEnCryptor {

	public String[] getVar4RspFile(EncyptData data) {
		// Both variable names go to the response file, password first, then its flag.
		return new String[]{ data.getIA_VAR_PSSWD(), data.getIA_VAR_PSSWD_FLAG() };
	}
	public String decrypt(String password) throws Exception {
		return CryptUtils.decryptString(password);
	}

	public String encrypt(String password) throws Exception {
		return CryptUtils.encryptString(password);
	}

	public boolean isPasswordEncypted(EncyptData data) {
		// parseBoolean ignores case and returns false for null, empty or any other text, so only
		// "true" in some case marks the password encrypted.
		boolean encypted = Boolean.parseBoolean(data.getPsswdFlag());
		return encypted;
	}

}
