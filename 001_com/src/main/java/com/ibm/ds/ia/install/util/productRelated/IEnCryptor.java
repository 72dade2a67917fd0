/*
 * Product-specific password handling, chosen through the factory: encrypt, decrypt, a check for
 * encryption, and the variable names to record.
 */
package com.ibm.ds.ia.install.util.productRelated;

public interface IEnCryptor {
	String[] getVar4RspFile(EncyptData data);
	boolean isPasswordEncypted(EncyptData data);
	String encrypt(String password)throws Exception;
	String decrypt(String password)throws Exception;
}
