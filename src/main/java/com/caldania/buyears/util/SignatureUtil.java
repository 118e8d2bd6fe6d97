/*
 * Builds a request signature: the Base64 form of the input plus a fixed suffix is MD5-hashed and
 * passed to SignatureEncoder; any exception returns the initial empty string.
 */
package com.caldania.buyears.util;

public class SignatureUtil {

    /**
     * method 签名
     * @param args
     * @return
     */
    public static String sign(String args){
        String signatureString = "";
        try {
            String encoded = Base64Util.encode(args.getBytes()) + "jscd";
            Md5Util md5Util = Md5Util.getInstance();
            String md5result = md5Util.md5(encoded);
            signatureString = SignatureEncoder.encode(md5result);
        }catch (Exception e){
        }
        return signatureString;
    }
}
