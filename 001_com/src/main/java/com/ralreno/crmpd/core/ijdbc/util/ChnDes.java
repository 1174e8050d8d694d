/*
 * Decrypts a hex string with DES in ECB mode and PKCS5 padding. The key is read on each call from
 * a system property or, failing that, an environment variable, and the plaintext is returned as
 * UTF-8.
 */
package com.ralreno.crmpd.core.ijdbc.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * ijdbc.properties 中 {DES} 值的解密（DES/ECB/PKCS5Padding，密文为十六进制串）。
 * 密钥不在代码中：取系统属性 ijdbc.des.key，或环境变量 IJDBC_DES_KEY（至少8个字符）。
 */
public class ChnDes {

	public static final String KEY_PROPERTY = "ijdbc.des.key";

	public String decrypt(String hex) throws Exception {
		String key = System.getProperty(KEY_PROPERTY, System.getenv("IJDBC_DES_KEY"));
		if (key == null || key.length() < 8) {
			throw new IllegalStateException("DES key not set (-D" + KEY_PROPERTY + " or IJDBC_DES_KEY)");
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		// Two hex digits make each byte. For an odd-length string, the final digit is not read.
		byte[] in = new byte[hex.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher.doFinal(in), "UTF-8");
	}
}
