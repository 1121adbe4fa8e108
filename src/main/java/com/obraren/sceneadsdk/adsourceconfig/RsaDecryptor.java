/*
 * Decrypts a string with the class's stored private key by passing both to
 * RSAUtils.decryptByPrivate and returning its result.
 */
package com.obraren.sceneadsdk.adsourceconfig;

import base.helper.strings.LogStringHelper;

import com.obraren.sceneadsdk.encode.RSAUtils;

public class RsaDecryptor {

    /** 解密用的私钥 */
    private static final String PRIVATE_KEY = LogStringHelper.decode("");

    public static String decrypt(String encryptValue) {
        return RSAUtils.decryptByPrivate(encryptValue, PRIVATE_KEY);
    }
}
