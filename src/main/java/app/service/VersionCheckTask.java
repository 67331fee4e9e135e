package app.service;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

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
            String postRetVal = HttpUtil.get(this.url);
            oc.a_2 jsonArray =  new oc.a_2(postRetVal);
            if(jsonArray.h() > 0){
                oc.d_2 jsonObject = jsonArray.e(0);
                AppState.verCode = Integer.parseInt(jsonObject.i("verCode"));
                jsonObject.i("verName");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            AppState.verCode = -1;
        } catch (IOException | oc.b_2 e) {
            e.printStackTrace();
            AppState.verCode = -1;
        }
        return AppState.verCode;
    }

    @Override
    protected final void onPostExecute(Object param) {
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
