/*
 * Computes the MD5 digest of a byte array, returning the raw 16-byte hash.
 */
package com.sellenex.longPay;

import java.security.MessageDigest;

public class md5 {

    public static byte[] encryptMD5(byte[] data) throws Exception {
        MessageDigest md5;
        md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }
}
