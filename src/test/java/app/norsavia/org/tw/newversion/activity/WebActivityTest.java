/*
 * Checks the newer home's web screen under Robolectric, with PostingWebView installed as a shadow
 * so that a page's posted body can be read back. The open helper starts WebActivity with the
 * title, URL and ApiPage extras, and answer clicks a button of the latest AlertDialog and then
 * lets queued work run. The tests reach the screen from the home menu and check the member POST
 * and the back button. They also cover plain loads and document links, uploads from the gallery or
 * the camera, page permission requests, and the upload button that the measurement and community
 * pages add.
 */
package app.norsavia.org.tw.newversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.PermissionRequest;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.norsavia.org.tw.BluetoothCust.BluetoothListActivity;
import app.norsavia.org.tw.PostingWebView;
import app.norsavia.org.tw.QRCode.QRCodeActivity;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.Screens;
import app.norsavia.org.tw.newversion.MainActivity;
import app.norsavia.org.tw.newversion.NewHomeTest;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.AppMenuService;
import standin.MemberService;
import standin.StandInServer;

/** The newer home's web screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class WebActivityTest {

    /**
     * The screen reads these three extras. An empty apiPage is what the tests pass for pages that
     * should load without a POST.
     */
    static WebActivity open(String url, String apiPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TitleName", "頁面").putExtra("WebUrl", url).putExtra("ApiPage", apiPage);
        // setup() runs create, start and resume, so the first load has already been issued when
        // this returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * This throws a ClassCastException if the latest dialog is not an android.app.AlertDialog. The
     * settle lets work posted by the click run before the caller checks what it did.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Screens.settle(100);
    }

    @Test
    public void memberPagePostsTheMemberAndWalksBack() throws Exception {
        // Login below talks to this server, so it has to be running first.
        StandInServer.start();
        // The menu field is static, so it is reset here to keep the group and child positions
        // clicked below pointing at the default entries, whatever an earlier test left.
        AppMenuService.menu = AppMenuService.defaultMenu();
        MainActivity main = NewHomeTest.login("W100");
        // The list is inside the nav host fragment's view, so it is looked up through that view
        // and not through the activity directly.
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.nav_host_fragment).findViewById(R.id.listView);
        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 2 is its second child.
        // That child opens the OpdProgress page checked below.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The result is used as the WebActivity that the menu click opened.
        WebActivity web = Screens.next(main);

        assertEquals("看診進度", ((TextView) web.findViewById(R.id.DetialToolbarTitle)).getText().toString());
        // The page is POSTed, so the last loaded URL is the post target and the form body is read
        // through PostingWebView.
        assertEquals("https://webquery.example/MobileAPI/OpdProgress.aspx", shadowOf(web.webView).getLastLoadedUrl());
        String body = PostingWebView.postedBody(web.webView);
        // The body doubles as the failure message. The member number looked up for W100 must be
        // followed directly by hospaliasno=1.
        assertTrue(body, body.contains("&memberno=" + MemberService.member("W100").memberNo + "&hospaliasno=1"));

        // While the WebView has history, the back button steps it back once and keeps the screen
        // open. With no history, the same button finishes the activity.
        shadowOf(web.webView).setCanGoBack(true);
        web.findViewById(R.id.backDetialBtn).performClick();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        shadowOf(web.webView).setCanGoBack(false);
        web.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageLoadsWithoutPostAndOpensDocumentsInTheViewer() {
        WebActivity web = open("https://webquery.example/SmartCommunity/Home.aspx", "");
        // A null posted body shows that an empty ApiPage makes the screen load the URL with a
        // plain GET.
        assertEquals(null, PostingWebView.postedBody(web.webView));
        assertEquals("https://webquery.example/SmartCommunity/Home.aspx", shadowOf(web.webView).getLastLoadedUrl());

        // The client is a WebPageClient, and its URL handling is called directly here.
        WebPageClient client = (WebPageClient) shadowOf(web.webView).getWebViewClient();
        // For a .pdf link the client returns true and loads the online viewer instead. The
        // original URL is appended unencoded after url=. A .html link returns false, which leaves
        // the WebView to load it.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "https://webquery.example/doc/guide.pdf"));
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=https://webquery.example/doc/guide.pdf",
                shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(!client.shouldOverrideUrlLoading(web.webView, "https://webquery.example/doc/guide.html"));
    }

    @Test
    public void uploadsAGalleryOrCameraImage() throws Exception {
        // FileProvider keeps the roots of the first test that used it; each test has its own files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, hence setAccessible and get(null).
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        WebActivity web = open("https://webquery.example/Upload.aspx", "");
        // This is a one-element holder so that the lambda, which serves as the chooser's value
        // callback, can store the URIs it is handed.
        Uri[][] picked = new Uri[1][];
        WebChromeHandler chrome = (WebChromeHandler) shadowOf(web.webView).getWebChromeClient();

        chrome.onShowFileChooser(web.webView, value -> picked[0] = value, null);
        // The negative button picks the gallery and the positive one picks the camera.
        answer(AlertDialog.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // A RESULT_OK answer carrying a data URI must reach the callback as a one-element array
        // with that URI.
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        chrome.onShowFileChooser(web.webView, value -> picked[0] = value, null);
        answer(AlertDialog.BUTTON_POSITIVE);
        // The camera path first requests CAMERA. The test grants it in the shadow and then reports
        // the result itself, with request code 3 and 0, PERMISSION_GRANTED, as the system would.
        assertEquals(Manifest.permission.CAMERA, shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(web).grantPermissions(Manifest.permission.CAMERA);
        web.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A capture result carries no data, so the URI passed back is the file the screen
        // prepared, whose path ends in _upload.png.
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(picked[0][0].getPath().endsWith("_upload.png"));
    }

    @Test
    public void asksBeforeGrantingAPagePermission() {
        WebActivity web = open("https://webquery.example/Video.aspx", "");
        String[] granted = new String[1];
        // This request records the first granted resource, or "denied", in granted[0].
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://webquery.example/"); }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[0] = resources[0]; }
            public void deny() { granted[0] = "denied"; }
        };
        ((WebChromeHandler) shadowOf(web.webView).getWebChromeClient()).onPermissionRequest(request);
        // Nothing is granted until the dialog is answered with its positive button.
        assertEquals(null, granted[0]);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
    }

    @Test
    public void measurementPageOffersBleUploadAndReloadsAfterIt() {
        WebActivity web = open("https://measure-api.example/WebAppDMCenter/page/WFDMCenterMain.aspx", "");
        // This runs the client's page-load callbacks for the first page before the test moves on
        // to the measurement page.
        shadowOf(web.webView).performSuccessfulPageLoadClientCallbacks();
        web.webView.loadUrl("https://measure-api.example/WebAppDMCenter/page/Measurement.aspx");
        Screens.settle(100);
        // requestState holds the upload view that the measurement page adds to rootLayout.
        View upload = web.requestState.getView();
        assertEquals(web.rootLayout, upload.getParent());
        // On the measurement page the view starts BluetoothListActivity for a result with request
        // code 1. A RESULT_OK answer with REFRESH "1" reloads the WebView exactly once.
        upload.performClick();
        Screens.settle(300);
        ShadowActivity.IntentForResult ble = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(BluetoothListActivity.class.getName(), ble.intent.getComponent().getClassName());
        assertEquals(1, ble.requestCode);
        shadowOf(web).receiveResult(ble.intent, Activity.RESULT_OK, new Intent().putExtra("REFRESH", "1"));
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());

        // On the community main page the same view starts QRCodeActivity as a plain start, without
        // asking for a result.
        web.webView.loadUrl("https://webquery.example/SmartCommunity/WFSmartComMain.aspx");
        Screens.settle(100);
        web.requestState.getView().performClick();
        Screens.settle(300);
        assertEquals(QRCodeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
