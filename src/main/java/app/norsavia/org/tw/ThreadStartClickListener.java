/*
 * Starts a new StartActivityThread on each tap, mode 0 for the Bluetooth list and any other mode
 * for the QR screen, so onClick returns before the screen opens.
 */
package app.norsavia.org.tw;

import android.view.View;

final class ThreadStartClickListener implements View.OnClickListener
{
  public final int mode;
  final ScanPromptWebViewClient owner;
  
  public ThreadStartClickListener(ScanPromptWebViewClient obj, int mode)
  {
    this.mode = mode;
    this.owner = obj;
  }
  
  public void onClick(View v)
  {
    switch (mode) {
    case 0: 
      new StartActivityThread(this,0).start();
      return;
    }
    new StartActivityThread(this, 1).start();
  }
}
