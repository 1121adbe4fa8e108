/*
 * Encrypts and decrypts strings with AES in CBC mode under a key and IV fixed in this class. Text
 * is UTF-8 bytes, and cipher text travels as standard Base64.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's cipher: AES/CBC/PKCS5Padding with the SDK's key, text in Base64.
 */
public final class AESUtils {

    private static final byte[] KEY = "sceneadsdk.proto".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "sceneadsdk.iv.16".getBytes(StandardCharsets.UTF_8);

    private AESUtils() {
    }

    /**
     * Each call gets a new Cipher because Cipher objects keep state between calls. Both directions
     * use the same IV, so the same text always encrypts to the same output.
     */
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static String decrypt(String text) throws Exception {
        // trim removes surrounding whitespace or a trailing newline that the basic Base64 decoder
        // would reject. A wrong key or bad padding makes doFinal throw.
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim()));
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
