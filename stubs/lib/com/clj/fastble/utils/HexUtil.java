/*
 * Stand-in for FastBle's com.clj.fastble.utils.HexUtil (FastBle is not served by any registry here).
 */
package com.clj.fastble.utils;

public class HexUtil {

    /** Lower-case hex of the bytes, two digits each, optionally separated by spaces. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(String.format("%02x", data[i] & 0xFF));
            if (addSpace && i < data.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
