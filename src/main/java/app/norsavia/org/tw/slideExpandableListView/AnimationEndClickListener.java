/*
 * Clicks the stored view when an animation it listens to ends, so the view's click handling runs
 * after the animation.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndClickListener implements Animation.AnimationListener
{
	final View view;

	AnimationEndClickListener( View view )
	{
		this.view = view;
	}

	public final void onAnimationEnd( Animation animation )
	{
		this.view.performClick( );
	}

	public final void onAnimationRepeat( Animation animation )
	{
	}

	public final void onAnimationStart( Animation animation )
	{
	}
}
