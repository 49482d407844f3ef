/*
 * Encrypts and decrypts strings with a key that is derived from a password-like string. encode
 * prepends a fresh 16-byte IV to the cipher text and Base64-encodes the result. decode splits that
 * IV back off, so each call stands alone and no state is shared between calls.
 */
package com.zendelia.common.utils.deviceuuid;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key made from the SHA-256 of key; the random IV goes in front of the cipher text
 * and the whole is Base64. decode reverses encode for the same key.
 */
public class StringCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * The key is the first 16 bytes of the SHA-256 hash, which makes it an AES-128 key. The same
     * string always gives the same key.
     */
    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }

    public static String encode(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        // A new random IV is used per call, so encoding the same text twice gives different
        // output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        // NO_WRAP keeps the output on one line, and decode expects that same flag.
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decode(String encoded, String key) throws Exception {
        // The decoded bytes must hold the 16-byte IV followed by the cipher text. A wrong key or
        // damaged input makes doFinal throw.
        byte[] all = Base64.decode(encoded.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
}
