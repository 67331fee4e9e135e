/*
 * Handles the asynchronous result of an OkHttp request in one of two modes chosen by kind. Kind 0
 * handles a parking lookup: a 200 body is parsed with Gson into ApiResponse, and a Toast is shown
 * through the owner of the ParkingSearchClickListener target. Any other kind parses the body as a
 * JSON array. When the first element's isAnnounce field is the string True, it posts a
 * ClockTickRunnable onto the SystemChoiceActivity target. OkHttp delivers these callbacks off the
 * main thread, which is why every Toast and runnable goes through runOnUiThread.
 */
package app.norsavia.org.tw;

import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.Objects;

import model.ApiResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ApiResponseCallback implements Callback {
   /**
    * Selects the branch in both callbacks: 0 for the parking search, any other value for the
    * announcement check.
    */
   final int kind;
   /**
    * A ParkingSearchClickListener when kind is 0, otherwise a SystemChoiceActivity; each branch
    * casts it without a check, so a mismatch throws ClassCastException.
    */
   final Object target;

   public ApiResponseCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFailure(Call call, IOException e){
      // In both kinds a failed request produces no message on screen; the exception is only turned
      // into text.
      switch(kind){
         case 0:
            Objects.toString(e);
            break;
         default:
            e.toString();
            break;
      }
   }

   @Override
   public final void onResponse(Call call, Response response) throws IOException {
      switch(kind){
         case 0:
            response.toString();
            // Only 200, 403 and 422 are handled, and any other status code is dropped. 200 shows
            // the car found and 422 asks to check the parameters.
            int code = response.code();
            if (code == 200) { // 成功收到响应
               // string() reads the whole body and closes it, so the body can be read only once
               // per response.
               String body = response.body().string();
               Gson gson = new Gson();
               // Gson maps JSON keys onto ApiResponse fields by name, so the keys in the body must
               // match Plate and Park_ID exactly.
               ApiResponse car = gson.fromJson(body, ApiResponse.class);
               // The car found is shown on the search screen's UI thread.
               ParkingSearchClickListener psc = (ParkingSearchClickListener)this.target;
               psc.__owner.runOnUiThread(() -> Toast.makeText(psc.__owner.context, "車號 " + car.Plate + " 在停車場 " + car.Park_ID, Toast.LENGTH_LONG).show());
            }
            else if (code == 403) { // 没有访问权限
               // A 403 body is read, which closes it, and no message is shown.
               String body = response.body().string();
            }
            else if (code == 422) { // 请求参数错误
               String body = response.body().string();
               ParkingSearchClickListener psc = (ParkingSearchClickListener)this.target;
               psc.__owner.runOnUiThread(() -> Toast.makeText(psc.__owner.context, "請確認參數", Toast.LENGTH_LONG).show());
            }
            else {
               // For unmatched codes close() releases the connection; the other branches release
               // it by reading the body with string().
               response.close();
            }
            break;
         default:
            String body = response.body().string();
            try {
               JSONArray json = new JSONArray(body);
               // An empty array does nothing, and only element 0 is examined; a missing isAnnounce
               // key makes getString throw JSONException, which the catch below absorbs.
               if (json.length() > 0){
                  // The comparison is case-sensitive, so only the exact text True triggers the
                  // announcement.
                  if (json.getJSONObject(0).getString("isAnnounce").equals("True")){
                     SystemChoiceActivity s = (SystemChoiceActivity)target;
                     // ClockTickRunnable kind 4 is run on the target activity's UI thread.
                     s.runOnUiThread(new ClockTickRunnable(4, this));
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
               e.toString();
            }
      }
   }
}
