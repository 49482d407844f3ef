/*
 * Hashes the UTF-8 bytes of a string with the named MessageDigest algorithm and returns lowercase
 * hex. It returns null for empty input or when the digest fails, for example on an unknown
 * algorithm name.
 */
package com.zendelia.common.utils.commonutils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class EncryptUtil {
    public static String hashString(String message, String algorithm) {
        if(TextUtils.isEmpty(message) || TextUtils.isEmpty(algorithm)){
            return null;
        }
        try {
            // The name is uppercased, so "md5" is looked up as "MD5".
            byte[] digest = MessageDigest.getInstance(algorithm.toUpperCase())
                    .digest(message.getBytes("UTF-8"));
            // A positive BigInteger prints no leading zeros, so a digest whose first byte is 0x0f
            // yields 31 hex characters instead of 32.
            BigInteger bigInt = new BigInteger(1, digest);
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }

    public static String md5(String message){
        return hashString(message, "md5");
    }
}
