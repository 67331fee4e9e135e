/*
 * Sends one form-encoded HTTP POST on an AsyncTask background thread and hands the string result
 * to a ResultListener on the UI thread. Callers choose an endpoint with selectUrl, which sets both
 * url and mode, then supply the form fields with setParams and a listener with setListener before
 * calling execute. mode drives every stage: onPreExecute picks the progress message,
 * doInBackground chooses between postAndParse, which reads the response body, and postRequest,
 * which returns only the status code, and onPostExecute picks the callback. The progress dialog is
 * shown in onPreExecute and dismissed in onPostExecute.
 */
package app.webtask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;

import core.ErrorLogger;

import helper.MapHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;


import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.service.AppState;
import app.service.ServerOrigin;

public final class WebRequestTask extends RequestTaskBase {

    /**
     * Form fields to post; both post methods iterate this map, so it must be set before execute
     * for modes 1 to 6.
     */
    private Map params;
    private String url;
    private ResultListener listener = null;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Stays 0 until selectUrl runs; with mode 0, doInBackground returns null and no callback
     * fires, but the dialog is still shown and dismissed.
     */
    private int mode = 0;

    public WebRequestTask(Context c) {
        context = c;
    }


    //post and read string
    private String postAndParse(String requestURL, Map postDataParams) throws IOException, XmlPullParserException {

        // Posts the fields to requestURL and reduces the response body to one string whose form
        // depends on mode. Mode 4 returns the whole body, mode 1 returns the first login field
        // after saving three others to preferences, and the remaining modes return the text of the
        // last XML text event. Connection failures, parser failures and non-200 statuses propagate
        // as exceptions, and an opened connection is disconnected in the finally block.
        URL url;
        String response = "";
        String result = null;
        String loginName = "";
        String strRealName = "";
        String strEmail = "";
        try {
            // The URL is built from what ServerOrigin.of returns for requestURL; a malformed
            // result becomes IllegalArgumentException, which doInBackground does not catch.
            url = new URL(ServerOrigin.of(requestURL));

        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + requestURL);
        }

