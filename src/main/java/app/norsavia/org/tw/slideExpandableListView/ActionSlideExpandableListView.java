/*
 * A list view that sends any adapter through ListViewAdapterWrapper before handing it to
 * SlideExpandableListView, which wraps it again in a ServiceMenuAdapter. It also stores a
 * child-button listener and the view ids that listener covers.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView
{
	int[]		actionViewIds	= null;
	OnChildButtonClickListener	listener;

	public ActionSlideExpandableListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public ActionSlideExpandableListView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
	}
	
	/**
	 * Stores the listener and ids as given. Calling with no ids leaves a zero-length array, not
	 * null.
	 */
	public final void setActionListener( OnChildButtonClickListener listener, int... actionViewIds )
	{
		this.listener = listener;
		this.actionViewIds = actionViewIds;
	}

	
	/**
	 * The chain is adapter, then ListViewAdapterWrapper, then ServiceMenuAdapter, then ListView.
	 */
	public final void setAdapter( ListAdapter adapter )
	{
		ListViewAdapterWrapper listViewWrapper = new ListViewAdapterWrapper( this, adapter );
		super.setAdapter( listViewWrapper );
	}
}
