/*
 * Shows the privacy policy from a bundled HTML asset in a full-screen, non-cancellable dialog with
 * an agree checkbox and two buttons. The checkbox drives AgreeCheckListener, which toggles the
 * agree button; agree goes through DialogButtonListener mode 0 to create a new member, and cancel
 * through mode 1 back to the login dialog. Both ResultListener callbacks are empty, so results
 * delivered here are ignored.
 */
package app.membership;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.activity.HomeActivity;

import app.service.AppState;
import app.webtask.ResultListener;

public final class MemberAgreementDialog extends Dialog implements ResultListener {
    BaseActivity2 activity;
    /**
     * Density floored at 1; padding is 10 units on tablets and 3 on phones, e.g. 20 and 6 pixels
     * at density 2.
     */
    private int unitSize = Math.max(1, AppState.density);
    /**
     * Created by a field initializer, so it already exists when the constructor body attaches it
     * to the checkbox.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new AgreeCheckListener(this);
    private LinearLayout agreementLayout;
    private WebView policyView;
    /**
     * Package-visible so AgreeCheckListener can enable and restyle it.
     */
    Button agreeButton;
    private Button cancelButton;
    private CheckBox agreeCheckBox;

    public MemberAgreementDialog(HomeActivity activity) {
        super(activity);
        this.setContentView(R.layout.applycreate_member_agreement_layout);
        this.activity = activity;
        this.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // MATCH_PARENT on both axes makes the dialog window fill the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.agreementLayout = (LinearLayout) this.findViewById(R.id.agreementLinearLayout);
        this.policyView = (WebView) this.findViewById(R.id.wvAgreement);
        this.agreeButton = (Button) this.findViewById(R.id.applyAgreeBtn);
        this.cancelButton = (Button) this.findViewById(R.id.cancelAgreeBtn);
        this.agreeCheckBox = (CheckBox) this.findViewById(R.id.applyAgreeCheckBox);
        this.agreeCheckBox.setOnCheckedChangeListener(this.checkListener);
        this.agreeButton.setGravity(Gravity.CENTER);
        this.cancelButton.setGravity(Gravity.CENTER);
        this.agreeCheckBox.setTextColor(-16777216);
        int padding;
        if (AppState.isTablet) {
            this.agreeButton.setTextSize(26.0F);
            this.cancelButton.setTextSize(26.0F);
            this.agreeCheckBox.setTextSize(16.0F);
            padding = 10 * this.unitSize;
            // Tablets pad the whole agreement layout, while phones pad only the checkbox.
            this.agreementLayout.setPadding(padding, padding, padding, padding);
        } else {
            this.agreeButton.setTextSize(16.0F);
            this.cancelButton.setTextSize(16.0F);
            this.agreeCheckBox.setTextSize(10.0F);
            padding = 3 * this.unitSize;
            this.agreeCheckBox.setPadding(padding, padding, padding, padding);
        }

        this.policyView.loadUrl("file:///android_asset/PrivacyPolicy.html");
        this.policyView.getSettings().setJavaScriptEnabled(true);
        this.policyView.getSettings().setSupportZoom(true);
        this.policyView.getSettings().setBuiltInZoomControls(true);
        this.policyView.getSettings().setUseWideViewPort(true);
        this.policyView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.policyView.getSettings().setLoadWithOverviewMode(true);
        this.agreeButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.cancelButton.setOnClickListener(new DialogButtonListener(this, 1));
    }

    @Override
    public final void onPasswordChanged(String address) {
    }

    @Override
    public final void onResponse(String serviceType) {
    }
}
