/*
 * Derives an AES key from a string and encrypts or decrypts strings with AES/ECB/PKCS5 padding,
 * keeping the key and the latest results in static fields shared by every caller. initKey must run
 * first, because both encrypt and decrypt read keySpec. encrypt stores its Base64 output through
 * setPlainText, and decrypt stores its recovered text through setCipherText, so each getter
 * returns the output of the opposite operation from what its name suggests.
 */
package com.qq.tpai.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	private static String cipherText;
	private static String plainText;
	private static SecretKeySpec  keySpec;
	/**
	 * Holds the final 16-byte key after initKey and is null before that or after clearKeyBytes, so
	 * callers can test it to see whether a key is loaded.
	 */
	private static byte[] keyBytes = null;

	public static String getCipherText() {
		return cipherText;
	}

	public static void initKey(String key) {
		
		try {
			// Generate key by key_str
			keyBytes = key.getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			keyBytes = sha.digest(keyBytes);
			// SHA-1 gives 20 bytes, and keeping the first 16 makes an AES-128 key.
			keyBytes = Arrays.copyOf(keyBytes, 16); // use only the first 128 bits
			keySpec = new SecretKeySpec(keyBytes, "AES");

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	public static String getPlainText() {
		return plainText;
	}

	public static void setCipherText(String cipherText) {
		AesCipher.cipherText = cipherText;
	}

	public static void setPlainText(String plainText) {
		AesCipher.plainText = plainText;
	}

	public static byte[] getKeyBytes() {
		return keyBytes;
	}

	public static String encrypt(String strToEncrypt) {

		try {

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			// Ciphertext is Base64-encoded with line breaks (DEFAULT) and saved into the plainText
			// field, which is what encrypt returns.
			setPlainText(Base64.encodeToString(cipher.doFinal(strToEncrypt
					.getBytes("UTF-8")), Base64.DEFAULT));

		} catch (Exception e) {
			// Any failure, including a missing key, yields an empty string rather than an
			// exception.
			AesCipher.setPlainText("");
			LogUtil.errorReported("Encrypt", "encrypt msg error.");
		}
		return getPlainText();
	}
	
	public static void clearKeyBytes(){
        
	       // keySpec is not cleared, so encrypt and decrypt keep using the last key after this
	       // call.
	       keyBytes = null;
	}

	public static String decrypt(String strToDecrypt) {

		try {

			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// Recovered text is decoded with the platform default charset and saved into the
			// cipherText field.
			setCipherText(new String(cipher.doFinal(Base64.decode(strToDecrypt,
					Base64.DEFAULT))));

		} catch (Exception e) {
			// A bad Base64 input, wrong key or padding error returns an empty string.
			AesCipher.setCipherText("");
			LogUtil.errorReported("Encrypt", "decrypt msg error.");
		}
		return getCipherText();
	}

	

}
