/*
 * Shows a web page under a banner that turns through three messages. onActivityCreated sets the
 * flipper's first message and colours. It loads the page through a LinkWebViewClient in mode 0,
 * then schedules a BannerRotateTask four seconds later. The task and this fragment share
 * bannerIndex. onDestroyView clears the handler so the task stops posting itself once the view is
 * gone.
 */
package app.norsavia.org.tw.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.util.PrismFlipper;

@SuppressLint("NewApi")
public class DoctorHistoryFragment extends Fragment {
    /**
     * Read and advanced by BannerRotateTask. Its modulo keeps the index in 0..2, matching the
     * three messages.
     */
    int bannerIndex = 0;
    /**
     * Null until onActivityCreated creates it, which is why onDestroyView checks it first.
     */
    private Handler handler;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.doctor_history_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PrismFlipper flipper = getView().findViewById(R.id.BannerviewFlipper);
        String[] messages = {
                getResources().getString(R.string.MarqueeTextStr),
                "go to last read position",
                "last read post"
        };

        flipper.setDefaultText(messages[0]);
        flipper.setBackground(new ColorDrawable(0xff3465A4));
        flipper.setWhiteText();

        WebView webView = getView().findViewById(R.id.DoctorHistorywebViewLink);
        WebSettings webSettings = webView.getSettings();
        // Cached copies are used whenever present, even if stale; the network is used only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkWebViewClient(0));
        webView.loadUrl("https://app.hospital.example/apptest/insert_user_id3.php?locale=zh-Hant");

        handler = new Handler();
        handler.postDelayed(new BannerRotateTask(this, flipper, messages, handler), 4000);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // A null token removes every pending callback, including the BannerRotateTask that
            // posts itself again. Without this it would keep flipping a destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
