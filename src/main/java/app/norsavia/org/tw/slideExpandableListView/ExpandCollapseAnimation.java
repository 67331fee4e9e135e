/*
 * Slides a view open or shut by moving its bottom margin between minus its measured height and 0,
 * asking for a new layout on every frame. Mode 0 expands the view. Any other mode collapses it and
 * sets it GONE at the end. The view's layout params must be LinearLayout.LayoutParams, or the cast
 * throws.
 */
package app.norsavia.org.tw.slideExpandableListView;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public final class ExpandCollapseAnimation extends Animation
{
	private LinearLayout.LayoutParams params;
	private int mode;
	private int height;
	private View view;

    public ExpandCollapseAnimation(View view, int mode)
    {
        this.view = view;
        // The view must be measured before this runs, and the height stays fixed for the whole
        // animation.
        this.height = view.getMeasuredHeight();

        this.params = (LinearLayout.LayoutParams)view.getLayoutParams();

        this.mode = mode;
        if(mode == 0) {
            this.params.bottomMargin = -height;
        } else {
            this.params.bottomMargin = 0;
        }
        
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);

        if(interpolatedTime < 1.0F)
        {
        	int newMode = this.mode;
        
            if(newMode == 0) 
            {
                // With height 200 and time 0.25, mode 0 gives -200 + 50 = -150, while collapsing
                // gives -50.
                params.bottomMargin = -height + ((int)(height * interpolatedTime));
            } 
            else
            {
                params.bottomMargin = -((int)(height * interpolatedTime));
            }
            int bottomMargin = params.bottomMargin;
        }
        else
        {
        	int newMode = this.mode;
            if(newMode == 0) 
            {
                params.bottomMargin = 0;
            }
            else
            {
                params.bottomMargin = -height;
        
                view.setVisibility(View.GONE);
            }
        }    

        // The margin change shows only after this new layout pass.
        view.requestLayout();
    }
}
