/*
 * Converts between byte arrays and uppercase hexadecimal strings, two characters per byte, with
 * empty results instead of null.
 */
package com.unionpay.healthplugin.utils;

import android.text.TextUtils;

import java.util.Locale;

public final class HexUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    
    public static final String bytesToHex(byte[] bytes) {
    	String res = "";
        // Both a null and a zero-length array return an empty string.
        if (bytes == null) { 
        	res = "";

        } else {
	        int length = bytes.length;
	        if (bytes != null && length > 0 && bytes != EMPTY_BYTES) {
	            StringBuilder builder = new StringBuilder(res);
	            for (int i = 0; i < length; i++) {
	                // Masking with 0xFF turns signed bytes into 0 to 255. For example, -1 becomes
	                // "ff" and then "FF".
	                String hex = Integer.toHexString(bytes[i] & 0xFF);
	                // Single digits get a leading zero, so byte 10 becomes "0A" rather than "A".
	                if (hex.length() < 2) {
	                    builder.append(0);
	                }
	                builder.append(hex);
	            }
	            res = builder.toString().toUpperCase(Locale.CHINA);
	
	        } else {
	            res = "";
	        }
        }
        return res;
    }

 
    public static final byte[] hexToBytes(String hex) {
    	byte[] res = EMPTY_BYTES;
        if (TextUtils.isEmpty(hex)) { 
        	res = EMPTY_BYTES;

        } else {
	        // Upper-casing lets lowercase input such as "1a" match the digit table.
	        hex = hex.toUpperCase(Locale.CHINA);
	        
	        // An odd length drops the final character. For example, "1A2" gives one byte, 0x1A.
	        int length = hex.length() / 2;
	        char[] hexChars = hex.toCharArray();
	        byte[] bytes = new byte[length];
	        
	        for (int i = 0; i < length; i++) {
	            int pos = i * 2;
	            bytes[i] = (byte) (("0123456789ABCDEF".indexOf(hexChars[pos]) << 4) | ("0123456789ABCDEF"
	                    .indexOf(hexChars[pos + 1])));
            }
            res = bytes;
        }
        return res;
    }
}
