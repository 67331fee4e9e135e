/*
 * Opens the app's web screens directly by intent after StandInServer.start and reads what each web
 * view loaded, while PostingWebView records any POST body. Members are logged in through
 * MainMenuTest.login, and their member number with AppState.notice makes up the expected posted
 * form. MapHelper statics choose which function the shared WebviewActivity shows. After each test,
 * FileProvider's static cache of roots is emptied.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.service.AppState;
import helper.MapHelper;
import standin.MemberService;
import standin.StandInServer;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The hospital's web screens that the main menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class WebScreensTest {

    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** FileProvider keeps each authority's roots in a static map: this test's folders go with it. */
    @After
    public void forgetFileRoots() throws Exception {
        // sCache is private and static, keyed by authority; it is reached by reflection and
        // cleared, or the next test's FileProvider would reuse this one's roots.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * extras are read as key, value pairs: {"url", u, "title", t} gives two string extras. The 300
     * ms settle lets the page load and post before the caller checks.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Screens.open(intent);
        Screens.settle(300);
        return activity;
    }

    @Test
    public void eachScreenPostsTheMembersFormAndWalksBack() {
        MemberService.Member m = MainMenuTest.login("W200");
        // The form each member screen must post begins with token type D2, the token, the member
        // number and hospital alias 1, up to WSuserid.
        String form = "&tokentype=D2&tokenid=" + AppState.notice + "&memberno=" + m.memberNo + "&hospaliasno=1&WSuserid=";
        Object[][] screens = {
            {WebSettingActivity.class, "/WPAppWebQuery/WFMemberSet.aspx"},
            {WebMyMessageActivity.class, "/portal/WFNotificationMessage.aspx"},
            {WebCapdActivity.class, "/Webappdialysis/WFdialysisMain.aspx"},
            {WebRheumActivity.class, "/WebAppRheumatology/WFRheumatologyMain.aspx"},
            {WebShareDecisionActivity.class, "/WPAppWebQuery/WFShareDecision.aspx"},
        };
        // Each of the five screens loads its path into the view with id WebSettingView; the body
        // is URL-decoded before the prefix check, since it may arrive encoded.
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) s[0]);
            WebView web = screen.findViewById(R.id.WebSettingView);
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith((String) s[1]));
            assertTrue(URLDecoder.decode(PostingWebView.postedBody(web), StandardCharsets.UTF_8).startsWith(form));
        }
        // The sign screen carries the member number and hospital in its query string instead of a
        // posted form.
        WebSignExecuteActivity sign = open(WebSignExecuteActivity.class);
        assertEquals("https://webquery.hospital.example/app/sign.html?crtno=" + m.memberNo + "&hospno=1",
                shadowOf((WebView) sign.findViewById(R.id.WebSettingView)).getLastLoadedUrl());

        // The dialysis pages: back walks to the page before; the page's MobileLaw.call dials.
        WebCapdActivity capd = open(WebCapdActivity.class);
        // Two history entries let goBack succeed, so the back button steps the page back once and
        // the screen does not finish.
        shadowOf(capd.webView).pushEntryToHistory("https://portal.hospital.example/Webappdialysis/WFdialysisMain.aspx");
        shadowOf(capd.webView).pushEntryToHistory("https://portal.hospital.example/Webappdialysis/WFdialysisDetail.aspx");
        capd.findViewById(R.id.backDetialBtn).performClick();
        assertEquals(1, shadowOf(capd.webView).getGoBackInvocations());
        assertTrue(!capd.isFinishing());
        ((PhoneBridge) shadowOf(capd.webView).getJavascriptInterface("MobileLaw")).call("0422052121");
        Intent dial = shadowOf(capd).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0422052121", dial.getDataString());
    }

    @Test
    public void iConPostsItsUrlTakesFilesAndShowsFloatingButtons() {
        MemberService.Member m = MainMenuTest.login("W201");
        String url = "https://WPAppWebQuery.hospital.example/WebAppDMCenter/WFDMCenterMain.aspx";
        WebiConActivity icon = open(WebiConActivity.class, "url", url, "title", "智能糖尿病");
        assertEquals(url, shadowOf(icon.webView).getLastLoadedUrl());
        // The given url is loaded, and the member part of the form is posted to it.
        assertTrue(PostingWebView.postedBody(icon.webView).contains("&memberno=" + m.memberNo + "&hospaliasno=1&"));

        // The page's file input: the camera writes the photo through the app's FileProvider.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        // With CAMERA granted, the chooser returns true and shows a dialog; MainMenuTest.confirm
        // accepts it, which leads to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertTrue(shadowOf(icon.webView).getWebChromeClient().onShowFileChooser(icon.webView, callback, null));
        MainMenuTest.confirm();
        ShadowActivity.IntentForResult camera = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output Uri uses the app's FileProvider authority; on RESULT_OK with no data, the
        // callback gets that file, whose name ends in _upload.png.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("app.norsavia.org.tw.fileProvider", output.getAuthority());
        shadowOf(icon).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(chosen[0][0].getPath().endsWith("_upload.png"));

        // ... or the gallery.
        assertTrue(shadowOf(icon.webView).getWebChromeClient().onShowFileChooser(icon.webView, callback, null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.settle(100);
        ShadowActivity.IntentForResult gallery = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        shadowOf(icon).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals("content://media/external/images/7", chosen[0][0].toString());

        // The measurement page gets one upload button (also after a reload); it opens the meter list.
        RelativeLayout root = icon.findViewById(R.id.rlView);
        // views counts the layout's children before any floating button is added, so the later
        // counts are measured against it.
        int views = root.getChildCount();
        String measurement = "https://WPAppWebQuery.hospital.example/WebAppDMCenter/page/Measurement.aspx";
        shadowOf(icon.webView).getWebViewClient().onPageFinished(icon.webView, measurement);
        // Finishing the measurement page twice must still add only one button, so a reload does
        // not stack them.
        shadowOf(icon.webView).getWebViewClient().onPageFinished(icon.webView, measurement);
        assertEquals(views + 1, root.getChildCount());
        root.getChildAt(views).performClick();
        Screens.settle(300);
        // The measurement page's button starts BluetoothListActivity for a result.
        assertEquals(app.norsavia.org.tw.BluetoothCust.BluetoothListActivity.class.getName(),
                shadowOf(icon).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The smart-community page's button scans a QR code instead; another page has none.
        shadowOf(icon.webView).getWebViewClient().onPageFinished(icon.webView, "https://x.example/WPAppWebCase/SmartCommunity/WFSmartComMain.aspx");
        assertEquals(views + 1, root.getChildCount());
        root.getChildAt(views).performClick();
        Screens.settle(300);
        assertEquals(app.norsavia.org.tw.QRCode.QRCodeActivity.class.getName(), shadowOf(icon).getNextStartedActivity().getComponent().getClassName());
        shadowOf(icon.webView).getWebViewClient().onPageFinished(icon.webView, "https://x.example/other.aspx");
        assertEquals(views, root.getChildCount());
    }

    @Test
    public void functionBrowserAndPdfViewer() {
        MemberService.Member m = MainMenuTest.login("W202");
        // A GET function (type 2): the hospital's traffic page.
        MapHelper.selectedFunction = 1;
        MapHelper.selectedType = 2;
        WebviewActivity traffic = open(WebviewActivity.class);
        assertEquals("院內交通", ((TextView) traffic.findViewById(R.id.DetialToolbarTitle)).getText().toString());
        assertEquals("http://203.0.113.10:2181/apptest/traffic.php?locale=zh-Hant&hospaliasno=1", shadowOf(traffic.globalWebView).getLastLoadedUrl());
        assertEquals(null, PostingWebView.postedBody(traffic.globalWebView));
        // A message notification's page (58) posts its date and number.
        MapHelper.selectedFunction = 58;
        MapHelper.selectedType = 1;
        // With type 1 and function 58, the Ndate and Nseq extras lead the posted form, ahead of
        // the token, member and WS fields.
        WebviewActivity note = open(WebviewActivity.class, "Ndate", "1130305", "Nseq", "12");
        assertEquals("&Ndate=1130305&Nseq=12&tokentype=D2&tokenid=" + AppState.notice + "&memberno=" + m.memberNo
                + "&hospaliasno=1&WSuserid=YOUR_WS_USER&WSPassword=YOUR_WS_PASSWORD", PostingWebView.postedBody(note.globalWebView));

        // The PDF screen wraps the given url in Google's gview embed URL instead of loading it
        // directly.
        WebPDFActivity pdf = open(WebPDFActivity.class, "url", "https://webquery.example/edu/diabetes.pdf");
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://webquery.example/edu/diabetes.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.PDFwebView)).getLastLoadedUrl());
    }
}
