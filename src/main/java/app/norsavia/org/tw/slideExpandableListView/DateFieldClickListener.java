/*
 * Drives the birthday picker with two roles. Action 1, on the birthday field, opens a
 * DateWheelDialog set to the field's text. It sets the adapter's isAnimating flag and hooks an
 * action-0 instance onto the accept button. Action 0 copies the chosen date into the field if the
 * application dialog exists, closes the wheel, and clears the flag.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import app.norsavia.org.tw.R;
import app.phone.DateWheelDialog;
import app.service.AppState;

final class DateFieldClickListener implements View.OnClickListener
{
	public final int action;
	final View.OnClickListener listener;
	final KeyEvent.Callback target;

	/**
	 * For action 1, listener must be a CreateMemberButtonListener and target an EditText. For
	 * action 0, listener is the opening action-1 instance and target the DateWheelDialog.
	 */
	public DateFieldClickListener( View.OnClickListener listener, KeyEvent.Callback target, int action )
	{
		this.action = action;
		this.listener = listener;
		this.target = target;
	}

	public final void onClick( View v )
	{
		DateWheelDialog dateTimeDialog;
		switch ( action )
		{
			case 0:
				dateTimeDialog =  ( ( DateWheelDialog ) target );
				String date = dateTimeDialog.getDate( );
				DateFieldClickListener buttonListener = ( DateFieldClickListener ) listener;
				// Reaches the field through the action-1 instance that opened this wheel.
				if ( ( ( CreateMemberButtonListener ) buttonListener.listener ).owner.owner.createMemberDialog != null )
					( ( EditText ) buttonListener.target ).setText( date );
				dateTimeDialog.dismiss( );
				( ( CreateMemberButtonListener ) buttonListener.listener ).owner.owner.isAnimating = false;
				break;

			default:
				// While the flag is set, further taps on the field open no second wheel. The
				// accept branch clears it.
				if ( !( ( CreateMemberButtonListener ) listener ).owner.owner.isAnimating )
				{
					DateWheelDialog datetimeWheelDialog = new DateWheelDialog( v.getContext( ) );
					String chooseDTString = ( ( EditText ) target ).getText( ).toString( );
					datetimeWheelDialog.setDate( chooseDTString );
					datetimeWheelDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
					datetimeWheelDialog.show( );
					( ( CreateMemberButtonListener ) listener ).owner.owner.isAnimating = true;
					Button acceptButton = ( Button ) datetimeWheelDialog.findViewById( R.id.AcceptBtn );
					if ( AppState.isTablet )
						acceptButton.setTextSize( 26 );
					else
						acceptButton.setTextSize( 16 );
					// Passing this lets the accept handler find both the birthday field and the
					// adapter.
					acceptButton.setOnClickListener( new DateFieldClickListener( this, datetimeWheelDialog, 0 ) );
				}
		}
	}
}
