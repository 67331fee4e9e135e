/*
 * Builds the non-cancellable member application form inside a HomeActivity. The constructor looks
 * up the views, enlarges the window and text on tablets, then wires three listeners: apply goes to
 * MemberClickListener mode 0 to validate and submit, cancel goes to DialogButtonListener back to
 * the login dialog, and the birthday field opens a date wheel. Field text is copied into the
 * string fields only when apply is pressed.
 */
package app.membership;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.activity.HomeActivity;

import app.service.AppState;

public final class CreateMemberDialog extends Dialog {
    public String account;
    String name;
    public String birthday;
    public String email;
    /**
     * Date last accepted from the wheel picker; MemberClickListener mode 1 stores it here and
     * copies it into the birthday field.
     */
    String selectedBirthday;
    boolean pickerOpen = false;
    /**
     * Floored at 1 so sizes derived from it never reach zero; on a tablet at density 2 the window
     * becomes 1120 by 920.
     */
    private int density = Math.max(1, AppState.density);
    BaseActivity2 activity;
    /**
     * Sent as the asrtype request parameter when the form is submitted.
     */
    String serviceType = "D2";
    private TextView accountLabel;
    private TextView nameLabel;
    private TextView birthdayLabel;
    private TextView emailLabel;
    EditText accountField;
    EditText nameField;
    EditText birthdayField;
    EditText emailField;

    public CreateMemberDialog(HomeActivity activity) {
        super(activity);
        this.activity = activity;
        this.setContentView(R.layout.applycreate_member_layout);
        this.setTitle("申請會員");
        this.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Button applyButton = (Button) this.findViewById(R.id.applyCreateBtn);
        Button cancelButton = (Button) this.findViewById(R.id.cancelCreateBtn);
        this.accountLabel = (TextView) this.findViewById(R.id.AccountTextView);
        this.birthdayLabel = (TextView) this.findViewById(R.id.BirthdayTextView);
        this.emailLabel = (TextView) this.findViewById(R.id.EmailTextView);
        this.nameLabel = (TextView) this.findViewById(R.id.NameTextView);
        this.accountField = (EditText) this.findViewById(R.id.AccountField);
        this.birthdayField = (EditText) this.findViewById(R.id.BirthDayField);
        this.emailField = (EditText) this.findViewById(R.id.EmailField);
        this.nameField = (EditText) this.findViewById(R.id.NameField);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        if (AppState.isTablet) {
            // 調整Window大小
            params.width = 560 * density;
            params.height = 460 * density;

            // 調整Button文字大小
            applyButton.setTextSize(26.0F);
            cancelButton.setTextSize(26.0F);
            this.accountLabel.setTextSize(26.0F);
            this.nameLabel.setTextSize(26.0F);
            this.birthdayLabel.setTextSize(26.0F);
            this.emailLabel.setTextSize(22.0F);
            this.accountField.setTextSize(26.0F);
            this.nameField.setTextSize(26.0F);
            this.birthdayField.setTextSize(22.0F);
            this.emailField.setTextSize(26.0F);
        } else {
            // 調整Button文字大小
            applyButton.setTextSize(16.0F);
            cancelButton.setTextSize(16.0F);
        }

        // 開始申請會員
        applyButton.setOnClickListener(new MemberClickListener(this, 0, activity));
        // 取消申請
        cancelButton.setOnClickListener(new DialogButtonListener(this, 2));
        // 開啟WheelView(日期選取器)
        View field = (EditText) this.findViewById(R.id.BirthDayField);
        // With focus disabled the field takes no typing, so a tap reaches the click listener that
        // opens the date picker instead.
        field.setFocusableInTouchMode(false);
        field.setFocusable(false);
        field.setOnClickListener(new MemberClickListener(this, 2, field));
    }
}
