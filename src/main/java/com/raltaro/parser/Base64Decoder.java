/*
 * Decodes Base64 text into a string.
 */
package com.raltaro.parser;

import android.util.Base64;

public class Base64Decoder {
    public static String decodeBase64(String encoded) {
        byte[] bytesBase64 = Base64.decode(encoded, Base64.DEFAULT);

        // The bytes are read using the platform default charset.
        return new String(bytesBase64);



    }


}
