/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using key and IV strings cut or
 * zero-filled to 16 bytes. Any failure, such as bad Base64, bad padding or a wrong key, returns
 * the input unchanged, so callers can't tell a failure from text that was never encrypted.
 */
package com.taltevio.neaol;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 解密工具类
 *
 * 参数说明
 *   cipherText  — Base64 编码的加密文本
 *   key         — AES 密钥字符串，不足 16 字节用 \0 补齐
 *   iv          — 初始向量字符串，不足 16 字节用 \0 补齐
 */
public class AesDecryptor {

    private AesDecryptor() {}

    /**
     * 公开入口
     */
    public static Object decrypt(String data, String key, String iv) {
        if (data == null) return null;
        if (key == null || iv == null) return data; // 无法解密时原样返回
        try {
            byte[] encrypted = Base64.getDecoder().decode(data);
            // Both are fitted to 16 bytes, so AES-128 is always used: a 20-byte key loses its last
            // 4 bytes, and a 5-byte key gets 11 zero bytes appended.
            byte[] keyBytes  = ensure16Bytes(key.getBytes());
            byte[] ivBytes   = ensure16Bytes(iv.getBytes());

            SecretKeySpec     secretKey = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec   ivSpec   = new IvParameterSpec(ivBytes);
            Cipher            cipher   = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            byte[] plain = cipher.doFinal(encrypted);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            return data; // 解密失败时原样返回
        }
    }

    /** 将 byte 数组补齐或截断到 16 字节（AES 块长度） */
    private static byte[] ensure16Bytes(byte[] src) {
        // New arrays start zero-filled, so a 3-byte source yields its 3 bytes followed by 13
        // zeros.
        byte[] dest = new byte[16];
        System.arraycopy(src, 0, dest, 0, Math.min(src.length, 16));
        return dest;
    }
}
