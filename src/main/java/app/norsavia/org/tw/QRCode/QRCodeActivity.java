/*
 * A screen that scans QR codes continuously with a DecoratedBarcodeView and asks for camera
 * permission if it is missing. Each decoded result goes to ScanResultCallback. Camera decoding is
 * paused and resumed with the activity lifecycle. As a ResultListener, onResponse sets
 * AppState.debugMode from a response string and changes a button background to match.
 */
package app.norsavia.org.tw.QRCode;

import android.view.KeyEvent;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.BasicActivity;

import app.service.AppState;

import app.webtask.ResultListener;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QRCodeActivity extends BasicActivity implements ResultListener
{

    public void initViews()
    {
        // The layout must be in place before the barcodeView lookup below.
        setContentView(app.norsavia.org.tw.R.layout.activity_qrcode);
        super.initViews();
        setIconsVisible(Boolean.valueOf(true));
        barcodeView = (DecoratedBarcodeView)findViewById(app.norsavia.org.tw.R.id.zxingBarcode);
        barcodeView.setStatusText("");
        // Decoding keeps running after a hit; ScanResultCallback pauses the view on each result.
        barcodeView.decodeContinuous(new ScanResultCallback(this));
        // Any value other than PERMISSION_GRANTED (0) starts a request with request code 0, whose
        // answer comes back in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0)
            ActivityCompat.requestPermissions(this, new String[] {
                    "android.permission.CAMERA"
            }, 0);
        titleView.setText(getString(app.norsavia.org.tw.R.string.item_qrcode));
    }

    public void onPasswordChanged(String s)
    {
    }

    public void onRequestPermissionsResult(int i, String permissions[], int grantResults[])
    {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        // With request code 0 and an empty grantResults array, the request is made again if the
        // permission is still missing; every other outcome resumes the scanner.
        if(i == 0 && grantResults.length < 1)
        {
            if(ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0)
                ActivityCompat.requestPermissions(this, new String[] {
                        "android.permission.CAMERA"
                }, 0);
        } else
        {
            barcodeView.resume();
        }
    }

    public void onResponse(String s) {
        // A null response keeps the previous debugMode; only the exact text "1" turns it on, and
        // anything else turns it off.
        if(s != null)
            AppState.debugMode = s.contentEquals("1");
        Button btn =(Button)findViewById(R.id.DetialphoneCallBtn);
        int bgres;
       // The button background follows the debugMode value now in force, whether this response set
       // it or not.
       if((AppState.debugMode)==true)
       {
           bgres=R.drawable.mynewmessage_btn_clickevent;
       }
        else
            bgres = R.drawable.mymessage_btn_clickevent;


        btn.setBackgroundResource(bgres);

    }

    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
         // finish() is called, and the event is still passed on to super.onKeyDown.
         if( i == 4 || keyevent.getAction() == 4)
        {
        finish();
        }

        return super.onKeyDown(i, keyevent);
    }

    public void onPause()
    {
        super.onPause();
        // Paired with resume() in onResume.
        barcodeView.pause();
    }

    public void onResume()
    {
        super.onResume();
        barcodeView.resume();
    }

    DecoratedBarcodeView barcodeView;
}
