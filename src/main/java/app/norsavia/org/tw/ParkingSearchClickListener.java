/*
 * Handles the parking search screen's buttons by mode: 0 sends the entered plate to the parking
 * cars API, 1 and 2 close the screen, 3 opens messages, and any other value opens settings. The
 * lookup only enqueues the request; the reply goes to ApiResponseCallback mode 0, which holds this
 * listener.
 */
package app.norsavia.org.tw;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.service.AppState;
import app.service.ServerOrigin;
import okhttp3.Request;

final class ParkingSearchClickListener implements View.OnClickListener
{
  public final int mode;
  final LocationSearchActivity __owner;
  
  public ParkingSearchClickListener(LocationSearchActivity obj, int mode)
  {
    this.mode = mode;
    this.__owner = obj;
  }
  
  public void onClick(View v)
  {
    switch (mode) {
      case 0: 
        // matches("") is true only for an empty string, so a plate made of spaces still goes
        // through.
        if (__owner.plateField.getText().toString().matches("")) {
          Toast.makeText(__owner.context, "請輸入車號", Toast.LENGTH_LONG).show();
          return;
        }
        // The plate is URL-encoded; parkId is appended as it stands.
        String str = "?API_key=YOUR_API_KEY&Park_ID=" + __owner.parkId + "&Plate=" + Uri.encode(__owner.plateField.getText().toString());
        Request.Builder builder = new Request.Builder();
        builder.url(ServerOrigin.of("http://api.example/api/v1/cars" + str));
        Request request = builder.build();
        __owner.httpClient.getClass();
        // enqueue returns at once, and the callback runs later on the HTTP client's thread.
        __owner.httpClient.newCall(request).enqueue(new ApiResponseCallback(0, this));
        break;
      case 1:
      case 2: 
        __owner.finish();
        break;
      case 3: 
        ((Button)__owner.findViewById(R.id.DetialphoneCallBtn)).setBackgroundResource(R.drawable.mymessage_btn_clickevent);
        AppState.debugMode = false;
        Intent intent = new Intent(v.getContext(), WebMyMessageActivity.class);
        v.getContext().startActivity(intent);
        break;
      default:
        Intent intent2 = new Intent(v.getContext(), WebSettingActivity.class);
        v.getContext().startActivity(intent2);
        break;
    }
  }
}
