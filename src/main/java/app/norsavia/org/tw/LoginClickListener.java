/*
 * Handles the login activity's buttons, with a mode fixed per instance. The modes close the
 * activity, open the member login dialog or dismiss the password dialog. Others open the QR, map,
 * location or web screens, ask before switching to another app, log out, or show a bottom search
 * menu. Most branches read or write fields on the LoginAuthoriteActivity passed in. The dialog's
 * own buttons get LoginClickListener2 objects holding this listener and
 * ForgetPasswordClickListener objects holding that activity. Saved credentials come from
 * AppState.prefs, so the dialog prefills its fields only when that preferences object exists.
 */
package app.norsavia.org.tw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.norsavia.org.tw.QRCode.QRCodeActivity;
import helper.MapHelper;
import app.service.AppState;

import com.alveno.map.ui.activity.XJMapActivity;

import core.ErrorLogger;

final class LoginClickListener
  implements View.OnClickListener
{
  /**
   * Chooses the branch in onClick; it is set once, so each button needs its own instance.
   */
  public final int mode;
  final LoginAuthoriteActivity activity;

  public LoginClickListener(LoginAuthoriteActivity miniwebviewactivity, int mode)
  {
    this.mode = mode;
    activity = miniwebviewactivity;
  }

  public void onClick(View view)
  {
    // Stays empty unless saved credentials are loaded, so the account field is cleared when
    // remembering is off.
    String account = "";
    switch(mode)
      {
      case 0:
        activity.finish();
        break; 

      case 1:
        // isloginnow stops a second dialog from opening: this branch sets it true once the dialog
        // is shown and never clears it.
        if(!activity.isloginnow)
          {
            LayoutInflater inflater = LayoutInflater.from(view.getContext());
            String password = null;
            View dialogView = inflater.inflate(R.layout.member_login_dialog_layout, null);
            // The dialog is stored on the activity as progressDialog, so code holding the activity
            // can reach and close it.
            activity.progressDialog = new Dialog(activity.activity);
            activity.progressDialog.setContentView(dialogView);
            activity.progressDialog.setTitle(R.string.AlertDialogLoginTitle);
            activity.progressDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.setCanceledOnTouchOutside(false);
            // The fields are stored on the activity rather than kept locally, so code holding the
            // activity can read the typed values.
            activity.AccountField = (EditText)dialogView.findViewById(R.id.AccountField);
            activity.PasswordField = (EditText)dialogView.findViewById(R.id.PasswordField);
            ImageButton registerButton = (ImageButton)dialogView.findViewById(R.id.NewMemberApplyRegBtn);
            LinearLayout.LayoutParams registerParams = (LinearLayout.LayoutParams)registerButton.getLayoutParams();
            // The register button gets ForgetPasswordClickListener mode 1 and the forgot-password
            // button gets mode 0.
            registerButton.setOnClickListener(new ForgetPasswordClickListener(activity, 1));
            ImageButton forgetPasswordButton = (ImageButton)dialogView.findViewById(R.id.ForgetPasswordBtn);
            forgetPasswordButton.setOnClickListener(new ForgetPasswordClickListener(activity, 0));
            LinearLayout.LayoutParams forgetPasswordParams = (LinearLayout.LayoutParams)forgetPasswordButton.getLayoutParams();
            CheckBox checkbox = (CheckBox)dialogView.findViewById(R.id.rememberCheckBox);
            checkbox.setOnCheckedChangeListener(activity.LoginTcenterApp);
            Button okButton = (Button)dialogView.findViewById(R.id.loginConfirmOKBtn);
            Button cancelButton = (Button)dialogView.findViewById(R.id.loginConfirmCancelBtn);
            WindowManager.LayoutParams windowParams = activity.progressDialog.getWindow().getAttributes();
            int checkboxDrawable;
            // Tablets get pixel sizes scaled by densityScale: a scale of 2 makes the dialog 960 by
            // 900 and the register button 500 by 140. Phones keep the layout's sizes and only
            // change images and text size.
            if(AppState.isTablet)
              {
                windowParams.width = 480 * activity.densityScale;
                windowParams.height = 450 * activity.densityScale;
                registerButton.setImageResource(R.drawable.crown_member);
                registerParams.width = 250 * activity.densityScale;
                registerParams.height = 70 * activity.densityScale;
                forgetPasswordButton.setImageResource(R.drawable.forget_password);
                forgetPasswordParams.width = 190 * activity.densityScale;
                forgetPasswordParams.height = 70 * activity.densityScale;
                activity.AccountField.setTextSize(26F);
                activity.PasswordField.setTextSize(26F);
                okButton.setTextSize(26F);
                cancelButton.setTextSize(26F);
                checkbox.setTextSize(24F);
                checkboxDrawable = R.drawable.login_checkbox_event_selector;
              } else
              {
                registerButton.setImageResource(R.drawable.crown_member_ldpi);
                forgetPasswordButton.setImageResource(R.drawable.forget_password_ldpi);
                activity.AccountField.setTextSize(16F);
                activity.PasswordField.setTextSize(16F);
                okButton.setTextSize(16F);
                cancelButton.setTextSize(16F);
                checkbox.setTextSize(16F);
                checkboxDrawable = R.drawable.login_checkbox_event_selector_ldpi;
              }
            checkbox.setButtonDrawable(checkboxDrawable);
            // The layout params were changed in place; setting them again makes the buttons take
            // the new sizes.
            registerButton.setLayoutParams(registerParams);
            forgetPasswordButton.setLayoutParams(forgetPasswordParams);
            SharedPreferences prefs = AppState.prefs;
            if(prefs != null)
              {
                // SwitchStatus is the saved remember flag, read as false when it was never stored.
                activity.switchStatus = prefs.getBoolean("SwitchStatus", false);
                if(!activity.switchStatus)
                  {
                    activity.pendingAccount = "";
                    password = "";
                  } else
                    if(activity.switchStatus)
                      {
                        // Both default to "" when unset, which sends them to the fallbacks below.
                        account = AppState.prefs.getString("Account", "");
                        password = AppState.prefs.getString("Password", "");
                        if(account != null && !account.equals(""))
                          {
                            activity.AccountField.setText(account);
                          } else
                          {
                            // When Account is empty, the value comes from decrypting the SPAccount
                            // preference with MapHelper.decryptAes and the key string given here;
                            // the result reaches the field only at the setText further down.
                            account = MapHelper.decryptAes("6E36457634445235724651364141436D556853545972306D75515545624F4469684375654B53364B4253633D", AppState.prefs.getString("SPAccount", ""));
                            AppState.prefs.getString("SPAccount", "");
                          }
                        if(password != null && !password.equals(""))
                          {
                            activity.PasswordField.setText(password);
                          } else
                          {
                            // The same fallback for the password, read from SPPassword.
                            password = MapHelper.decryptAes("4F3048523136723848364265436D75483653546D365670735736714137334F6F37752B532F69535A4479383D", AppState.prefs.getString("SPPassword", ""));
                          }
                        // keep the last four characters and mask them in the field
                        if(account.length() > 5)
                          {
                            // Example: "A123456789" keeps "6789" in pendingAccount and shows
                            // "A12345****"; a six-character "ABCDEF" shows "AB****". Accounts of
                            // five or fewer characters stay unmasked.
                            activity.pendingAccount = account.substring(account.length() - 4);
                            account = account.substring(0, account.length() - 4);
                            for(int j = 0; j < 4; j++)
                              {
                                account = account + "*";
                              }
                          }
                      } else
                      {
                        account = null;
                      }
                // This overwrites the earlier setText, so the field shows the masked form, and the
                // checkbox mirrors the saved flag.
                activity.AccountField.setText(account);
                activity.PasswordField.setText(password);
                checkbox.setChecked(activity.switchStatus);
              }
            // currentMode is static on LoginAuthoriteActivity, so whether this hint shows depends
            // on state set elsewhere.
            if(LoginAuthoriteActivity.currentMode == 7)
              Toast.makeText(activity.activity, "please continue...", Toast.LENGTH_SHORT).show();
            okButton.setOnClickListener(new LoginClickListener2(this, 0));
            cancelButton.setOnClickListener(new LoginClickListener2(this, 1));
            activity.progressDialog.show();
            // Set only after show, marking the dialog as open for the check at the start of this
            // branch.
            activity.isloginnow = true;
          }
        break;

      case 2:
        // Requires that the modify-password dialog was already created and stored on the activity.
        activity.modifyMemberpasswordDialog.dismiss();
        break;

      case 3:
        Intent intent = new Intent(activity, QRCodeActivity.class);
        activity.startActivity(intent);
        break;

      case 4:
        // Asks before switching to another app; LaunchAppClickListener mode 0 handles confirm and
        // mode 1 handles cancel.
        android.app.AlertDialog.Builder builder2 = new AlertDialog.Builder(activity.activity);
        builder2.setTitle(activity.getString(R.string.out_alert_title));
        builder2.setMessage("是否確定要跳轉到『醫指付』進行繳費操作？");
        builder2.setPositiveButton("確定", new LaunchAppClickListener(this, 0));
        builder2.setNegativeButton("取消", new LaunchAppClickListener(this, 1));
        builder2.show();
        break;

      case 5:
        // The base context is not an activity, so the flag 0x10000000 (FLAG_ACTIVITY_NEW_TASK)
        // added below is needed to start from it.
        Context context = activity.getBaseContext();
        Intent intent1 = new Intent(context, XJMapActivity.class);
        intent1.putExtra("map_id", "L4hmohET39");
        intent1.addFlags(0x10000000);
        context.startActivity(intent1);
        break;

      case 6:
        activity.startActivity(new Intent(activity, LocationSearchActivity.class));
        break;

      case 7:
        // Same confirm pattern as mode 4, with LaunchNhiAppClickListener handling the two answers.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity.activity);
        builder1.setTitle(activity.getString(R.string.out_alert_title));
        builder1.setMessage("是否確定要跳轉到『全民健保快易通』？（配合政府宣導）");
        builder1.setPositiveButton("確定", new LaunchNhiAppClickListener(this, 0));
        builder1.setNegativeButton("取消", new LaunchNhiAppClickListener(this, 1));
        builder1.show();
        break;

      case 8:
        // The static MapHelper fields are set first, so they already hold these values when
        // WebviewActivity starts.
        MapHelper.selectedFunction = 20;
        MapHelper.selectedType = 1;
        activity.startActivity(new Intent(activity, WebviewActivity.class));
        break;

      case 9:
        // Logging out resets ErrorLogger.count to 1 and clears LoginSuccess and EmailAddress;
        // commit writes this synchronously before applyRotation runs.
        ErrorLogger.count = 1;
        SharedPreferences loginPrefs = AppState.prefs;
        if(loginPrefs != null)
          {
            SharedPreferences.Editor editor = loginPrefs.edit();
            editor.putBoolean("LoginSuccess", false);
            editor.putString("EmailAddress", "");
            editor.commit();
          }
        activity.applyRotation();
        break;

      default:
        // Any mode above 9 shows a bottom sheet whose five entries each get a
        // SearchOptionClickListener built with this listener, the sheet and an index from 0 to 4.
        final Dialog actionSheet = new Dialog(activity.activity, R.style.CustomTheme);
        actionSheet.setContentView(R.layout.actionsheet_layout);
        TextView actionSheetTitleTv = (TextView)actionSheet.findViewById(R.id.tvActionSheetTitle);
        actionSheetTitleTv.setTextSize(AppState.isTablet ? 30F : 18F);

        TextView byCategoryBtn = (TextView)actionSheet.findViewById(R.id.byCategoryButton);
        byCategoryBtn.setOnClickListener(new SearchOptionClickListener(this, actionSheet, 0));
        TextView byDoctorBtn = (TextView)actionSheet.findViewById(R.id.byDoctorButton);
        byDoctorBtn.setOnClickListener(new SearchOptionClickListener(this, actionSheet, 1));
        TextView byOftenBtn = (TextView)actionSheet.findViewById(R.id.byOftenButton);
        byOftenBtn.setOnClickListener(new SearchOptionClickListener(this, actionSheet, 2));
        TextView bySearchBtn = (TextView)actionSheet.findViewById(R.id.bySearchCancelButton);
        bySearchBtn.setOnClickListener(new SearchOptionClickListener(this, actionSheet, 3));
        TextView cancelBtn = (TextView)actionSheet.findViewById(R.id.tvCancel);
        cancelBtn.setOnClickListener(new SearchOptionClickListener(this, actionSheet, 4));

        Window window = actionSheet.getWindow();
        // The slide-up animation is set before show so it applies when the sheet appears; gravity
        // then pins the sheet to the bottom edge.
        window.getAttributes().windowAnimations = R.anim.slide_up;
        actionSheet.show();
        actionSheet.getWindow().setGravity(Gravity.BOTTOM);
        break;
      }
  }

}
