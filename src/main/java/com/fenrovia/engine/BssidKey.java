/*
 * Holds a BSSID both as text and as a 48-bit number, with a score. Keys order by number first and
 * by text second.
 */
package com.fenrovia.engine;

final class BssidKey implements Comparable<BssidKey> {
    final String address;
    final long key;
    double score;

    /**
     * Expects "xx:xx:xx:xx:xx:xx" and skips the characters at 2, 5, 8, 11 and 14, so
     * "01:23:45:67:89:ab" gives 0x0123456789ab. Shorter input throws
     * StringIndexOutOfBoundsException and non-hex pairs throw NumberFormatException.
     */
    static long parseMac(String str) {
        String substring = str.substring(0, 2);
        substring = substring + str.substring(3, 5);
        substring = substring + str.substring(6, 8);
        String substring3 = str.substring(9, 11);
        String substring2 = str.substring(12, 14);
        String substring4 = str.substring(15, 17);
        substring = substring + substring3;
        return Long.valueOf(substring + substring2 + substring4, 16).longValue();
    }

    BssidKey(long j, String str) {
        // Starts at the most negative finite double, so any real score is larger.
        this.score = -1.7976931348623157E308d;
        this.key = j;
        this.address = str;
    }

    @Override
    public final int compareTo(BssidKey bssidKey) {
        return this.key > bssidKey.key ? 1 : this.key == bssidKey.key ? this.address.compareTo(bssidKey.address) : -1;
    }
}
