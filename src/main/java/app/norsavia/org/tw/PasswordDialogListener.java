/*
 * Handles the confirm button of a change-password dialog. It first dismisses the dialog. If the
 * member ID or new password field is empty, it shows an alert; otherwise it sends both values with
 * fixed service credentials and hospital number 01 through a WebRequestTask. The HomeClockActivity
 * receives the request's result as its listener.
 */
package app.norsavia.org.tw;

import android.content.DialogInterface;
import android.widget.EditText;

import app.phone.AlertHelper;
import app.webtask.WebRequestTask;

import java.util.HashMap;

final class PasswordDialogListener implements DialogInterface.OnClickListener {
   final EditText memberIdField;
   final HomeClockActivity activity;
   final EditText newPasswordField;

   @Override
   public final void onClick(DialogInterface dialog, int flag) {
      dialog.dismiss();
      // Only fully empty text is refused; a value of just spaces passes the check and is sent.
      if(memberIdField.getText().toString().isEmpty() || newPasswordField.getText().toString().isEmpty()) {
         AlertHelper.getInstance(this.activity).showAlert(R.string.Message, this.activity.getString(R.string.ModifyPasswordEmptyMessage), this.activity.getString(R.string.ConfirmOK));
      } else {
         WebRequestTask requestTask = new WebRequestTask(this.activity);
         requestTask.setListener(this.activity);
         String memberId = memberIdField.getText().toString();
         String newPassword = newPasswordField.getText().toString();
         HashMap params = new HashMap();
         params.put("WSPassword", "YOUR_WS_PASSWORD");
         params.put("WSuserid", "YOUR_WS_USER_ID");
         params.put("hospno", "01");
         params.put("newpasswd", newPassword);
         params.put("member_id", memberId);
         // Parameters must be set before execute starts the request, since the task reads them
         // when it runs.
         requestTask.setParams(params);
         requestTask.selectUrl(2);
         requestTask.execute(new Void[0]);
      }
   }

   PasswordDialogListener(HomeClockActivity activity, EditText memberIdField, EditText newPasswordField) {
      this.activity = activity;
      this.memberIdField = memberIdField;
      this.newPasswordField = newPasswordField;
   }
}
