/*
 * Stand-in for the data tools common services' CryptUtils, outside code that cannot be had: a
 * reversible AES encryption from the JDK, in Base64.
 */
package com.ibm.datatools.common.services.util.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts and decrypts strings. */
public class CryptUtils {

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest("data tools".getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		return cipher;
	}

	public static String encryptString(String text) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decryptString(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}
}
