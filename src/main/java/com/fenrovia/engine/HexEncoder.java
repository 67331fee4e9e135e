/*
 * Converts a byte array to an uppercase hexadecimal string, two characters per byte with the high
 * nibble first. A static initializer fills two lookup tables once: a digit table that toHex reads,
 * and a reverse table from ASCII codes to nibble values.
 */
package com.fenrovia.engine;

public abstract class HexEncoder
{
    /**
     * Indexed by ASCII code 0–127: '0'–'9' map to 0–9, 'A'–'F' and 'a'–'f' map to 10–15, and every
     * other code maps to -1.
     */
    private static final byte[] hexValues = new byte[128];
    /**
     * Uppercase digit characters indexed by nibble value 0–15.
     */
    private static final char[] hexDigits = new char[16];
    
    static {
        for (int i = 0; i < 128; ++i) {
            HexEncoder.hexValues[i] = -1;
        }
        for (int i = 57; i >= 48; --i) {
            HexEncoder.hexValues[i] = (byte)(i - 48);
        }
        for (int i = 70; i >= 65; --i) {
            HexEncoder.hexValues[i] = (byte)(i - 65 + 10);
        }
        for (int i = 102; i >= 97; --i) {
            HexEncoder.hexValues[i] = (byte)(i - 97 + 10);
        }
        for (int i = 0; i < 10; ++i) {
            HexEncoder.hexDigits[i] = (char)(i + 48);
        }
        for (int i = 10; i <= 15; ++i) {
            HexEncoder.hexDigits[i] = (char)(i + 65 - 10);
        }
    }
    
    public static String toHex(final byte[] array) {
        String s;
        // A null array yields a null string, and an empty array yields "".
        if (array == null) {
            s = null;
        }
        else {
            final int length = array.length;
            final char[] chars = new char[length * 2];
            int i = 0;
            int pos = 0;
            while (i < length) {
                int value;
                // Java bytes are signed, so adding 256 lifts -128..-1 into 128..255; for example,
                // byte -1 becomes 255 and encodes as "FF".
                for (value = array[i]; value < 0; value += 256) {}
                final int next = pos + 1;
                final char[] digits = HexEncoder.hexDigits;
                chars[pos] = digits[value >> 4];
                chars[next] = digits[value & 0xF];
                ++i;
                pos = next + 1;
            }
            s = new String(chars);
        }
        return s;
    }
}
