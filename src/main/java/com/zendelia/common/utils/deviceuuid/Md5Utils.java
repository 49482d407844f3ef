/*
 * Hashes a string with MD5 and returns the digest as lower-case hex.
 */
package com.zendelia.common.utils.deviceuuid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /** MD5 of the UTF-8 bytes as 32 lower-case hex characters. */
    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            // Masking turns a signed byte such as -1 into 255, so each byte prints as exactly two
            // digits, here "ff". That gives 32 characters in all.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
