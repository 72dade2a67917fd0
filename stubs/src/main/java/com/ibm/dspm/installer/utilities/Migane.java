/*
 * Stand-in for the database tools installer's password cipher (com.ibm.dspm.installer.utilities),
 * outside code that cannot be had. A reversible AES encryption from the JDK whose output, bytes
 * written as signed numbers each followed by ':', shows that a value is encrypted.
 */
package com.ibm.dspm.installer.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts and decrypts installer passwords. */
public class Migane {

	private static final String FORM = "(-?\\d{1,3}:)+";

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest("installer".getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		return cipher;
	}

	public static String encrypt(String password) throws Exception {
		StringBuilder out = new StringBuilder();
		for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes(StandardCharsets.UTF_8))) {
			out.append(b).append(':');
		}
		return out.toString();
	}

	public static String decrypt(String password) throws Exception {
		if (!isPWEncrypted(password)) {
			throw new IllegalArgumentException("Not an encrypted password");
		}
		String[] parts = password.split(":");
		byte[] data = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			data[i] = Byte.parseByte(parts[i]);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
	}

	/** True for a value in the encrypted form: a whole number of cipher blocks. */
	public static boolean isPWEncrypted(String password) {
		return password != null && password.matches(FORM) && password.split(":").length % 16 == 0;
	}
}
