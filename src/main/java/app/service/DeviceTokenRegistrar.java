/*
 * Registers a device token with the app server by POSTing it as a form, retrying with growing
 * delays and reporting progress text through broadcastMessage. register builds the fields and runs
 * the retry loop; postForm performs one HTTP request and throws IOException on any status other
 * than 200. Shared static state decides the target: after the first failed POST, useBackupServer
 * is set and the static serverUrl is replaced by the backup address for this call and every later
 * one.
 */
package app.service;

import android.content.ContextWrapper;

import app.norsavia.org.tw.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public abstract class DeviceTokenRegistrar {
    private static final Random random = new Random();

    // 伺服器路由
    static String serverUrl = "https://app-server.example/AppServiceRoutine/SetDeviceToken.ashx";

    private static boolean useBackupServer = false;

    /**
     * Encodes each map entry as key=value with UTF-8 percent-encoding, joined by &, e.g.
     * {DeviceType=1} gives DeviceType=1; an invalid URL becomes IllegalArgumentException.
     */
    private static void postForm(String url, HashMap paramMap) throws IOException {
        // 生成表單資料（Post）
        URL serverUrl = null;
        try {
            serverUrl = new URL(ServerOrigin.of(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator paramIterator = paramMap.entrySet().iterator();
        //建構表單欄位內容
        while (paramIterator.hasNext()) {
            Map.Entry param = (Map.Entry)paramIterator.next();
            bodyBuilder.append(URLEncoder.encode((String)param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String)param.getValue(), "UTF-8"));
            if (paramIterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        serverUrl.toString();
        // After URL encoding the body is pure ASCII, so its byte count matches the fixed-length
        // streaming size set below.
        byte[] bytes = body.getBytes();

        // handle HTTP request
        HttpURLConnection conn = null;
        try {
            serverUrl.toString();
            conn = (HttpURLConnection)serverUrl.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();

            // handle the response
            int status = conn.getResponseCode();
            // Any status other than 200 is reported as an IOException, so register treats it like
            // a network failure.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * RegistrationID
     * MemberID
     * DeviceType
     * */
    public static void register(ContextWrapper ctx, String deviceTokenStr, String deviceType) {

        // 備用 Server URL
        if(useBackupServer){
            serverUrl = "http://203.0.113.1/AppServiceRoutine/SetDeviceToken.ashx";
        }
        // An empty token is never sent.
        if("".equals(deviceTokenStr)){
            return;
        }
        // As the server might be down, we will retry it a couple times.
        final String serverUrl = DeviceTokenRegistrar.serverUrl;
        HashMap paramMap = new HashMap();
        paramMap.put("RegistrationID", deviceTokenStr); //裝置ID
        paramMap.put("MemberID", "");	//會員ID
        paramMap.put("DeviceType", deviceType);	//設備型號


        // The first delay is 2000 to 2999 ms and doubles after each failure, e.g. 2500, 5000,
        // 10000 and 20000 ms across the four waits between five attempts.
        long backoff = random.nextInt(1000) + 2000;
        int maxAttempts = 5;

        for (int i = 1; i <= maxAttempts; i++) {
            try {
                /*上傳資料至後台*/
                e5.AppUtils.broadcastMessage(ctx, ctx.getString(R.string.server_registering, i, maxAttempts));
                postForm(serverUrl, paramMap);
                e5.AppUtils.broadcastMessage(ctx, ctx.getString(R.string.server_registered));
                return;
            } catch (IOException e) {
                e.toString();

                // Retry on any error; the first failure also switches to the backup server.
                if(!useBackupServer){
                    useBackupServer = true;
                    DeviceTokenRegistrar.register(ctx, deviceTokenStr, deviceType);
                    return;
                }

                if (i == maxAttempts) {
                    break;
                }
                try {
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Interruption restores the thread's interrupt flag and ends registration
                    // without the final error message.
                    Thread.currentThread().interrupt();
                    return;
                }
                backoff *= 2;
            }
        }
        e5.AppUtils.broadcastMessage(ctx, ctx.getString(R.string.server_register_error, maxAttempts));
    }
}
