package com.caldania.buyears.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Last step of SignatureUtil.sign: the SHA-1 digest of the text, as lowercase hex. */
public class SignatureEncoder {

    public static String encode(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
