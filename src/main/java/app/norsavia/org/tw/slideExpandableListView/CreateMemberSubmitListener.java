/*
 * Handles the member application dialog's buttons. Submit (action 0) reads the four inputs stored
 * on the adapter and runs checks in a fixed order. The first failure shows one warning through
 * AlertHelper and stops. When every check passes and the network is available, it sends a
 * WebRequestTask whose result goes to the adapter. Any other action closes the application dialog.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.util.Patterns;
import android.view.View;

import app.norsavia.org.tw.R;
import app.phone.AlertHelper;
import app.service.AppState;
import app.webtask.WebRequestTask;

import java.util.HashMap;
import java.util.regex.Pattern;

final class CreateMemberSubmitListener implements View.OnClickListener
{
	public final int action;
	final CreateMemberButtonListener owner;

	public CreateMemberSubmitListener( CreateMemberButtonListener owner, int action )
	{
		this.action = action;
		this.owner = owner;
	}

	public final void onClick( View v )
	{
		// msg first holds the account text and is later reused for the warning text.
		String msg;
		int btnTxtID;
		switch ( action )
		{
			case 0:
				msg = owner.owner.owner.memberNameInput.getText( ).toString( );
				String chineseName = owner.owner.owner.memberEmailInput.getText( ).toString( );
				String birthday = owner.owner.owner.memberPhoneInput.getText( ).toString( );
				String email = owner.owner.owner.memberIdInput.getText( ).toString( );
				btnTxtID = R.string.ConfirmOK;
				// Order matters: with both the account and email fields empty, only the account
				// warning appears.
				if ( msg.isEmpty( ) )
				{
					msg = v.getContext( ).getString( R.string.NewMemberAccountFieldMessage );
					AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
				}
				else
					if ( chineseName.isEmpty( ) )
					{
						msg = v.getContext( ).getString( R.string.NewMemberNameFieldMessage );
						AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
					}
					else
						if ( birthday.isEmpty( ) )
						{
							msg = v.getContext( ).getString( R.string.NewMemberBirthDayFieldMessage );
							AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
						}
						else
							if ( email.isEmpty( ) )
							{
								msg = v.getContext( ).getString( R.string.NewMemberEmailFieldMessage );
								AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
							}
							else if(!Pattern.compile("^[0-9a-zA-Z]+$", Pattern.CASE_INSENSITIVE ).matcher(msg).matches() )
							{
								
								msg = v.getContext( ).getString( R.string.NewMemberAccountFieldMessageFormat );
								AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
							}
							else
								if ( Patterns.EMAIL_ADDRESS.matcher( email.trim( ) ).matches( ) || AppState.isValidId( this.owner.owner.owner.memberIdInput.getText( ).toString( ).trim( ) ) )
								{
									// Offline, nothing is sent and an error alert asks for a
									// network.
									if ( !AppState.isNetworkUnavailable( v.getContext( ) ) )
									{
										WebRequestTask copyTask = new WebRequestTask( v.getContext( ) );
										// The adapter receives the task's result, so the form
										// stays open until that callback acts.
										copyTask.setListener( owner.owner.owner );
										AppState.getInstance( );
										// An empty string is sent when no registration_id has been
										// stored.
										String registrationToken =  AppState.prefs.getString( "registration_id", "" );
										HashMap<String, String> params = new HashMap<>( );
										params.put( "atktokenid", registrationToken );
										params.put( "ambaddr", null );
										// The email is sent untrimmed, even though the check above
										// trimmed it.
										params.put( "ambemail", email );
										params.put( "asrtype", "D2" );
										params.put( "ambbgndt", birthday );
										// The account text, checked above to be letters and digits
										// only, is sent as ambno.
										params.put( "ambno", msg );
										copyTask.setParams( params );
										copyTask.selectUrl( 3 );
										copyTask.execute( );
									}
									else
									{
										msg = v.getContext( ).getString( R.string.UseNetworkMessage );
										AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.ErrorMessage, msg, v.getContext( ).getString( btnTxtID ) );
									}
								}
								else
								{
									msg = v.getContext( ).getString( R.string.NewMemberCorrectEmailFieldMessage );
									AlertHelper.getInstance( v.getContext( ) ).showAlert( R.string.WarningMessageTitle, msg, v.getContext( ).getString( btnTxtID ) );
								}

				break;

			default:
				// Cancel on the application dialog.
				owner.owner.owner.createMemberDialog.dismiss( );
		}
	}
}
