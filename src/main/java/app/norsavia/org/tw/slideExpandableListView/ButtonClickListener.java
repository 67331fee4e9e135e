/*
 * Forwards a clicked child view and the row position captured when it was bound to the list view's
 * listener, ignoring clicks while no listener is set.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.View;

final class ButtonClickListener
	implements View.OnClickListener
{
	final ListViewAdapterWrapper owner;
	
	final int position;

	ButtonClickListener( ListViewAdapterWrapper altViewAdapterWrapper, View view, int i)
	{
		owner = altViewAdapterWrapper;
		position = i;
	}

	@Override
	public final void onClick(View view)
	{
		if(owner.listView.listener != null)
		{
			owner.listView.listener.onChildButtonClick(view, position);
		}
	}
}
