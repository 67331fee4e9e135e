/*
 * Handles the buttons of a prompt dialog. Action 0 only dismisses it. Any other action dismisses
 * it and builds the signing dialog, storing that dialog and its join button on the owning
 * ServiceMenuAdapter. It wires the checkbox to the adapter's checkedChangeListener, loads the
 * privacy page into a WebView, and attaches CreateMemberButtonListener to join and cancel. Those
 * listeners hold this instance, so they reach the adapter through owner.owner.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

import app.norsavia.org.tw.R;
import app.service.AppState;

final class AgreementDialogListener implements DialogInterface.OnClickListener
{
	public final int action;
	final ServiceMenuAdapter owner;

	public AgreementDialogListener( ServiceMenuAdapter owner, int action )
	{
		this.action = action;
		this.owner = owner;
	}

	public final void onClick( DialogInterface dialog, int which )
	{
		// The branch comes from the action fixed at construction; the clicked button index in
		// which is not read.
		switch ( action )
		{
			case 0: dialog.dismiss( );
				break;

			default:
				dialog.dismiss( );
				LayoutInflater factory = LayoutInflater.from( owner.dialogAnchor.getContext( ) );
				// The view is inflated with no parent and then becomes the dialog's whole content.
				final View joinMemberView = factory.inflate( R.layout.applycreate_member_agreement_layout, null );
				owner.joinMemberDialog = new Dialog(owner.dialogAnchor.getContext( ));
				owner.joinMemberDialog.setTitle("簽署同意書");
				owner.joinMemberDialog.setContentView(joinMemberView);
				owner.joinMemberDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
				// With cancel and outside touch both off, the dialog closes only through the join
				// or cancel button listeners.
				owner.joinMemberDialog.setCancelable(false);
				owner.joinMemberDialog.setCanceledOnTouchOutside(false);
				LinearLayout linearLayout = ( LinearLayout ) owner.joinMemberDialog.findViewById( R.id.agreementLinearLayout );
				WebView wv = (WebView) owner.joinMemberDialog.findViewById(R.id.wvAgreement);
				// Kept on the adapter because MemberAgreementCheckListener enables and disables
				// this same button when the checkbox changes.
				owner.joinButton = ( Button ) joinMemberView.findViewById( R.id.applyAgreeBtn );
				Button cancelButton = ( Button ) joinMemberView.findViewById( R.id.cancelAgreeBtn );
				CheckBox checkbox = ( CheckBox ) joinMemberView.findViewById( R.id.applyAgreeCheckBox );
				// Runs after joinButton is assigned, so the check listener never sees a null
				// button.
				checkbox.setOnCheckedChangeListener( owner.checkedChangeListener );
				owner.joinButton.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
				cancelButton.setGravity( Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
				checkbox.setTextColor( Color.BLACK );
				DisplayMetrics outMetrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) owner.dialogAnchor.getContext().getSystemService(Context.WINDOW_SERVICE);
				wm.getDefaultDisplay().getMetrics( outMetrics );
				ImageButton zoomInButton = ( ImageButton ) owner.joinMemberDialog.findViewById( R.id.zoomInButton );
				ImageButton zoomOutButton = ( ImageButton ) owner.joinMemberDialog.findViewById( R.id.zoomOutButton );
				int agreementImageId;
				BitmapFactory.Options localOptions = new BitmapFactory.Options( );
				localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				localOptions.inPurgeable = true;
				localOptions.inInputShareable = true;
				// Padding is given in pixels as dp times owner.density. For example, a density of
				// 2 makes the tablet layout's 10 into 20 pixels and the phone checkbox's 3 into 6.
				if ( AppState.isTablet )
				{
					checkbox.setTextSize( 16 );
					linearLayout.setPadding( 10 * owner.density, 10 * owner.density, 10 * owner.density, 10 * owner.density );
					agreementImageId = R.drawable.app_agreement;
				}
				else
				{
					owner.joinButton.setTextSize( 18 );
					cancelButton.setTextSize( 18 );
					checkbox.setTextSize( 10 );
					checkbox.setPadding( 3 * owner.density, 3 * owner.density, 3 * owner.density, 3 * owner.density );
					agreementImageId = R.drawable.app_agreement_ldpi;
				}
				// The stream is closed in the finally block even if decoding throws. An
				// IOException from close is ignored.
				InputStream agreementStream = owner.dialogAnchor.getContext( ).getResources( ).openRawResource( agreementImageId );
				try
				{
					BitmapFactory.decodeStream( agreementStream, null, localOptions );
				}
				finally
				{
					try
					{
						agreementStream.close( );
					}
					catch ( IOException e )
					{
					}
				}
				// The page comes from the app's bundled assets, with zoom and overview layout set
				// so it first shows fitted to the width.
				wv.loadUrl("file:///android_asset/PrivacyPolicy.html");
				WebSettings webSettings = wv.getSettings();    
				webSettings.setJavaScriptEnabled(true); 
				webSettings.setSupportZoom(true); 
				webSettings.setBuiltInZoomControls(true); 
				webSettings.setUseWideViewPort(true);
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				webSettings.setLoadWithOverviewMode(true);
				// Join uses action 0, which opens the application form. Cancel uses action 1,
				// which only closes this dialog.
				owner.joinButton.setOnClickListener( new CreateMemberButtonListener(this, 0) );
				cancelButton.setOnClickListener( new CreateMemberButtonListener(this, 1) );

				owner.joinMemberDialog.show();
		}
	}
}
