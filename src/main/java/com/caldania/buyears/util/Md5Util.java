/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal, two characters per
 * byte, 32 in all.
 */
package com.caldania.buyears.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

    /**
     * Shared by every call to md5, which replaces it with a new instance each time.
     */
    public static MessageDigest messageDigest;

    public static Md5Util INSTANCE = new Md5Util();

    public static Md5Util getInstance() {
        return INSTANCE;
    }

    public static String md5(String args){

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The string is turned into bytes with the platform default charset.
        messageDigest.update(args.getBytes());
        byte[] bytes = messageDigest.digest();
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes){
            int bt = b & 0xff;
            String s = Integer.toHexString(bt);
            // A byte below 16 gives one hex digit and is padded, so 0x0a becomes "0a".
            if (s.length() == 1){
                s = "0"+s;
            }
            stringBuffer.append(s);
        }
        return stringBuffer.toString();
    }
}
