/*
 * Sends one form-encoded POST that records a use-log entry for a user number, with fixed log type
 * and remark fields. The outcome is reported asynchronously to the ApiCallback held in callback,
 * through RecordUseLogCallback.
 */
package app.service;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okhttp3.internal.connection.RealCall;

public final class UseLogger {
    public ApiCallback callback;

    public UseLogger(ApiCallback callback) {
        this.callback = callback;
    }

    public final void sendUseLog(String userNo) {
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("logtype", "I01");
        formBody.add("userno", userNo);
        formBody.add("remark", "健康存摺D2");
        formBody.add("password", "YOUR_LOG_PASSWORD");
        FormBody builder = formBody.build();

        OkHttpClient defaultSetting = new OkHttpClient();
        OkHttpClient.Builder b = new OkHttpClient.Builder(defaultSetting);
        OkHttpClient httpClient = new OkHttpClient(b);

        Request.Builder httpPostRequest = new Request.Builder();
        httpPostRequest.url(ServerOrigin.of("https://app-server.example/AppRegister/api/ApplyforSend/RecordUseLog"));
        httpPostRequest.method("POST", builder);
        Request request = httpPostRequest.build();

        // The call is enqueued, so sendUseLog returns before the server answers and the callback
        // runs later on a background thread.
        new RealCall(httpClient, request, false).enqueue(new RecordUseLogCallback(this));
    }
}
