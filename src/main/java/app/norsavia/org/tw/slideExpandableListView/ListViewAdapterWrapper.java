/*
 * Wraps another adapter so that each returned row has a ButtonClickListener on every child whose
 * id is in the list view's actionViewIds. Each listener carries that row's position.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

final class ListViewAdapterWrapper extends ExpandableListWrapperAdapter
{

	final ActionSlideExpandableListView listView;

	ListViewAdapterWrapper(ActionSlideExpandableListView altListView, ListAdapter listadapter)
	{
		super(listadapter);
		listView = altListView;
		
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup viewgroup)
	{
		View view2 = wrapped.getView(position, view, viewgroup);
		
		// With no ids set, or no row view, the row is returned unchanged.
		if(listView.actionViewIds != null && view2 != null)
		{
			for(int btnId: listView.actionViewIds) 
			{
				View childView = ((Button)view2.findViewById(btnId));
				if(childView != null)
				{
					View view1 = childView.findViewById(btnId);
					view1.setOnClickListener(new ButtonClickListener(this, view2, position));
				}
			}
		}
		
		return view2;
	}
}
