/*
 * Posts the new measurements to the server on a background executor for postMeasures. The body is
 * a JSON object with the decrypted member number under "crtno" and the measurement array's JSON
 * text under "jsonObject". Because that text is put as a string, the array travels as an escaped
 * string inside the outer object. The call returns the body for status 200, an empty string plus
 * an error alert for any other status, or the exception message on failure.
 */
package app.norsavia.org.tw.BluetoothCust;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.service.AppState;
import app.service.ServerOrigin;

import helper.MapHelper;

final class HttpPostTask implements Callable {
    final BluetoothListActivity activity;
    final String jsonBody;
    final String postUrl;

    HttpPostTask(BluetoothListActivity brainActivity, String string) {
        this.activity = brainActivity;
        this.jsonBody = string;
        // The URL is fixed when the task is built; only the body varies.
        this.postUrl = ServerOrigin.of("https://measure-api.example/WebAppDMCenter/page/measurement_api.asmx/AddMeasureMent");
    }

    @Override
    public Object call() {
        String result_1 = "";
        HttpClient httpClient = new DefaultHttpClient();
        try{
            // The member number is decrypted on every call, as for the GET URL.
            String crtno = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    AppState.prefs.getString("AccoutMemberNo",""));

            JSONObject postData = new JSONObject();
            postData.put("crtno", crtno);
            postData.put("jsonObject", jsonBody);

            HttpPost httpPost = new HttpPost(postUrl);
            StringEntity stringEntity = new StringEntity(postData.toString(), "UTF-8");
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
            // 送出資料至伺服器
            HttpResponse response = httpClient.execute(httpPost);
            // 判斷是否有伺服器回應
            if (response.getStatusLine().getStatusCode() == 200){
                // 讀出資料
                result_1 = EntityUtils.toString(response.getEntity(), "utf-8");
            }else{
                // 錯誤
                // The alert is a dialog, so it is shown from the UI thread
                final int statusCode = response.getStatusLine().getStatusCode();
                // statusCode is copied into a final local so the lambda can capture it. The empty
                // result returned here makes ReceiveDataTask show its failure alert as well.
                activity.runOnUiThread(() -> BluetoothListActivity.showAlert(activity, "ERROR " + statusCode, ""));
            }
        } catch (Exception e)
        {
            e.getMessage();
            result_1 = e.getMessage();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result_1;
    }
}
