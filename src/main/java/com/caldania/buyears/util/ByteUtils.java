package com.caldania.buyears.util;

import java.nio.charset.StandardCharsets;

public class ByteUtils {

    /** A server reply's bytes as UTF-8 text. */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
