/*
 * Handles the two buttons of the signing dialog. Join (action 0) runs only if that dialog exists.
 * It shows a toast, closes the dialog, and builds the member application dialog. That dialog and
 * its four input fields are stored on the ServiceMenuAdapter reached as owner.owner. The new
 * submit and cancel buttons get CreateMemberSubmitListener, and the birthday field gets a
 * DateFieldClickListener. Any other action closes the signing dialog.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.norsavia.org.tw.R;
import app.service.AppState;

final class CreateMemberButtonListener implements View.OnClickListener
{
	public final int action;
	final AgreementDialogListener owner;

	public CreateMemberButtonListener( AgreementDialogListener owner, int action )
	{
		this.action = action;
		this.owner = owner;
	}

	public final void onClick( View v )
	{
		switch ( action )
		{
			case 0:
				// The signing dialog is set before any join button listener exists, so this check
				// only guards a cleared reference.
				if ( owner.owner.joinMemberDialog != null )
				{
					Toast.makeText(owner.owner.dialogAnchor.getContext( ), "建立新會員", Toast.LENGTH_SHORT).show();
					owner.owner.joinMemberDialog.dismiss( );
					LayoutInflater factory = LayoutInflater.from( v.getContext( ) );
					final View createMemberView = factory.inflate( R.layout.applycreate_member_layout, null );
					owner.owner.createMemberDialog = new Dialog(v.getContext( ));
					owner.owner.createMemberDialog.setTitle("申請會員");
					owner.owner.createMemberDialog.setContentView(createMemberView);
					owner.owner.createMemberDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
					owner.owner.createMemberDialog.setCancelable(false);
					owner.owner.createMemberDialog.setCanceledOnTouchOutside(false);
					Button createBtn = ( Button ) createMemberView.findViewById( R.id.applyCreateBtn );
					Button cancelBtn = ( Button ) createMemberView.findViewById( R.id.cancelCreateBtn );
					TextView accountText = ( TextView ) owner.owner.createMemberDialog.findViewById( R.id.AccountTextView );
					TextView birthdayText = ( TextView ) owner.owner.createMemberDialog.findViewById( R.id.BirthdayTextView );
					TextView emailText = ( TextView ) owner.owner.createMemberDialog.findViewById( R.id.EmailTextView );
					TextView nameText = ( TextView ) owner.owner.createMemberDialog.findViewById( R.id.NameTextView );
					// These four inputs are the fields CreateMemberSubmitListener later reads back
					// from the adapter.
					owner.owner.memberNameInput = ( EditText ) owner.owner.createMemberDialog.findViewById( R.id.AccountField );
					owner.owner.memberPhoneInput = ( EditText ) owner.owner.createMemberDialog.findViewById( R.id.BirthDayField );
					owner.owner.memberIdInput = ( EditText ) owner.owner.createMemberDialog.findViewById( R.id.EmailField );
					owner.owner.memberEmailInput = ( EditText ) owner.owner.createMemberDialog.findViewById( R.id.NameField );
					// On tablets the window size is dp times density. For example, a density of 2
					// gives 1120 by 920 pixels.
					WindowManager.LayoutParams params = owner.owner.createMemberDialog.getWindow( ).getAttributes( );
					if ( AppState.isTablet )
					{
						params.width = 560 * owner.owner.density;
						params.height = 460 * owner.owner.density;
						createBtn.setTextSize( 26 );
						cancelBtn.setTextSize( 26 );
						accountText.setTextSize( 26 );
						birthdayText.setTextSize( 26 );
						emailText.setTextSize( 22 );
						nameText.setTextSize( 26 );
						owner.owner.memberNameInput.setTextSize( 26 );
						owner.owner.memberEmailInput.setTextSize( 26 );
						owner.owner.memberPhoneInput.setTextSize( 22 );
						owner.owner.memberIdInput.setTextSize( 26 );
					}
					else
					{
						createBtn.setTextSize( 16 );
						cancelBtn.setTextSize( 16 );
					}
					// Submit is action 0 and cancel is action 1. Both hold this, so they reach the
					// adapter as owner.owner.owner.
					CreateMemberSubmitListener createMemberSubmitListener = new CreateMemberSubmitListener( this, 0 );
					createBtn.setOnClickListener( createMemberSubmitListener );
					createMemberSubmitListener = new CreateMemberSubmitListener( this, 1 );
					cancelBtn.setOnClickListener( createMemberSubmitListener );
					// Not focusable, so a tap goes to the click listener and opens the date wheel
					// instead of starting text editing.
					EditText birthdayEditText = ( EditText) createMemberView.findViewById( R.id.BirthDayField );
					birthdayEditText.setFocusableInTouchMode( false );
					birthdayEditText.setFocusable( false );
					// Action 1 is the open-picker branch. DateFieldClickListener casts this
					// listener to CreateMemberButtonListener to reach the adapter.
					birthdayEditText.setOnClickListener( new DateFieldClickListener( this, birthdayEditText, 1 ) );
					owner.owner.createMemberDialog.show();
				}
				break;

			default:
				// Cancel on the signing dialog.
				owner.owner.joinMemberDialog.dismiss();
		}
	}
}
