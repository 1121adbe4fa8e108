/*
 * Decodes a Base64 string, passes the bytes through BytesDecoder, and builds the text with a
 * decoded charset name; it returns null if that charset is unsupported.
 */
package com.obraren.sceneadsdk.support;

import common.strings.codec.LogStringHelper;

import java.io.UnsupportedEncodingException;

public class Base64Strings {

	public static String decodeBase64String(String base64Str) {
		try {
			byte[] text = unwrap(android.util.Base64.decode(base64Str, android.util.Base64.DEFAULT));
			return new String(text, LogStringHelper.decode(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] unwrap(byte[] cipherText) {
		return BytesDecoder.decode(cipherText);
	}
}
