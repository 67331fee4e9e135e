package app.norsavia.org.tw;

import android.widget.Toast;

import java.io.IOException;
import java.util.Objects;

import model.ApiResponse;

/**
 * Kind 0 handles the parking search reply, with the target being a ParkingSearchClickListener.
 * Other kinds check for an announcement, with the target being a SystemChoiceActivity.
 */
final class ApiResponseCallback implements lc.h_2 {
   final int kind;
   final Object target;

   public ApiResponseCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFailure(lc.g_2 call, IOException e){
      // Failures only build a string; nothing is shown to the user.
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
   public final void onResponse(lc.g_2 call, lc.x0_2 response) throws IOException {
      switch(kind){
         case 0:
            response.toString();
            // Only 200, 403 and 422 are handled, and any other status code is dropped. 422 is the
            // only case that tells the user anything.
            int code = response.h();
            if (code == 200) { // 成功收到响应
               String body = response.a().string();
               m6.m_2 gson = new m6.m_2();
               android.support.v4.media.d_2.w(gson.b(ApiResponse.class, body));
               // The parsed response is never used; this path always ends in a NullPointerException.
               throw null;
            }
            else if (code == 403) { // 没有访问权限
               String body = response.a().string();
            }
            else if (code == 422) { // 请求参数错误
               String body = response.a().string();
               // The target must be the ParkingSearchClickListener that made this call.
               ParkingSearchClickListener psc = (ParkingSearchClickListener)this.target;
               Toast.makeText(psc.activity.activity, "請確認參數", Toast.LENGTH_LONG).show();
            }
            break;
         default:
            String body = response.a().string();
            try {
               oc.a_2 json = new oc.a_2(body);
               // Only the first array element is checked. An empty array, or an isAnnounce value
               // other than exactly "True", shows nothing.
               if (json.h() > 0){
                  if (json.e(0).i("isAnnounce").equals("True")){
                     SystemChoiceActivity s = (SystemChoiceActivity)target;
                     // ClockTicker kind 4 is run on the target activity's UI thread.
                     s.runOnUiThread(new ClockTicker(4, this));
                  }
               }
            } catch (oc.b_2 e) {
               // A malformed body is only logged, and the user sees nothing.
               e.printStackTrace();
               e.toString();
            }
      }
   }
}
