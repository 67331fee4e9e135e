/*
 * Performs one HTTP GET for syncMeasures on a background executor. It returns the body as UTF-8
 * text for status 200, an empty string for any other status, or the exception message if the
 * request fails. The connection manager is shut down in finally after every call, so each call
 * uses a fresh client.
 */
package app.norsavia.org.tw.BluetoothCust;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class HttpGetTask implements Callable {

    final String url;

    HttpGetTask(String brainUrl) {
        this.url = brainUrl;
    }

    @Override
    public Object call() {
        String result = "";
        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (Exception e) {
            e.getMessage();
            result = e.getMessage();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }

}
