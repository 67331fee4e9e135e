/*
 * A two-child ViewFlipper that changes its text with a flip animation while each child's
 * background fades through a TransitionDrawable. The constructor builds both AutoScrollTextView
 * children and loads the flip in and out animations at 700 ms. It then calls setBackground, which
 * builds the two transitions from the given drawable. flipToText writes the new text into the
 * child after the displayed one, restarts both transitions and calls showNext. With two children,
 * the roles swap on every flip.
 */
package app.norsavia.org.tw.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import app.norsavia.org.tw.AutoScrollTextView;
import app.norsavia.org.tw.R;

/***
 * the @{AutoScrollTextView} children are initiated programmatically
 */
public class PrismFlipper extends ViewFlipper {
    /**
     * Reassigned by flipToText: currentText becomes the child shown before the flip and nextText
     * the child shown after it.
     */
    private AutoScrollTextView currentText = null;
    /**
     * Fades the outgoing child from the background to black.
     */
    private TransitionDrawable currentTransition;

    private AutoScrollTextView nextText = null;
    /**
     * Fades the incoming child from white to the background.
     */
    private TransitionDrawable nextTransition;

    private Animation inAnimation = null;
    private Animation outAnimation = null;

    /**
     * Milliseconds, shared by both animations and both background fades.
     */
    private int duration = 700;
    /**
     * Text shown before any flip; setDefaultText replaces it.
     */
    private String text = "PrismFlipper";

    private Drawable background;

    public PrismFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // initiate textViews programmatically
        currentText = new AutoScrollTextView(getContext());
        nextText = new AutoScrollTextView(getContext());
        currentText.setGravity(Gravity.CENTER);
        nextText.setGravity(Gravity.CENTER);

        // by default, show default text
        currentText.setText(text);
        currentText.setTextSize(25);

        inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flipper_to_front);

        inAnimation.setDuration(duration);
        final Animation outUpAnimation  = AnimationUtils.loadAnimation(getContext(), R.anim.roll_to_front);
        outUpAnimation.setDuration(duration);
        final Animation inDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.roll_to_back);
        inDownAnimation.setDuration(duration);

        // default: flipper
        super.setInAnimation(inAnimation);

        outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flipper_to_back);

        outAnimation.setDuration(duration);
        super.setOutAnimation(outAnimation);

        // Order sets the cycle: child 0 shows first, then 1, then 0 again.
        addView(currentText);
        addView(nextText);
        // Goes through the override below, replacing any background with light grey and giving
        // both children their first transition backgrounds.
        this.setBackground(new ColorDrawable(0xFFDDDDDD));
    }

    public final void setDefaultText(final String text) {
        // After a flip, currentText is the child just flipped away, so the change shows once that
        // child is displayed again.
        this.text = text;
        currentText.setText(text);
    }

    public final void setWhiteText() {
        nextText.setTextColor(0xFFFFFFFF);
        currentText.setTextColor(0xFFFFFFFF);
    }

    /***
     * the input text will appear as the target of transition
     *
     * @param text
     *            the text to be display after transition
     */
    public final void flipToText(final String text) {

        // make sure next text is really different from the current visible text
        String currentShownText = nextText.getText().toString();
        // After a flip, nextText is the displayed child, so this compares with what is on screen;
        // before the first flip it holds the hidden child's empty text.
        if (text.equals(currentShownText))
            return;

        // Example: with child 1 of 2 displayed, the target is (1 + 1) % 2 = 0.
        final int displayedChild = getDisplayedChild();

        // the displayed child becomes the current text
        currentText = (AutoScrollTextView) getChildAt(displayedChild);

        // the following child becomes the wanted target
        nextText = (AutoScrollTextView) getChildAt((displayedChild + 1) % getChildCount());
        nextText.setText(text);

        // The same two transitions serve every flip, so they are rewound to their first layer
        // before restarting.
        nextTransition.resetTransition();
        currentTransition.resetTransition();

        // Reattached each flip because the children swap roles, so each drawable moves to the
        // other child.
        currentText.setBackgroundDrawable(currentTransition);
        nextText.setBackgroundDrawable(nextTransition);

        super.setInAnimation(inAnimation);
        super.setOutAnimation(outAnimation);

        // The incoming child fades white to background while the outgoing one fades background to
        // black, over the flip's duration.
        nextTransition.startTransition(duration);
        currentTransition.startTransition(duration);

        super.showNext();
    }

    @Override
    final public void setBackground(final Drawable d) {
        // Builds fades around d: white to d for the incoming child, d to black for the outgoing
        // one.
        background = d;
        final ColorDrawable white = new ColorDrawable(0xFFFFFFFF);
        final ColorDrawable black = new ColorDrawable(0xFF000000);
        final TransitionDrawable t1 = new TransitionDrawable(new Drawable[] { white, background });
        final TransitionDrawable t2 = new TransitionDrawable(new Drawable[] { background, black });
        @SuppressWarnings("unused")
        final TransitionDrawable t3 = new TransitionDrawable(new Drawable[] { background, white });
        @SuppressWarnings("unused")
        final TransitionDrawable t4 = new TransitionDrawable(new Drawable[] { black, background });

        nextTransition = t1;
        currentTransition = t2;

        // Returns early when called before the constructor has created both children; the
        // transitions stay stored for flipToText.
        if (currentText == null || nextText == null)
            return;
        currentText.setBackgroundDrawable(currentTransition);
        nextText.setBackgroundDrawable(nextTransition);
    }
}
