/*
 * Encrypts a JSON text longer than one RSA block with a fresh 1024-bit key, in 117-byte chunks. It
 * then checks that RSAUtils.decryptByPrivate rebuilds the text with the matching private key and
 * gives null with another key.
 */
package com.obraren.sceneadsdk.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void decryptsTextLongerThanOneBlockAndRefusesAWrongKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // 26 bytes of prefix, 200 digits and 3 closing bytes make 229 bytes, which needs two
        // blocks.
        String text = "[{\"platform\":\"p\",\"appId\":\"" + "1234567890".repeat(20) + "\"}]";
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 1024-bit key has a 128-byte modulus, and PKCS#1 v1.5 padding takes 11 bytes, leaving
        // 117 bytes of data per block. 229 bytes become chunks of 117 and 112, which encrypt to
        // 256 concatenated bytes.
        for (int offset = 0; offset < plain.length; offset += 117) {
            out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
        }
        String encrypted = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

        // Both the ciphertext and the PKCS#8 key are passed as line-wrapped Base64 from
        // Base64.DEFAULT.
        assertEquals(text, RSAUtils.decryptByPrivate(encrypted, Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT)));
        KeyPair other = generator.generateKeyPair();
        // A key from the same generator but another pair must make decryption give null rather
        // than throw.
        assertNull(RSAUtils.decryptByPrivate(encrypted, Base64.encodeToString(other.getPrivate().getEncoded(), Base64.DEFAULT)));
    }
}