        StringBuilder postData = new StringBuilder();
        // Builds key=value pairs joined by '&' in the map's iteration order, with both parts
        // URL-encoded as UTF-8. Values pass through String.valueOf, so a null value is sent as the
        // text null. Example: {name: "a b"} gives name=a+b.
        for (Iterator<Map.Entry<String, String>> itr = postDataParams.entrySet().iterator(); itr.hasNext(); ) {
            Map.Entry<String, String> param = itr.next();
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (itr.hasNext()) {
                postData.append('&');
            }
        }
        // URL-encoded text is pure ASCII, so the platform default charset yields one byte per
        // character.
        byte[] postDataBytes = postData.toString().getBytes();
        if (mode == 4) {
            String thisData = new String(postData.toString().getBytes(), "UTF-8");
            postDataBytes = thisData.getBytes();
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Streams the body with a fixed Content-Length instead of buffering it, so exactly
            // postDataBytes.length bytes must be written afterwards.
            conn.setFixedLengthStreamingMode(postDataBytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            conn.setDoInput(true);

            OutputStream os = conn.getOutputStream();
            os.write(postDataBytes);
            os.close();

            // The body is read before the response code is checked
            InputStream in = conn.getInputStream();

            if (mode == 4) {
                // Reads the body as ISO-8859-1 with an 8-character buffer, trims each line and
                // joins the lines with no separator, so "a \n b" becomes "ab".
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line.trim());
                }
                response = sb.toString().trim();
                result = response;
            } else {
                if (mode != 1) {
                    XmlPullParser que = null;
                    que = XmlPullParserFactory.newInstance().newPullParser();

                    que.setInput(in, "UTF-8");

                    int eventType = que.next();
                    String tagName = null;

                    // result is overwritten on every TEXT event, so it ends as the text of the
                    // last one, or stays null if there is none.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tagName = que.getName();
                        } else if (eventType == XmlPullParser.TEXT) {
                            result = que.getText();
                        } else if (eventType == XmlPullParser.END_TAG) {
                            tagName = que.getName();
                        }
                        eventType = que.next();
                    }
                } else {
                    String s = "";
                    // index starts at -2 and rises on every start tag, nested ones included, so
                    // the root element gets -1 and its first child 0. Example:
                    // <r><a>1</a><b>x</b></r> puts "1" in loginInfo[0] and "x" in loginInfo[1].
                    int index = -2;
                    String tagName = null;
                    XmlPullParser que = null;
                    que = XmlPullParserFactory.newInstance().newPullParser();

                    que.setInput(in, "UTF-8");

                    int eventType = que.next();
                    String[] loginInfo = new String[12];

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tagName = que.getName();
                            index++;
                        } else if (eventType == XmlPullParser.TEXT) {
                            s = que.getText();
                            // Text containing a newline, such as indentation between tags, is
                            // skipped, and only elements with index 0 to 7 are stored.
                            if (!s.contains("\n")) {
                                if (index < 8) {
                                    loginInfo[index] = s;
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG) {
                            tagName = que.getName();
                        }
                        eventType = que.next();
                    }

                    // Positions 0 to 3 hold the result and then the values saved as account name,
                    // real name and email.
                    result = loginInfo[0];
                    loginName = loginInfo[1];
                    strRealName = loginInfo[2];
                    strEmail = loginInfo[3];

                    // Saved only when AppState.prefs is set; the email value is stored encrypted
                    // through MapHelper.encryptAes under the key AccoutMemberNo. Editor.commit
                    // writes synchronously on this background thread.
                    SharedPreferences prefs = AppState.prefs;
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("AccountName", loginName);
                        editor.putString("FamilyMember", strRealName);
                        editor.putString("AccoutMemberNo", MapHelper.encryptAes(
                                "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                                strEmail));
                        editor.commit();
                    }


                }
            }

            // getInputStream already throws for error statuses, so this check rejects the
            // remaining non-200 codes, such as 201 or 204.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Post failed with error code " + responseCode);
            }
            in.close();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;

    }


    //post return results code
    private static String postRequest(String requestURL, Map postDataParams) throws IOException {

        // Uses the same form encoding as postAndParse but never reads the body. It returns the
        // status code as a string for 200, 201, 202, 400, 403, 409, 417 and 502, so callers must
        // inspect that code, and it throws IOException for any other status.
        URL url;
        String response = "";
        try {
            url = new URL(ServerOrigin.of(requestURL));

        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + requestURL);
        }

        StringBuilder postData = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> itr = postDataParams.entrySet().iterator(); itr.hasNext(); ) {
            Map.Entry<String, String> param = itr.next();
            postData.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            if (itr.hasNext()) {
                postData.append('&');
            }
        }

        byte[] postDataBytes = postData.toString().getBytes();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(postDataBytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            conn.setDoInput(true);

            OutputStream os = conn.getOutputStream();
            os.write(postDataBytes);
            os.close();
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_BAD_REQUEST
                    || responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_CONFLICT
                    || responseCode == 417 //ExpectationFailed
                    || responseCode == HttpURLConnection.HTTP_FORBIDDEN //Forbidden
                    || responseCode == HttpURLConnection.HTTP_ACCEPTED // 202
                    || responseCode == HttpURLConnection.HTTP_BAD_GATEWAY //502
                    ) {
                response = String.valueOf(responseCode);
                return response;

            } else {
                throw new IOException("Post failed with error code " + responseCode);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    public final void selectUrl(int status) {
        // Status 0 throws NullPointerException; any value other than 1 to 11 leaves url and mode
        // as they were.
        if (status == 0) {
            throw new NullPointerException();
        }
        switch (status) {
            case 1:
                url = "https://service.example/AppWebService/AppService.asmx/ChkAppMemberPassWord";
                mode = 1;
                break;
            case 2:
                url = "https://service.example/AppWebService/AppService.asmx/ModifyAppMemberPassWord";
                mode = 2;
                break;
            case 3:
                url = "https://service.example/AppRegister/api/ApplyforReg/PushCloudNotifyNumber";
                mode = 3;
                break;
            case 4:
                url = "https://partner.example/bind.php";
                mode = 4;
                break;
            case 5:
                url = "https://service.example/AppRegister/api/ApplyforSend/SendForgottenPassword";
                mode = 5;
                break;
            case 6:
                url = "https://service.example/AppWebService/AppService.asmx/CheckMyMessageLog";
                mode = 6;
                break;

            // Statuses 7 to 11 use a second host with the same paths and reuse modes 1, 2, 3, 5
            // and 6, so every later stage treats them exactly like statuses 1, 2, 3, 5 and 6.
            case 7:
                url = "http://203.0.113.10/AppWebService/AppService.asmx/ChkAppMemberPassWord";
                mode = 1;
                break;
            case 8:
                url = "http://203.0.113.10/AppWebService/AppService.asmx/ModifyAppMemberPassWord";
                mode = 2;
                break;
            case 9:
                url = "http://203.0.113.10/AppRegister/api/ApplyforReg/PushCloudNotifyNumber";
                mode = 3;
                break;
            case 10:
                url = "http://203.0.113.10/AppRegister/api/ApplyforSend/SendForgottenPassword";
                mode = 5;
                break;
            case 11:
                url = "http://203.0.113.10/AppWebService/AppService.asmx/CheckMyMessageLog";
                mode = 6;
                break;

        }
    }


    /**
     * The map is stored as given, so changes made to it before the request is built appear in the
     * posted body.
     */
    public final void setParams(HashMap param) {
        params = param;
    }


    public final void setListener(ResultListener l) {
        listener = l;
    }


    /**
     * The argument array is ignored in favour of the params field. mode - 1 sends modes 1, 2, 4
     * and 6 to postAndParse and modes 3 and 5 to postRequest. IOException and
     * XmlPullParserException are printed and become a null result, so the listener receives null
     * when a request fails.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        try {

            switch (mode - 1) {

                case 0:
                    return postAndParse(url, this.params);
                case 1:
                    return postAndParse(url, this.params);
                case 2:
                    return postRequest(url, this.params);
                case 3:
                    return postAndParse(url, this.params);
                case 4:
                    return postRequest(url, this.params);
                case 5:
                    return postAndParse(url, this.params);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Mode 2 reports through onPasswordChanged and modes 1 and 3 to 6 through onResponse, so
     * listener must be set for any of these modes.
     */
    @Override
    protected final void onPostExecute(Object result) {
        String finalResult = (String) result;
        super.onPostExecute(finalResult);

        switch (mode - 1) {
            case 1:
                listener.onPasswordChanged(finalResult);
                break;
            case 2:
                listener.onResponse(finalResult);
                break;
            case 3:
                listener.onResponse(finalResult);
                break;
            case 4:
                listener.onResponse(finalResult);
                break;
            case 5:
                listener.onResponse(finalResult);
                break;

            case 0:
                // In mode 1, a result of "1" sets ErrorLogger.count to 2 and starts MainActivity
                // from the task's context before the listener is notified; "2" and any other value
                // only notify the listener.
                if (finalResult != null) {
                    if (finalResult.contentEquals("1")) {
                        ErrorLogger.count = 2;
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    } else if (finalResult.contentEquals("2")) {

                    }
                }
                listener.onResponse(finalResult);
                break;
        }

        // Depends on onPreExecute having created the dialog; AsyncTask runs onPreExecute first, on
        // the same UI thread.
        progressDialog.dismiss();
    }


    /**
     * Reads mode, so selectUrl must run before execute; mode 0 shows the dialog with an empty
     * message.
     */
    @Override
    protected final void onPreExecute() {

        super.onPreExecute();
        String strTitle = "";

        switch (mode - 1) {
            case 1:
                strTitle = context.getString(R.string.ProgressModifyMessage);
                break;
            case 2:
                strTitle = context.getString(R.string.AppRegisterMessage);
                break;
            case 3:
                strTitle = context.getString(R.string.CreateChinaAsiaMemberMessage);
                break;
            case 4:
                strTitle = context.getString(R.string.SendForgottenPasswordMessage);
                break;
            case 5:
                strTitle = context.getString(R.string.CheckMyNotificationMessage);
                break;

            case 0:
                strTitle = context.getString(R.string.ProgressAuthorizationMessage);
                break;
        }

        // Kept in a field so that onPostExecute can dismiss it.
        progressDialog = ProgressDialog.show(context, "", strTitle);
        progressDialog.show();
    }

}
