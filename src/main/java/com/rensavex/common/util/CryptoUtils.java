/*
 * DES helpers that turn UTF-8 text into lowercase hex ciphertext and back, both built on getCipher
 * with a fresh Cipher for each call. encrypt and decrypt must use the same key string, and decrypt
 * accepts only hex in the form encrypt produces.
 */
package com.rensavex.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密工具, 密钥取字符串的前 8 个字节, 密文为十六进制字符串
 */
public class CryptoUtils {
    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final String CHARSET = "UTF-8";

    /**
     * 加密
     *
     * @param content 明文
     * @param key     密钥
     * @return 十六进制密文
     */
    public static String encrypt(String content, String key) throws Exception {
        byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(CHARSET));
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase hex digits per byte; & 0xff stops sign extension of negative bytes, so
            // -1 gives ff.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * 解密
     *
     * @param content 十六进制密文
     * @param key     密钥
     * @return 明文
     */
    public static String decrypt(String content, String key) throws Exception {
        // Odd-length input drops its last character; non-hex pairs throw NumberFormatException.
        byte[] bytes = new byte[content.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(content.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), CHARSET);
    }

    private static Cipher getCipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw InvalidKeyException.
        cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key.getBytes(CHARSET))));
        return cipher;
    }
}
