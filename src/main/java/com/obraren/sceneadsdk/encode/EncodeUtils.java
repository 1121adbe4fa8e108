/*
 * Wraps AESUtils so that a cipher failure surfaces as an unchecked IllegalStateException rather
 * than a checked exception. It also builds a request sign as a SHA-256 hex digest over a JSON
 * object's pairs.
 */
package com.obraren.sceneadsdk.encode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The request envelope's encoding: the body and the answer go through {@link AESUtils}, and the
 * common parameters carry a SHA-256 sign of their sorted key=value pairs.
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encrypt(String text) {
        try {
            return AESUtils.encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        try {
            return AESUtils.decrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keys are sorted first, so the JSON's own key order never changes the sign. For example,
     * {"b":2,"a":1} hashes the text "a=1&b=2&" and yields 64 lowercase hex characters.
     */
    public static String generateSign(JSONObject params) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // opt returns the raw value, so a nested object contributes its toString and
            // JSONObject.NULL contributes "null". Every pair, including the last, ends in '&'.
            text.append(key).append('=').append(params.opt(key)).append('&');
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the output is always
                // twice the digest length.
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
