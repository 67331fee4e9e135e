/*
 * Ticking the agreement checkbox enables the join button with its active background; unticking
 * disables it with the inactive background. owner.joinButton must be set before the checkbox can
 * change.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.widget.CompoundButton;

import app.norsavia.org.tw.R;

final class MemberAgreementCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ServiceMenuAdapter owner;

	MemberAgreementCheckListener( ServiceMenuAdapter owner )
	{
		this.owner = owner;
	}

	public final void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		if ( isChecked )
		{
			owner.joinButton.setEnabled( true );
			owner.joinButton.setBackgroundResource( R.drawable.save_stroe_healthhistory_clickevent );
		}
		else
		{
			owner.joinButton.setEnabled( false );
			owner.joinButton.setBackgroundResource( R.drawable.save_store_btn_unclick_sharp );
		}
	}
}
