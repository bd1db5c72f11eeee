package com.telnorio.t3series.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts configured values such as data-source passwords: AES-GCM with a key taken from the
 * SHA-256 of the given key text. The result is Base64 of a random 12-byte IV followed by the
 * cipher text.
 */
public abstract class SecurityUtils {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	public static String encrypt(String plainText, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
	}

	/**
	 * Throws when the text was not made by encrypt with the same key.
	 */
	public static String decrypt(String encryptedText, String key) throws Exception {
		byte[] data = Base64.getDecoder().decode(encryptedText);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH));
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
	}

	/**
	 * Like decrypt, but gives null instead of throwing when the text cannot be decrypted.
	 */
	public static String decryptWithAll(String encryptedText, String key) {
		try {
			return decrypt(encryptedText, key);
		} catch (Exception e) {
			return null;
		}
	}

	public static void usage() {
		System.out.println("usage: JdbcDataHandler <text> <true|false>");
		System.out.println("  true : <text> is a plain password; prints it encrypted");
		System.out.println("  false: <text> is an encrypted password; prints it encrypted anew");
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(TAG_BITS, iv));
		return cipher;
	}
}
