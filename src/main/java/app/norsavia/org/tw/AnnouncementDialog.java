package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.http.util.EncodingUtils;

import core.ErrorLogger;
import app.service.AppState;
import helper.MapHelper;

public final class AnnouncementDialog extends AlertDialog implements View.OnClickListener{
    private ImageView dismissButton;

    private Context context;

    private WebView announceView;

    public AnnouncementDialog(SystemChoiceActivity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_frame);

        TextView titleView = findViewById(R.id.tvAnnounceTitle);
        dismissButton = findViewById(R.id.imgDismiss);
        announceView = (WebView) findViewById(R.id.wvAnnounce);

        dismissButton.setOnClickListener(this);

        announceView.getSettings().setJavaScriptEnabled(true);

        CustomWebClient webClient = new CustomWebClient(this.context, announceView);
        announceView.setWebViewClient(webClient);

        /**
         * 加速 XD
         *
         * <li>官方文档有提示使用HTML5新特性时需要打开JavaScript，setJavaScriptEnabled()为true</li>
         * <li>缓存模式如下：</li>
         *
         * <p>
         *     1.LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据<br />
         *     2.LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。<br />
         *     3.LOAD_NO_CACHE: 不使用缓存，只从网络获取数据。<br />
         *     4.LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据<br />
         * <p>
         */
        announceView.getSettings().setJavaScriptEnabled(true);
        announceView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        announceView.getSettings().setLoadWithOverviewMode(true);
        announceView.getSettings().setUseWideViewPort(true);

       announceView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        /**
         * setPluginState:
         * When the caller is targeting API level JELLY_BEAN or later, this is a no-op (although
         * getPluginState() intentionally returns ON).
         */
        announceView.getSettings().setPluginState(WebSettings.PluginState.ON);

        /**
         * Control whether the WebView’s scroll bar is drawn over the side edge of the WebView’s layout.
         * The scroll bar may either be drawn as an overlay where no additional space is reserved on the
         * padding sides of the view or as an inset where additional space is reserved between the padding
         * sides of the view and the scroll bar. The scroll bar will not be drawn if who content
         * has no scrollable axis.
         * View.SCROLLBARS_OUTSIDE_INSET
         * View.SCROLLBARS_OUTSIDE_OVERLAY
         */
        announceView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        /**
         * Control whether scroll bars should fade when they are not in use.
         */
        announceView.setScrollbarFadingEnabled(false);

        announceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        announceView.setInitialScale(1);

        // 若網頁內容大於WebView
        // 設置此屬性，可以將網頁顯示得比WebView還小
        // 自行進行左右滑動拖動屏幕看内容
        announceView.getSettings().setLoadWithOverviewMode(true);

        // 若網頁內容大於WebView進行拖動屏幕查看内容
        announceView.getSettings().setUseWideViewPort(true);

        String postData = null;
        byte[] dataAsBytes;

        if (ErrorLogger.count == 1) {
            String regId = AppState.prefs.getString("registration_id", "");

            postData = "&tokentype=D2&tokenid=" + regId + "&hospaliasno=" + AppState.deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";

            dataAsBytes = EncodingUtils.getBytes(postData, "UTF-8");

            announceView.postUrl(
                    "https://webquery.example//WPAppWebQuery/WFAnnouncementMain.aspx",
                    dataAsBytes);
        } else {
            String deviceId = MapHelper.decryptAes(
                    "6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D",
                    AppState.prefs.getString("AccoutMemberNo", ""));
            String regId = AppState.prefs.getString("registration_id", "");

            postData = "&tokentype=D2&tokenid=" + regId
                    + "&memberno=" + deviceId + "&hospaliasno=" + AppState.deviceType
                    + "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";

            dataAsBytes = EncodingUtils.getBytes(postData, "UTF-8");

            announceView.postUrl(
                    "https://webquery.example//WPAppWebQuery/WFAnnouncementMain.aspx",
                    dataAsBytes);
        }

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDismiss:
                this.dismiss();
                break;
        }
    }
}
