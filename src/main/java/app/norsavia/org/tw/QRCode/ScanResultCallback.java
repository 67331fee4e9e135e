/*
 * Receives each decoded barcode from QRCodeActivity's scanner. It pauses scanning so that
 * continuous decoding stops firing, opens QRcodeScanActivity with the text as the "qrcodeurl"
 * extra, and shows the text in a short toast. Scanning starts again through the activity's
 * onResume.
 */
package app.norsavia.org.tw.QRCode;

import android.content.Intent;
import android.widget.Toast;

import app.norsavia.org.tw.QRcodeScanActivity;

import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.google.zxing.ResultPoint;

final class ScanResultCallback implements BarcodeCallback
{
    final QRCodeActivity activity;

    ScanResultCallback(QRCodeActivity qrcodeactivity) {

        activity = qrcodeactivity;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        QRCodeActivity qrCodeActivity=activity;
        qrCodeActivity.barcodeView.pause();
        result
                .getText();
        String s=result.getText();
        Intent intent = new Intent(qrCodeActivity,QRcodeScanActivity.class);
        // The receiving activity reads the decoded text under this exact extra key.
        intent.putExtra("qrcodeurl", s);
        qrCodeActivity.startActivity(intent);
        Toast.makeText(qrCodeActivity, "Result:" + result.getText(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void possibleResultPoints(List<ResultPoint> list) {
    }
}
