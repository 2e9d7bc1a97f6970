/*
 * Maps each character code through integer arithmetic, cycling through three formulas by position,
 * and keeps the input length; null input yields null.
 */
package com.quatevo.wallpaper.utils;

public class StringScrambler {
    public static String transform(String input) {
        if (null == input) return null;
        if (input.equals("")) return "";
        char[] output = input.toCharArray();
        char[] result = new char[output.length];
        int loop = output.length;
        // Example: length 7 gives floor(7/3)+1 = 3 passes over indices 0 to 8, and the bounds
        // checks skip 7 and 8.
        if ( output.length >= 3 ) loop = (int) Math.floor(output.length / 3.0f) + 1;
        for (int i = 0; i < loop; i++) {
            int p1 = i*3;
            int p2 = p1 + 1;
            int p3 = p1 + 2;
            // Integer division truncates: code 60 at a first position becomes (60+12)/6-3 = 9.
            if (p1 < output.length) result[p1] = (char)(((int)output[p1] + 12) / 6 - 3);
            if (p2 < output.length) result[p2] = (char)(((int)output[p2] - 12 + 6) / 3);
            if (p3 < output.length) result[p3] = (char)((int)output[p3] / 12 - 6 + 3);
        }
        return new String(result);
    }
}
