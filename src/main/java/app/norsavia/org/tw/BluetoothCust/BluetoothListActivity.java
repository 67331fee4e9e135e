/*
 * Scans for a Bluetooth LE blood glucose meter, then runs a request-reply exchange over one GATT
 * characteristic that reads every stored record and uploads the ones the server lacks. The
 * package-visible fields hold the exchange state: command is the next hex command, measureCount
 * and index step through the records, and measureTimes and measureValues collect them. The
 * callback and task classes in the package read and write these fields directly. writeCommand
 * sends a command, ReceiveDataTask parses each reply and picks the next command, and syncMeasures
 * compares the collected records with the server's list and posts the new ones.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.framework.GlobaleActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.service.AppState;
import app.service.ServerOrigin;
import helper.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BluetoothListActivity extends GlobaleActivity {

    ListView deviceList;
    ProgressDialog progressDialog;
    BluetoothDeviceAdapter deviceAdapter = new BluetoothDeviceAdapter(this);
    BleDevice connectedDevice;
    String command = "512B00000000A31F"; // 取回血糖機紀錄指令
    /**
     * Hex text of the latest notification, set by ReceiveDataTask before it reads the reply code
     * from characters 2-4.
     */
    String response = "";
    int measureCount = 0;   // 血糖機紀錄總數
    int index = 0;          // 當前紀錄匯入的index
    /**
     * Four hex characters from String.format("%04x", index), then read as hex. Index 18 gives
     * "0012", so high is 0x00 and low is 0x12 = 18.
     */
    String indexHex = ""; // index 需轉換成2碼的十六進位Hex代碼
    int indexHigh = 0;      // index Hex 轉換成 10進位數字後的High碼
    int indexLow = 0;       // index Hex 轉換成 10進位數字後的Low碼
    int checksum = 0;       // 紀錄匯入指令傳送前要算 checksum 碼
    String checksumHex = "";// checksum 碼轉換成 hex 傳送
    /**
     * Both maps are keyed by index as it stands when a reply is stored; ReceiveDataTask advances
     * index before storing, so the keys run from 1 to measureCount, the range syncMeasures reads
     * back.
     */
    HashMap measureTimes = new HashMap<>();
    HashMap measureValues = new HashMap<>();

    public static final int INITIAL_COUNT = 0;
    /**
     * The meter's GATT service and the characteristic that takes the commands and notifies the
     * replies.
     */
    static final String UUID_SERVICE = "00001523-1212-efde-1523-785feabcd123";
    static final String UUID_CHARACTERISTIC = "00001524-1212-efde-1523-785feabcd123";
    /**
     * Built at each sync from the member number stored at that time.
     */
    private static String measureQueryUrl() { return ServerOrigin.of("https://measure-api.example/WebAppDMCenter/page/measurement_api.asmx/GetAllMeasureMent?crtno=").concat(MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("AccoutMemberNo", ""))); }

    /**
     * blockLayout, loadingImage and loadingText form the overlay that ReceiveDataTask shows while
     * records are read and uploaded.
     */
    RelativeLayout blockLayout;
    ImageView loadingImage;
    TextView loadingText;
    Animation rotateAnimation;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_list);

        deviceList = (ListView)findViewById(R.id.bluelist);
        blockLayout = (RelativeLayout) findViewById(R.id.blockui);
        loadingImage = (ImageView) this.findViewById(R.id.img_loading);
        loadingText = (TextView) this.findViewById(R.id.text_loading);

        // The linear interpolator keeps the loading image spinning at a constant rate.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        progressDialog = new ProgressDialog(this);
        deviceAdapter = new BluetoothDeviceAdapter(this);
        deviceAdapter.setListener(new ActivityCallback(this));

        Button backDetialBtn = (Button) findViewById(R.id.backDetialBtn);
        // Actions 0, 1 and 2 all send the close command and finish; action 3 clears the list and
        // scans again.
        backDetialBtn.setOnClickListener(new ButtonClickListener(this, 0));

        Button backHomeBtn = (Button) findViewById(R.id.backHomeBtn);
        backHomeBtn.setOnClickListener(new ButtonClickListener(this, 1));

        Button cancelBluetoothBtn = (Button) findViewById(R.id.cancelBluetoothBtn);
        cancelBluetoothBtn.setOnClickListener(new ButtonClickListener(this, 2));

        Button reSearchBtn = (Button) findViewById(R.id.reSearchBtn);
        reSearchBtn.setOnClickListener(new ButtonClickListener(this, 3));

        // The singleton is initialised before its settings are changed and before startScan uses
        // it.
        BleManager.getInstance().init(getApplication());
        BleManager bleManager = BleManager.getInstance();
        bleManager.enableLog(true);
        // One reconnect attempt, 5000 ms after a drop.
        bleManager.setReConnectCount(1, 5000);

        startScan();
    }

    /**
     * Starts a scan only when Bluetooth is on, fine location is granted and, from Android M on,
     * the GPS provider is enabled. Each unmet condition ends in a dialog or a permission request
     * instead; the permission path returns here through onRequestPermissionsResult.
     */
    final void startScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isEnabled() == false) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alert.setTitle("血糖機同步");
            alert.setMessage(getString(R.string.please_open_blue));
            // Action 1 of DialogClickListener writes the close command to connectedDevice.
            alert.setNegativeButton("確定", new DialogClickListener(this, 1));
            alert.show();

            Toast.makeText(this, getString(R.string.please_open_blue), Toast.LENGTH_LONG).show();
            return;
        }

        final String[] permissions = new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION};
        final List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // The GPS check runs only on API 23 and above, and a missing LocationManager
                // counts as disabled.
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    boolean isGPSEnabled = locationManager == null ? false : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!isGPSEnabled){
                        // Cancel (action 3) finishes the activity and the settings button (action
                        // 2) opens location settings; setCancelable(false) leaves these buttons as
                        // the only way out.
                        AlertDialog.Builder completedLocation = new AlertDialog.Builder(this)
                            .setTitle(R.string.notifyTitle)
                            .setMessage(R.string.gpsNotifyMsg)
                            .setNegativeButton(R.string.cancel,new DialogClickListener(this, 3))
                            .setPositiveButton(R.string.setting,new DialogClickListener(this, 2))
                            .setCancelable(false);
                        completedLocation.show();
                        return;
                    }
                }

                // Both filter strings are empty, so uuid_service and names are null and
                // serviceUuids stays null.
                String uuid_services = "";
                String scan_devices = "";

                String[] uuid_service = TextUtils.isEmpty(uuid_services) ? null : uuid_services.split(",");
                UUID[] serviceUuids = null;
                if (uuid_service != null && uuid_service.length > 0) {
                    serviceUuids = new UUID[uuid_service.length];
                    for (int i = 0; i < uuid_service.length; i++) {
                        String name = uuid_service[i];
                        String[] components = name.split("-");
                        // An entry that does not split into five dash-separated parts leaves a
                        // null slot instead of reaching UUID.fromString.
                        if (components.length != 5) {
                            serviceUuids[i] = null;
                        } else {
                            serviceUuids[i] = UUID.fromString(uuid_service[i]);
                        }
                    }
                }

                String[] names = TextUtils.isEmpty(scan_devices) ? null : scan_devices.split(",");
                // 設定掃描規則
                BleScanRuleConfig.Builder scanRuleBuilder = new BleScanRuleConfig.Builder();
                scanRuleBuilder.setServiceUuids(serviceUuids);
                scanRuleBuilder.setDeviceName(true, names);
                scanRuleBuilder.setDeviceMac("");
                scanRuleBuilder.setAutoConnect(false);
                // Scanning stops after 10000 ms; results go to ScanCallback2.
                scanRuleBuilder.setScanTimeOut(10000);
                BleScanRuleConfig scanRule = scanRuleBuilder.build();

                BleManager.getInstance().initScanRule(scanRule);
                BleManager.getInstance().scan(new ScanCallback2(this));
            } else {
                permissionDeniedList.add(permission);
            }
        }

        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);

            int requestCode = 2;
            ActivityCompat.requestPermissions(this, deniedPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The scan skipped for the missing location permission (request code 2) starts once it is
        // granted.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        }
    }

    /**
     * Fetches the member's server records with a GET, then keeps each meter record y in
     * 1..measureCount whose time and value strings match no server entry, and posts the kept ones.
     * Returns the POST result, "nodata" when nothing is new, or a JSONException message. The
     * caller looks for "true" in the result. Future.get blocks the calling thread until the
     * request ends.
     */
    static String syncMeasures(BluetoothListActivity activity, HashMap times, HashMap values){
        JSONArray measureList = null;
        try{
            measureList =new JSONArray();

            String result = "";
            try {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<String> future = executor.submit(new HttpGetTask(measureQueryUrl()));
                executor.shutdown();
                result = future.get();
            } catch (Exception e) {
                e.getMessage();
                // HttpGetTask returns an empty body for a non-200 status, and an exception leaves
                // its message here; when the text is not a JSON array, the constructor below
                // throws and the outer catch returns that message.
                result = e.getMessage();
            }

            JSONArray webAppMeasures = new JSONArray(result);

            for (int y = 1; y <= activity.measureCount; y++){

                // Meter times carry no seconds and values no decimals, so ":00" and ".0" are added
                // to compare with the server strings; value "120" becomes "120.0" and a time
                // ending "09:30" ends "09:30:00".
                String measureTime = times.get(y).toString() + ":00";
                String measureValue = values.get(y).toString() + ".0";
                Boolean isExists = false;
                for (int x = 0; x < webAppMeasures.length(); x++){
                    JSONObject measure = webAppMeasures.getJSONObject(x);
                    // Replacing the server's "T" separator with a space gives the same layout as
                    // measureTime.
                    String webAppTime = measure.getString("MeasureTime").replace("T", " ");
                    String webAppValue = measure.getString("MeasureValue");
                    if (measureTime.equals(webAppTime) && measureValue.equals(webAppValue)){
                        isExists = true;
                        break;
                    }
                }
                if (isExists == false){
                    JSONObject data = new JSONObject();
                    data.put("measurePeriod", "99");
                    data.put("measureTime", measureTime);
                    data.put("measureType", "1");
                    data.put("measureValue", measureValue);

                    measureList.put(data);
                }
            }
            if (measureList.length() > 0){
                // All new records go out in one POST as the JSON text of the array.
                String postResult = activity.postMeasures(measureList.toString());
                return postResult;
            } else {
                return "nodata";
            }
        } catch (JSONException e){
            e.getMessage();
            e.printStackTrace();
            return e.getMessage() ;
        }
    }

    /**
     * Runs an HttpPostTask on its own single-thread executor and waits for it. Returns the task's
     * result (the body on status 200, empty otherwise) or the exception message if waiting fails.
     * HttpPostTask builds the request body itself from jsonObject.
     */
    private String postMeasures(String jsonObject){
        try {
            String crtno = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    AppState.prefs.getString("AccoutMemberNo",""));

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("crtno", crtno));
            nameValuePairs.add(new BasicNameValuePair("jsonObject", jsonObject));

            String result = "";
            try {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<String> future = executor.submit(new HttpPostTask(this, jsonObject));
                executor.shutdown(); // 不接受新任務
                result = future.get();
            } catch (Exception e) {
                e.getMessage();
                result = e.getMessage();
            }

            return result;
        } catch (Exception e)
        {
            e.getMessage();
            String returnMsg = e.getMessage();
            return returnMsg;
        }
    }

    /**
     * Its only button sends the close command to connectedDevice through DialogClickListener
     * action 0; it is used for sync results, the no-data case and HTTP errors.
     */
    static void showAlert(BluetoothListActivity activity, String title, String msg){
        AlertDialog.Builder alertMsg = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        alertMsg.setTitle(title);
        alertMsg.setMessage(msg);
        alertMsg.setNegativeButton("確定", new DialogClickListener(activity, 0));
        alertMsg.show();
    }

    /**
     * Converts a hex command to bytes, two characters per byte, and writes them to the meter
     * characteristic; WriteCallback receives the outcome. For "a3", 'A' is at index 10 and '3' at
     * index 3 of hexDigital, giving (10 << 4) | 3 = 0xA3. An odd trailing character is dropped by
     * the division, and a null or empty hex passes a null array to write.
     */
    static void writeCommand(BluetoothListActivity activity, BleDevice bleDevice, String hex){
        BleManager bleManager = BleManager.getInstance();
        // 十六進位指令字串轉成 byte 陣列
        byte[] d;
        if (hex != null && !hex.equals("")) {
            String hexString = hex.trim().toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            d = new byte[length];
            String hexDigital = "0123456789ABCDEF";
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int h = ((byte) hexDigital.indexOf(hexChars[pos])) << 4;
                byte l = (byte) (hexDigital.indexOf(hexChars[pos + 1]));
                d[i] = (byte) (l | h);
            }
        } else {
            d = null;
        }
        bleManager.write(
            bleDevice,
            UUID_SERVICE,
            UUID_CHARACTERISTIC,
            d,
            new WriteCallback(activity)
        );
    }
}
