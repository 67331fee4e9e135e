/*
 * Tests the QR path. The menu's QR icon starts QRCodeActivity, which asks for the camera, and a
 * result is injected as if the camera had decoded it. The scan must then open QRcodeScanActivity,
 * which loads the URL and posts the token only for the hospital's hosts. The two bundled decoders
 * are also checked on images built here: a Data Matrix symbol from zxing's writer, and a MaxiCode
 * symbol assembled by hand from codewords, Reed-Solomon checks and zxing's bit layout.
 */
package app.norsavia.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import app.norsavia.org.tw.QRCode.QRCodeActivity;
import app.service.AppState;
import barcode.maxicode.MaxiCodeReader;
import core.ErrorLogger;
import datamatrix.DataMatrixReader;
import standin.MemberService;
import standin.StandInServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The QR scanner and its result page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class QrScanTest {

    /**
     * Every test here starts the server; the login and the result page's requests depend on it.
     */
    @Before
    public void server() throws Exception {
        StandInServer.start();
    }

    /** What the camera's decoder does with a decoded frame: it posts the result to the view's handler. */
    static void decoded(QRCodeActivity scanner, String text) throws Exception {
        // BarcodeView keeps its result handler in a private field, so reflection fetches it. The
        // message is then sent to that handler with the same what-code zxing uses for a successful
        // decode.
        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.zxingBarcode)).getBarcodeView();
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // Only the text and format matter to the scanner; the raw bytes, points and source image
        // are null.
        BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        Screens.settle(100);
    }

    @Test
    public void scanFromTheMenuOpensTheResultPage() throws Exception {
        MemberService.Member m = MainMenuTest.login("Q300");
        NewMultiOptionActivity menu = MainMenuTest.openMenu();
        menu.findViewById(R.id.imgqrcode).performClick();
        QRCodeActivity scanner = Screens.next(menu);
        // The scanner must first ask for the camera. The permission is then granted, and the
        // callback is called by hand with result 0, which is PERMISSION_GRANTED.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA}, new int[] {0});

        String url = "https://AppQuery.clinic.example/WPAppWebQuery/WFQRcode.aspx?id=5";
        decoded(scanner, url);
        Intent next = Screens.nextStarted(scanner);
        assertEquals(url, next.getStringExtra("qrcodeurl"));
        QRcodeScanActivity page = Screens.open(next);
        WebView web = page.findViewById(R.id.WebSettingView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The hospital's host gets the member's token and number, then the hospital alias and the
        // web-service credentials, appended in that order.
        assertEquals("&tokentype=D2&tokenid=" + AppState.notice + "&memberno=" + m.memberNo
                + "&apphospaliasno=1&WSuserid=mobile_app&WSPassword=YOUR_WS_PASSWORD", PostingWebView.postedBody(web));
    }

    @Test
    public void onlyTheHospitalsHostsGetTheToken() {
        MainMenuTest.login("Q301");
        String[][] cases = {
            {"www.example.org/menu", "http://www.example.org/menu", null},
            {"https://AppQuery.clinic.example.evil.example/x", "https://AppQuery.clinic.example.evil.example/x", null},
            {"203.0.113.88/WFQuery.aspx", "http://203.0.113.88/WFQuery.aspx", "&memberno="},
        };
        for (String[] c : cases) {
            QRcodeScanActivity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), QRcodeScanActivity.class).putExtra("qrcodeurl", c[0]));
            WebView web = page.findViewById(R.id.WebSettingView);
            assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
            if (c[2] == null) {
                assertNull(PostingWebView.postedBody(web));
            } else {
                assertTrue(PostingWebView.postedBody(web).contains(c[2]));
            }
        }
        // A guest's post carries the token but no member number.
        ErrorLogger.count = 1;
        QRcodeScanActivity guest = Screens.open(new Intent(RuntimeEnvironment.getApplication(), QRcodeScanActivity.class)
                .putExtra("qrcodeurl", "https://MultiMedia.clinic.example/edu.aspx"));
        assertEquals("&tokentype=D2&tokenid=" + AppState.notice + "&apphospaliasno=1&WSuserid=mobile_app&WSPassword=YOUR_WS_PASSWORD",
                PostingWebView.postedBody(guest.findViewById(R.id.WebSettingView)));
    }

    /**
     * Draws the matrix on a white margin of border pixels on each side, so a w x h matrix with
     * border 20 becomes (w+40) x (h+40). Set bits become opaque black ARGB pixels and everything
     * else opaque white, which the HybridBinarizer turns back into bits.
     */
    static BinaryBitmap image(BitMatrix bits, int border) {
        int w = bits.getWidth() + 2 * border, h = bits.getHeight() + 2 * border;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean on = x >= border && y >= border && x < w - border && y < h - border && bits.get(x - border, y - border);
                pixels[y * w + x] = on ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void dataMatrixReadsBackItsText() throws Exception {
        // The same symbol is decoded twice: once by searching for it, and once with the
        // PURE_BARCODE hint that treats the image as the bare symbol.
        BitMatrix symbol = new DataMatrixWriter().encode("NORSAVIA-0042", BarcodeFormat.DATA_MATRIX, 120, 120);
        DataMatrixReader reader = new DataMatrixReader();
        assertEquals("NORSAVIA-0042", reader.decode(image(symbol, 20)).getText());
        assertEquals("NORSAVIA-0042", reader.decode(image(symbol, 20), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void maxiCodeReadsBackItsMessage() throws Exception {
        // A mode-4 symbol: "HELLO" in code set A (A=1 ... Z=26), padded (33), with its Reed-Solomon words.
        int[] data = new int[94];
        // The first data word is the mode, 4. The letters map as 'H' - 'A' + 1 = 8, so "HELLO"
        // becomes 8, 5, 12, 12, 15, and words 6 to 93 are padding.
        data[0] = 4;
        String text = "HELLO";
        for (int i = 1; i < 94; i++) {
            data[i] = i <= text.length() ? text.charAt(i - 1) - 'A' + 1 : 33;
        }
        // MaxiCode's codewords are 6-bit values, so the checks are computed over GF(64).
        ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
        int[] words = new int[144];
        // The primary message is data words 0 to 9 plus 10 check words; encode writes the checks
        // into the last 10 slots.
        int[] primary = new int[20];
        System.arraycopy(data, 0, primary, 0, 10);
        rs.encode(primary, 10);
        System.arraycopy(primary, 0, words, 0, 20);
        // The other 84 data words are split into even and odd halves of 42. Each half gets 20
        // check words, making 62, and is written back interleaved from word 20. That gives 20 + 2
        // x 62 = 144 words in all.
        for (int parity = 0; parity < 2; parity++) {
            int[] half = new int[62];
            for (int i = 0; i < 42; i++) {
                half[i] = data[10 + 2 * i + parity];
            }
            rs.encode(half, 20);
            for (int i = 0; i < 62; i++) {
                words[20 + 2 * i + parity] = half[i];
            }
        }
        // The symbol's 30 x 33 grid (odd rows half a module right), drawn 10 px a module.
        Field layout = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
        layout.setAccessible(true);
        int[][] bitnr = (int[][]) layout.get(null);
        // A width of 310 leaves room for 30 modules of 10 px plus the 5 px shift of odd rows, and
        // 330 is 33 rows of 10 px.
        BitMatrix drawn = new BitMatrix(310, 330);
        // These two single pixels mark the corners of a 300 x 330 area, 30 by 33 modules of 10 px,
        // even where no data module is dark.
        drawn.set(0, 0);
        drawn.set(299, 329);
        for (int y = 0; y < 33; y++) {
            for (int x = 0; x < 30; x++) {
                int bit = bitnr[y][x];
                // Bit b lives in word b / 6, most significant bit first. For example, bit 7 tests
                // word 1 with mask 1 << (5 - 1) = 16.
                if (bit >= 0 && (words[bit / 6] & (1 << (5 - bit % 6))) != 0) {
                    // A dark module fills a 10 x 10 block, moved 5 px right on odd rows to match
                    // the grid's offset.
                    drawn.setRegion(10 * x + 5 * (y & 1), 10 * y, 10, 10);
                }
            }
        }
        MaxiCodeReader reader = new MaxiCodeReader();
        assertEquals("HELLO", reader.decode(image(drawn, 0)).getText());
        // A blank 60 x 60 image with a 10 px margin has no symbol, so decode must throw
        // NotFoundException. Reaching the next line fails the test.
        try {
            reader.decode(image(new BitMatrix(60, 60), 10));
            throw new AssertionError("a blank image has no symbol");
        } catch (NotFoundException expected) {
        }
    }
}
