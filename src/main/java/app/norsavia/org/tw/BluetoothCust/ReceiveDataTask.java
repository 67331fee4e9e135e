/*
 * Handles one meter notification on the UI thread. It stores the reply's hex text, reads the reply
 * code from its second byte and usually writes the next command, so each reply drives the next
 * request. "2b" gives the record count and asks for the first time. "25" stores times and then
 * switches to value requests. "26" stores values and, after the last one, syncs with the server
 * and shows the result. "50" ends the activity with a refresh result. Other codes only hide the
 * overlay.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.app.Activity;
import android.view.View;

import com.clj.fastble.utils.HexUtil;

final class ReceiveDataTask implements Runnable {
    final DeviceConnectionCallback listener;
    final byte[] data;

    @Override
    public void run() {
        DeviceConnectionCallback listener = this.listener;
        BluetoothListActivity activity = listener.activity;
        // The overlay stays up until a "50" reply, an unknown code, a zero record count or a
        // failed connection hides it.
        activity.loadingImage.startAnimation(activity.rotateAnimation);
        activity.blockLayout.setVisibility(View.VISIBLE);
        activity.loadingText.setText("資料上傳中...");

        activity.response = HexUtil.formatHexString(data, false);

        // 把返回結果回傳的代碼字串取出
        String responseCode = activity.response.substring(2, 4).toLowerCase();
        switch (responseCode) {
            case "25": // 血糖機紀錄時間
                {
                    // Bytes 2-5 of the reply: the first two hold the date and the next two the
                    // time, each with the low byte first.
                    String dateTimeHex = activity.response.substring(4, 12);
                    String dtHigh = dateTimeHex.substring(2, 4);
                    String dtLow = dateTimeHex.substring(0, 2);
                    String dtBin = dtHigh + dtLow;
                    int dtDec = Integer.valueOf(dtBin, 16);
                    // The value becomes a binary string, is read back as a decimal long and is
                    // zero-padded to 16 digits, which gives the bit pattern with leading zeros:
                    // wire bytes "6f30" give 0x306f and "0011000001101111".
                    String dtString = Integer.toBinaryString(dtDec);
                    long dtLong = Long.parseLong(dtString);
                    String measureDateTime = String.format("%016d", dtLong);
                    // The pattern splits into a 7-bit year prefixed with "20", a 4-bit month and a
                    // 5-bit day; in "0011000001101111" the month bits "0011" give "03".
                    int measureYear = Integer.parseInt(measureDateTime.substring(0,7), 2);
                    String measureYearString = "20" + measureYear;
                    int measureMonth = Integer.parseInt(measureDateTime.substring(7,11), 2);
                    String measureMonthString = String.format("%02d", measureMonth);
                    int measureDate = Integer.parseInt(measureDateTime.substring(11,16), 2);
                    String measureDateString = String.format("%02d", measureDate);
                    String tHigh = dateTimeHex.substring(6, 8);
                    String tLow = dateTimeHex.substring(4, 6);
                    String tBin = tHigh + tLow;
                    int tDec = Integer.valueOf(tBin, 16);
                    // Time bits 3-7 give the hour and bits 10-15 the minute, and the rest are
                    // skipped: wire bytes "1e09" give 0x091e, "0000100100011110", hour 9 and
                    // minute 30.
                    String tString = Integer.toBinaryString(tDec);
                    long tLong = Long.parseLong(tString);
                    String measureTime = String.format("%016d", tLong);
                    int measureHour = Integer.parseInt(measureTime.substring(3,8), 2);
                    String measureHourString = String.format("%02d", measureHour);
                    int measureMinute = Integer.parseInt(measureTime.substring(10,16), 2);
                    String measureMinuteString = String.format("%02d", measureMinute);

                    String measureDate2 = measureYearString + "-" + measureMonthString + "-" + measureDateString + " " + measureHourString + ":" + measureMinuteString;
                    activity.measureTimes.put(activity.index, measureDate2);
                    // index was already advanced past the record just stored, so this asks for the
                    // following record's time.
                    if (activity.index < activity.measureCount){
                        activity.indexHex = String.format("%04x", activity.index);
                        activity.indexHigh = Integer.parseInt(activity.indexHex.substring(0, 2), 16);
                        activity.indexLow = Integer.parseInt(activity.indexHex.substring(2, 4), 16);
                        // The checksum is the low byte of the sum 0x51 + 0x25 + index bytes + 0xA3,
                        // that is 281 + high + low. Index 0 gives 25, sent as "19".
                        activity.checksum = 125 - 7 + activity.indexHigh + activity.indexLow + 163;
                        // 281 plus the index bytes always exceeds 256, so 256 is always subtracted
                        // here; the mask wraps only sums above 255 after that.
                        if (activity.checksum > 256){
                            activity.checksum = activity.checksum - 256;
                        }
                        activity.checksumHex = String.format("%02x", activity.checksum & 0xFF);

                        // Index bytes go low byte first: index 18 gives indexHex "0012", checksum
                        // 25 + 18 = 43 = "2b" and the command "512512000000a32b".
                        activity.command = "5125" + activity.indexHex.substring(2,4) + activity.indexHex.substring(0,2) + "0000a3" + activity.checksumHex;                                                                     // 下達取回血糖機紀錄時間指令
                        BluetoothListActivity.writeCommand(activity, listener.device, activity.command);
                    }
                    // Exclusive with the branch above, since index does not change between the two
                    // tests. After the last time, index resets to 0 and value requests ("5126")
                    // begin; their checksum base is 282, so index 0 sends "1a".
                    if (activity.index >= activity.measureCount) {
                        activity.index = 0;
                        activity.indexHex = String.format("%04x", activity.index);
                        activity.indexHigh = Integer.parseInt(activity.indexHex.substring(0, 2), 16);
                        activity.indexLow = Integer.parseInt(activity.indexHex.substring(2, 4), 16);
                        activity.checksum = 126 - 7 + activity.indexHigh + activity.indexLow + 163;
                        if (activity.checksum > 256){
                            activity.checksum = activity.checksum - 256;
                        }
                        activity.checksumHex = String.format("%02x", activity.checksum & 0xFF);

                        activity.command = "5126" + activity.indexHex.substring(2,4) + activity.indexHex.substring(0,2) + "0000a3" + activity.checksumHex;
                        BluetoothListActivity.writeCommand(activity, listener.device, activity.command);
                    }
                    // With measureCount 2: "2b" asks for time 0 and sets index 1; "25" stores key
                    // 1, asks for time 1 and sets index 2; "25" stores key 2, resets and asks for
                    // value 0, index 1; "26" stores key 1, asks for value 1, index 2; "26" stores
                    // key 2 and syncs.
                    activity.index += 1;
                    break;
                }
            case "26": // 血糖機紀錄數值
            {
                String valueHex = activity.response.substring(4, 12);
                // Value bytes come low byte first: "7800" gives 0x0078 = 120, stored as the text
                // "120".
                int valueInt = Integer.valueOf(valueHex.substring(2, 4) + valueHex.substring(0, 2), 16);
                String value = Integer.valueOf(valueInt).toString();
                activity.measureValues.put(activity.index, value);
                if (activity.index < activity.measureCount){
                    activity.indexHex = String.format("%04x", activity.index);
                    activity.indexHigh = Integer.parseInt(activity.indexHex.substring(0, 2), 16);
                    activity.indexLow = Integer.parseInt(activity.indexHex.substring(2, 4), 16);
                    activity.checksum = 126 - 7 + activity.indexHigh + activity.indexLow + 163;
                    if (activity.checksum > 256){
                        activity.checksum = activity.checksum - 256;
                    }
                    activity.checksumHex = String.format("%02x", activity.checksum & 0xFF);

                    activity.command = "5126" + activity.indexHex.substring(2,4) + activity.indexHex.substring(0,2) + "0000a3" + activity.checksumHex;
                    BluetoothListActivity.writeCommand(activity, listener.device, activity.command);
                }
                if (activity.index >= activity.measureCount){
                    String syncResult = BluetoothListActivity.syncMeasures(activity, activity.measureTimes, activity.measureValues);

                    String alertMsg = "同步失敗!";
                    // A result containing "true" counts as success; "nodata" gives the no-data
                    // message; any other text, including an empty body or an exception message,
                    // counts as failure.
                    if (syncResult.indexOf("true") > -1){
                        alertMsg = "同步成功!";
                    } else {
                        if (syncResult.equals("nodata")){
                            alertMsg = "無可同步的資料!";
                        }
                    }

                    BluetoothListActivity.showAlert(activity, "血糖機同步", alertMsg);
                }
                activity.index += 1;
                break;
            }
            case "50":
            {
                        activity.loadingImage.clearAnimation();
                        activity.blockLayout.setVisibility(View.INVISIBLE);
                        // 紀錄匯入完畢
                        activity.getIntent().putExtra("REFRESH", "1");
                        activity.setResult(Activity.RESULT_OK, activity.getIntent());
                        activity.finish();


                break;
            }
            case "2b": // 血糖機紀錄數量
            {
                // Count bytes come low byte first: "1200" gives "0012", a count of 0x12 = 18.
                String countHex = activity.response.substring(6, 8) + activity.response.substring(4, 6);
                int countInt = Integer.parseInt(countHex, 16);
                activity.measureCount = countInt;

                if (activity.measureCount > 0){
                    activity.indexHex = String.format("%04x", activity.index);
                    activity.indexHigh = Integer.parseInt(activity.indexHex.substring(0, 2), 16);
                    activity.indexLow = Integer.parseInt(activity.indexHex.substring(2, 4), 16);
                    activity.checksum = 125 - 7 + activity.indexHigh + activity.indexLow + 163;
                    if (activity.checksum > 256){
                        activity.checksum = activity.checksum - 256;
                    }
                    activity.checksumHex = String.format("%02x", activity.checksum & 0xFF);

                    activity.command = "5125" + activity.indexHex.substring(2,4) + activity.indexHex.substring(0,2) + "0000a3" + activity.checksumHex;                                                                     // 下達取回血糖機紀錄時間指令
                    // index is advanced before the write, so the "25" reply for record 0 is stored
                    // under key 1.
                    activity.index += 1;
                    BluetoothListActivity.writeCommand(activity, listener.device, activity.command);
                } else {
                    activity.loadingImage.clearAnimation();
                    activity.blockLayout.setVisibility(View.INVISIBLE);
                    BluetoothListActivity.showAlert(activity, "血糖機同步", "無可同步的資料!");
                }

                break;
            }
            default: // 不處理
                // 清除讀條闖
                activity.loadingImage.clearAnimation();
                activity.blockLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds the callback that received the notification, which gives access to its activity and
     * device, and the raw reply bytes.
     */
    ReceiveDataTask(
        DeviceConnectionCallback targetListener,
        byte[] receivedData
    ) {
        this.listener = targetListener;
        this.data = receivedData;
    }
}
