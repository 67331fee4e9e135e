/*
 * Shows one web page in a WebView. The caller passes its address as the "url" argument, as
 * RegSysChildClickListener does. Links open inside the same view through LinkWebViewClient in mode
 * 1.
 */
package app.norsavia.org.tw.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.norsavia.org.tw.R;

public class WebLinkFragment extends Fragment {

    /**
     * Filled from the arguments in onActivityCreated.
     */
    String url;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_link_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before the fragment is shown. Without them getArguments returns
        // null and the next line throws.
        Bundle args = getArguments();
        url=args.getString("url");

        WebView webView = getView().findViewById(R.id.GloblewebViewLink);
        WebSettings webSettings = webView.getSettings();
        // Cached copies are used whenever present, even if stale; the network is used only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new LinkWebViewClient(1));
        webView.loadUrl(url);
    }
}
