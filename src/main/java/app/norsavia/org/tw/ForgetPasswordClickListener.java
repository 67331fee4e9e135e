/*
 * Builds one of two modal dialogs on LoginAuthoriteActivity when clicked: index 0 builds the
 * forgotten-password form and any other index builds the membership agreement. Both branches run
 * only while the activity's progressDialog is non-null. They dismiss that dialog and clear
 * isloginnow, and the forms' cancel buttons show it again. The dialogs, input fields and submit
 * button are stored on activity fields, not locals, because LoginButtonListener and the agreement
 * listeners read them later from there.
 */
package app.norsavia.org.tw;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import app.service.AppState;

final class ForgetPasswordClickListener implements View.OnClickListener {
	public final int index;
	final LoginAuthoriteActivity activity;


	public ForgetPasswordClickListener(final LoginAuthoriteActivity LoginAuthoriteActivity, final int index) {
		this.index = index;
		this.activity = LoginAuthoriteActivity;

	}

	@Override
	public final void onClick(final View view) {
		final int index = this.index;
		final LoginAuthoriteActivity actvity = this.activity;

		switch (index) {
		/*
		 * 忘記密碼
		 */
		case 0:
			// When progressDialog is null the whole branch is skipped and the click does nothing.
			if (actvity.progressDialog != null) {
				actvity.progressDialog.dismiss();
				actvity.isloginnow = false;

				final View rootView = (LayoutInflater.from(view.getContext())).inflate(R.layout.forgotten_password_layout,null);
				// A new Dialog is built on every click and replaces the previous reference held by
				// the activity.
				actvity.forgotPasswordDialog = new Dialog(view.getContext());
				actvity.forgotPasswordDialog.setTitle("找回您的密碼");
				actvity.forgotPasswordDialog.setContentView(rootView);
				actvity.forgotPasswordDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				// Back and outside touches cannot close it, which leaves its buttons as the way
				// out.
				actvity.forgotPasswordDialog.setCancelable(false);
				actvity.forgotPasswordDialog.setCanceledOnTouchOutside(false);
				final Button applySendBtn = (Button) rootView.findViewById(R.id.applySendBtn);
				final Button cancelSendBtn = (Button) rootView.findViewById(R.id.cancelSendBtn);

				// These lookups go through the dialog, so they only work after setContentView has
				// attached rootView.
				final TextView newAccountTextView = (TextView) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenAccountTextView);
				final TextView oldPasswordTextView = (TextView) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenBirthdayTextView);
				final TextView confirmPasswordTextView = (TextView) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenEmailTextView);
				// The three fields hold account, birthday and email in that order;
				// LoginButtonListener reads them under the names newAccount, oldPassword and
				// confirmPassword.
				actvity.newAccountField = (EditText) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenAccountField);
				actvity.oldPasswordField = (EditText) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenBirthDayField);
				actvity.confirmPasswordField = (EditText) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenEmailField);
				final float s;
				// On tablets the labels use 26 except the email label, which uses 22. On phones
				// every label uses 16. The fields and buttons always take s.
				if(AppState.isTablet) {
					s = 26.0F;
					newAccountTextView.setTextSize(s);
					oldPasswordTextView.setTextSize(s);
					confirmPasswordTextView.setTextSize(22.0F);
				} else {
					s = 16.0F;
					newAccountTextView.setTextSize(s);
					oldPasswordTextView.setTextSize(s);
					confirmPasswordTextView.setTextSize(s);
				}
				actvity.newAccountField.setTextSize(s);
				actvity.oldPasswordField.setTextSize(s);
				actvity.confirmPasswordField.setTextSize(s);
				applySendBtn.setTextSize(s);
				cancelSendBtn.setTextSize(s);

				/*
				 * 忘記密碼
				 */
				applySendBtn.setOnClickListener(new LoginButtonListener(this, 0));
				// Action 0 on the apply button validates and submits; action 1 on cancel dismisses
				// this dialog and restores the progress dialog.
				cancelSendBtn.setOnClickListener(new LoginButtonListener(this, 1));
				// This is the same view as oldPasswordField, since it has the same id.
				final EditText passwordField = (EditText) (actvity.forgotPasswordDialog).findViewById(R.id.ForgottenBirthDayField);

				// With focus turned off the field does not take typed input; taps go to
				// InputActionListener with mode 2 instead.
				passwordField.setFocusableInTouchMode(false);
				passwordField.setFocusable(false);

				passwordField.setOnClickListener(new InputActionListener(this,
						(EditText)passwordField,2));

				actvity.forgotPasswordDialog.show();
			}
			break;
			
			/*
			 * 註冊-成為會員
			 */
		default:
			// Same guard as the password branch: a null progressDialog makes this click a no-op.
			if (actvity.progressDialog != null) {
				actvity.progressDialog.dismiss();
				actvity.isloginnow = false;

				final View rootView = (LayoutInflater.from(view.getContext())).inflate(R.layout.applycreate_member_agreement_layout,null);
				actvity.confirmDialog = new Dialog(view.getContext());
				actvity.confirmDialog.setTitle("簽署同意書");
				actvity.confirmDialog.setContentView(rootView);
				actvity.confirmDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				actvity.confirmDialog.setCancelable(false);
				actvity.confirmDialog.setCanceledOnTouchOutside(false);

				// -1 is MATCH_PARENT, so the agreement dialog fills the window in both directions.
				actvity.confirmDialog.getWindow().setLayout(-1, -1);
				final LinearLayout agreementLinearLayout = (LinearLayout) actvity.confirmDialog
						.findViewById(R.id.agreementLinearLayout);
				/*
				 * 注意事項 WebView
				 */
				final WebView wvAgreement = (WebView) actvity.confirmDialog
						.findViewById(R.id.wvAgreement);
				// Kept on the activity rather than in a local, like the forgotten-password fields.
				actvity.submitBtn = (Button) rootView.findViewById(R.id.applyAgreeBtn);
				final Button cancelButton = (Button) rootView.findViewById(R.id.cancelAgreeBtn);
				final CheckBox localCheckBox = (CheckBox) (CheckBox) rootView.findViewById(R.id.applyAgreeCheckBox);


				localCheckBox.setOnCheckedChangeListener(actvity.RememberOnClickListener);

				actvity.submitBtn.setGravity(Gravity.CENTER);
				cancelButton.setGravity(Gravity.CENTER);
				// -16777216 is the ARGB value of opaque black.
				localCheckBox.setTextColor(-16777216);

				/**
				 * 注意事項分辨率選圖
				 */
				final Context activity;
				// Tablets get larger text and 10-unit padding around the agreement layout. Phones
				// get smaller text and 3-unit padding on the checkbox only. Both multiply by
				// densityScale, so a scale of 2 gives 20 and 6 pixels.
				int resId;
				if (AppState.isTablet) {
					actvity.submitBtn.setTextSize(26.0F);
					cancelButton.setTextSize(26.0F);
					localCheckBox.setTextSize(16.0F);
					agreementLinearLayout.setPadding(10*(actvity.densityScale), 10*(actvity.densityScale),
							10*(actvity.densityScale), 10*(actvity.densityScale));
					activity = actvity.activity;
					resId = R.drawable.app_agreement;
				} else {
					actvity.submitBtn.setTextSize(16.0F);
					cancelButton.setTextSize(16.0F);
					localCheckBox.setTextSize(10.0F);
					localCheckBox.setPadding(3*(actvity.densityScale), 3*(actvity.densityScale),
							3*(actvity.densityScale), 3*(actvity.densityScale));
					activity = actvity.activity;
					resId = R.drawable.app_agreement_ldpi;
				}
				final BitmapFactory.Options locale = new BitmapFactory.Options();
				locale.inPreferredConfig = Bitmap.Config.RGB_565;
				locale.inPurgeable = true;
				locale.inInputShareable = true;
				final InputStream agreementStream = activity.getResources()
						.openRawResource(resId);
				// The finally block closes the raw resource stream even if decoding throws; an
				// IOException on close is ignored.
				try {
					BitmapFactory.decodeStream(agreementStream, null, locale);
				} finally {
					try {
						agreementStream.close();
					} catch (IOException e) {
						// Nothing more to release.
					}
				}

				// The agreement text comes from a bundled asset page; wide viewport plus overview
				// mode fit the page to the view's width, and zoom controls let the user enlarge
				// it.
				wvAgreement.loadUrl("file:///android_asset/PrivacyPolicy.html");
				wvAgreement.getSettings().setJavaScriptEnabled(true);
				wvAgreement.getSettings().setSupportZoom(true);
				wvAgreement.getSettings().setBuiltInZoomControls(true);
				wvAgreement.getSettings().setUseWideViewPort(true);
				wvAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				wvAgreement.getSettings().setLoadWithOverviewMode(true);
				/*
				 * 成為會員
				 */
				actvity.submitBtn.setOnClickListener(new ApplyMemberClickListener(this,0));
				// Indexes 0 and 1 tell ApplyMemberClickListener which of the two buttons was
				// pressed.
				cancelButton.setOnClickListener(new ApplyMemberClickListener(this,1));
				actvity.confirmDialog.show();
			}
			break;
		}

	}
}
