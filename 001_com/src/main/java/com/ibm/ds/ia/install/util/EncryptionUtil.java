/*
 * Thin static wrappers that pass a string to Migane's encrypt or decrypt and return its result,
 * plus a main that prints a sample value encrypted and then decrypted back.
 */
package com.ibm.ds.ia.install.util;

import com.ibm.dspm.installer.utilities.Migane;

public class EncryptionUtil {
	
	public static String encrypt(String password) throws Exception {	
		return Migane.encrypt(password);
	}
	
	public static String decrypt(String password) throws Exception {	
		return Migane.decrypt(password);
	}
		
	public static void main(java.lang.String[] args) throws Exception {		 	 
		String passwd = "passw0rd";
		String en = encrypt(passwd);
		System.out.println(en);
		System.out.println( decrypt(en) );
	}
}
