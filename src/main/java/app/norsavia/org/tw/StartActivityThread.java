/*
 * Opens a screen from a background thread for a ThreadStartClickListener: mode 0 starts
 * BluetoothListActivity for a result with request code 1, and any other mode starts
 * QRCodeActivity. Both modes reach the activity through the listener's owner.target, which must be
 * a WebiConActivity.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.view.View;

import app.norsavia.org.tw.BluetoothCust.BluetoothListActivity;
import app.norsavia.org.tw.QRCode.QRCodeActivity;

final class StartActivityThread extends Thread
{
  public final int mode;
  final View.OnClickListener listener;
  
  public StartActivityThread(View.OnClickListener operand, int mode)
  {
    super();
    this.mode = mode;
    this.listener = operand;
  }
  
  public final void run()
  {
    switch (mode) {
    case 0: 
      // The thread was built with no Runnable, so super.run() does nothing here.
      super.run();
      Intent intent = new Intent();
      intent.setClass((WebiConActivity)((ThreadStartClickListener)listener).owner.target, BluetoothListActivity.class);
      ((WebiConActivity)((ThreadStartClickListener)listener).owner.target).startActivityForResult(intent, 1);
      return;
    }
    super.run();
    Intent intent = new Intent((WebiConActivity)((ThreadStartClickListener)listener).owner.target, QRCodeActivity.class);
    ((WebiConActivity)((ThreadStartClickListener)listener).owner.target).startActivity(intent);
  }
}
