/*
 * Stand-in of the BLE glucose meter (model name "FORA GD40") that the FastBle stand-in
 * (com.clj.fastble.BleManager) finds and talks to; no real device is used. It answers the command
 * protocol the app speaks: a request is 51 op lo hi 00 00 A3 checksum, a reply is 51 op d0 d1 d2 d3 A5
 * checksum, the checksum being the low byte of the sum of the seven bytes before it. Ops:
 *   2B  record count               -> d0 d1 = count, low byte first
 *   25  date and time of record n  -> d0 d1 = date word (year-2000 << 9 | month << 5 | day),
 *                                     d2 d3 = time word (hour << 8 | minute), both low byte first
 *   26  value of record n (mg/dL)  -> d0 d1 = value, low byte first
 *   50  close                      -> reply, then the meter switches off (disconnects)
 * A request with a wrong checksum, an unknown op or a record number out of range gets no reply.
 * The readings come from a run or a test: setReadings(...) / addReading(...), else the system property
 * "standin.meter.readings" ("yyyy-MM-dd HH:mm=value;..."). setInRange(false) takes the meter away.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

public final class GlucoseMeter {

    public static final String NAME = "FORA GD40";
    public static final String MAC = "C0:26:DA:00:00:01";
    /** The meter's GATT service and its write/notify characteristic. */
    public static final String SERVICE_UUID = "00001523-1212-efde-1523-785feabcd123";
    public static final String CHARACTERISTIC_UUID = "00001524-1212-efde-1523-785feabcd123";

    /** One stored measurement: "yyyy-MM-dd HH:mm" and the glucose value. */
    public static final class Reading {
        public final String time;
        public final int value;

        public Reading(String time, int value) {
            this.time = time;
            this.value = value;
        }
    }

    private static List<Reading> readings;
    private static boolean inRange = true;

    private GlucoseMeter() {
    }

    public static synchronized void setReadings(List<Reading> list) {
        readings = new ArrayList<>(list);
    }

    public static synchronized void addReading(String time, int value) {
        readings().add(new Reading(time, value));
    }

    public static synchronized List<Reading> readings() {
        if (readings == null) {
            readings = new ArrayList<>();
            String property = System.getProperty("standin.meter.readings", "");
            for (String entry : property.split(";")) {
                int eq = entry.lastIndexOf('=');
                if (eq > 0) {
                    readings.add(new Reading(entry.substring(0, eq).trim(), Integer.parseInt(entry.substring(eq + 1).trim())));
                }
            }
        }
        return readings;
    }

    public static synchronized void setInRange(boolean value) {
        inRange = value;
    }

    public static synchronized boolean isInRange() {
        return inRange;
    }

    /** The meter's reply to one command, or null when it does not answer. */
    public static synchronized byte[] answer(byte[] command) {
        if (command == null || command.length != 8 || (command[0] & 0xFF) != 0x51 || (command[6] & 0xFF) != 0xA3
                || (command[7] & 0xFF) != checksum(command)) {
            return null;
        }
        int op = command[1] & 0xFF;
        int n = (command[2] & 0xFF) | (command[3] & 0xFF) << 8;
        List<Reading> list = readings();
        switch (op) {
            case 0x2B:
                return reply(op, list.size(), 0);
            case 0x25:
            case 0x26:
                if (n >= list.size()) {
                    return null;
                }
                Reading r = list.get(n);
                if (op == 0x26) {
                    return reply(op, r.value, 0);
                }
                // "yyyy-MM-dd HH:mm"
                int year = Integer.parseInt(r.time.substring(0, 4)) - 2000;
                int month = Integer.parseInt(r.time.substring(5, 7));
                int day = Integer.parseInt(r.time.substring(8, 10));
                int hour = Integer.parseInt(r.time.substring(11, 13));
                int minute = Integer.parseInt(r.time.substring(14, 16));
                return reply(op, year << 9 | month << 5 | day, hour << 8 | minute);
            case 0x50:
                return reply(op, 0, 0);
            default:
                return null;
        }
    }

    private static byte[] reply(int op, int word1, int word2) {
        byte[] b = {0x51, (byte) op, (byte) word1, (byte) (word1 >> 8), (byte) word2, (byte) (word2 >> 8), (byte) 0xA5, 0};
        b[7] = (byte) checksum(b);
        return b;
    }

    private static int checksum(byte[] b) {
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            sum += b[i] & 0xFF;
        }
        return sum & 0xFF;
    }
}
