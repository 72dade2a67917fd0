/*
 * Encryptor for the opm key; it delegates encryption, decryption and the encryption check to
 * Migane. Unlike the default encryptor, it judges the password value itself rather than a flag,
 * and returns only the password variable name.
 */
package com.ibm.ds.ia.install.util.productRelated;

import com.ibm.dspm.installer.utilities.Migane;

class OPMEncryptor implements IEnCryptor {

    public String decrypt(String password) throws Exception {
        return Migane.decrypt(password);
    }

    public String encrypt(String password) throws Exception {
        return Migane.encrypt(password);
    }
    
    public boolean isPasswordEncypted(EncyptData data) {
        return Migane.isPWEncrypted(data.getPsswd());
    }

	public String[] getVar4RspFile(EncyptData data) {
		return new String[]{ data.getIA_VAR_PSSWD() };
	}
}
