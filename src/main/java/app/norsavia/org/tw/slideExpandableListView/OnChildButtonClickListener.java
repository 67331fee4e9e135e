/*
 * Callback for a clicked child view and its row position.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.View;

public interface OnChildButtonClickListener
{
	public abstract void onChildButtonClick(View view, int position);
}
