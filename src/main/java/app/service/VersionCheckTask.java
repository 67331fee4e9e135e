/*
 * Fetches a JSON array of version records off the main thread and stores the first record's
 * verCode in the shared AppState.verCode. That value is then passed to the VersionCallback on the
 * main thread. A failed request or unparsable JSON sets the code to -1.
 */
package app.service;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VersionCheckTask extends AsyncTask {
    VersionCallback callback;
    String url;

    public VersionCheckTask(VersionCallback callback){
        this.callback=callback;
        url = "https://app-server.example/ver.json";
    }

    public VersionCheckTask(VersionCallback callback, int i){
        this.callback=callback;
        url = "https://app-server.example/ver.json";
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            String postRetVal = HttpUtil.get(ServerOrigin.of(this.url));
            JSONArray jsonArray =  new JSONArray(postRetVal);
            if(jsonArray.length() > 0){
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Only the first element is read; an empty array leaves AppState.verCode at its
                // previous value, and that value is returned.
                AppState.verCode = Integer.parseInt(jsonObject.getString("verCode"));
                jsonObject.getString("verName");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            AppState.verCode = -1;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            AppState.verCode = -1;
        }
        return AppState.verCode;
    }

    @Override
    protected final void onPostExecute(Object param) {
        // The value returned by doInBackground arrives here; a null callback is skipped.
        Integer verCode = (Integer)param;
        super.onPostExecute(verCode);
        VersionCallback callback = this.callback;
        if (callback != null)
            callback.onResult(verCode);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
