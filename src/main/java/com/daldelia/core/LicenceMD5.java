/*
 * Encrypts text to one line of lowercase hexadecimal and decrypts it back, deriving the AES key
 * from the MD5 digest of the caller's key string. Both directions return an empty string on any
 * failure instead of throwing.
 */
package com.daldelia.core;

import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 以密钥的 MD5 摘要为 AES 密钥，加密为一行十六进制字符，解密还原
 */
public class LicenceMD5 {
	/**
	 * MD5 always yields 16 bytes, so any key string becomes a 128-bit AES key.
	 */
	private Cipher getCipher(int nMode, String strKey) throws Exception {
		byte[] key = MessageDigest.getInstance("MD5").digest(strKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(nMode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
	public String encrypt(String strText, String strKey) {
		try {
			byte[] enc = getCipher(Cipher.ENCRYPT_MODE, strKey).doFinal(strText.getBytes("UTF-8"));
			return HexFormat.of().formatHex(enc);
		} catch (Exception e) {
			System.out.println(new StringBuffer("[licreg] encrypt licence error :").append(e).toString());
			return "";
		}
	}
	public String decrypt(String strText, String strKey) {
		try {
			// Text that is not valid hex makes parseHex throw, and the catch turns that into an
			// empty string.
			byte[] dec = getCipher(Cipher.DECRYPT_MODE, strKey).doFinal(HexFormat.of().parseHex(strText));
			return new String(dec, "UTF-8");
		} catch (Exception e) {
			System.out.println(new StringBuffer("[licreg] decrypt licence error :").append(e).toString());
			return "";
		}
	}
}
