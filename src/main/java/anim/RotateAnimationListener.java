package anim;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import app.norsavia.org.tw.NewMultiOptionActivity;

/**
 * Ends a screen's turn. Kind 1 is the guest flip of the login screen: after the first half of the
 * turn the visitor goes on to the main menu and the turned layout is set straight again. Kind -2
 * is the main menu turned edge-on by the back key: the menu closes.
 */
public class RotateAnimationListener implements Animation.AnimationListener {
    final Activity activity;
    final FrameLayout layout;
    final int kind;

    public RotateAnimationListener(Activity activity, FrameLayout layout, int kind) {
        this.activity = activity;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (kind == 1) {
            layout.clearAnimation();
            activity.startActivity(new Intent(activity, NewMultiOptionActivity.class));
        } else if (kind == -2) {
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
