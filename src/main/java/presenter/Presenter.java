package presenter;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.norsavia.org.tw.newversion.model.HospListModel;
import app.norsavia.org.tw.newversion.model.UIItemListModel;
import app.service.ServerOrigin;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the hospital list and the menu items from the hospital's web API and posts each reply
 * over EventBus as a map {"type", "data"}: 40 with the HospListModel, 30 with the
 * UIItemListModel, and 1000 with a message when a call fails.
 */
public class Presenter {
    static final String API = "https://webquery.example/MobileAPI/appapi.asmx/";
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public Presenter(Context context) {
        this.context = context;
    }

    /**
     * Reloads the hospital list (reply type 40).
     */
    public void refresh() {
        get(HttpUrl.get(ServerOrigin.of(API + "GetHospList")), 40, HospListModel.class);
    }

    /**
     * Loads the menu of the hospital with the given code for the given member account (reply type
     * 30); an empty account asks for the visitor's menu.
     */
    public void load(String hospNo, String account) {
        HttpUrl url = HttpUrl.get(ServerOrigin.of(API + "GetUIItemList")).newBuilder()
                .addQueryParameter("hospno", hospNo)
                .addQueryParameter("account", account == null ? "" : account)
                .build();
        get(url, 30, UIItemListModel.class);
    }

    private void get(HttpUrl url, final int type, final Class modelClass) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(1000, "資料讀取失敗，請稍後重新再試。");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    post(1000, "資料讀取失敗，請稍後重新再試。");
                    return;
                }
                try {
                    post(type, new Gson().fromJson(body, modelClass));
                } catch (RuntimeException e) {
                    post(1000, "資料讀取異常，請稍後重新再試。");
                }
            }
        });
    }

    /**
     * Posts on the main thread, where the subscribers update their views.
     */
    private void post(int type, Object data) {
        final Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", data);
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(map);
            }
        });
    }
}
