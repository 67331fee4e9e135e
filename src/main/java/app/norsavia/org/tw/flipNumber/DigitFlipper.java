/*
 * Animates one split-flap digit: four image views hold the upper and lower halves of a front and a
 * back card, and each view's tag records which digit it shows. setTargetDigit starts a two-stage
 * flip when the shown digit differs from the target; the upper front half folds to the middle,
 * then the new lower half unfolds from it, and the end of each stage starts the next. Digits only
 * step upward by one, wrapping 9 to 0, and flips repeat until the tag read matches the target.
 */
package app.norsavia.org.tw.flipNumber;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.norsavia.org.tw.R;

final class DigitFlipper implements Animation.AnimationListener {
	
	private Context context;
	
	private ImageView backUpper = null;
	private ImageView backLower = null;
	private ImageView frontUpper = null;
	private ImageView frontLower = null;
	
	private Animation toMiddleAnimation;
	private Animation fromMiddleAnimation;
	
	/**
	 * Clamped to 0..9 by setTargetDigit; currentDigit is re-read from the image tags rather than
	 * trusted between flips.
	 */
	private int targetDigit = 0;
	private int currentDigit = 0;
	
	
	public DigitFlipper(Context context, int id, View view) {
        this.context = context;
		
		this.backUpper = (ImageView) view.findViewById(R.id.FlipMeterSpinner_image_back_upper);
		this.backLower = (ImageView) view.findViewById(R.id.FlipMeterSpinner_image_back_lower);
		this.frontUpper = (ImageView) view.findViewById(R.id.FlipMeterSpinner_image_front_upper);
		this.frontLower = (ImageView) view.findViewById(R.id.FlipMeterSpinner_image_front_lower);
		
		// Zero tags make the first updateDigit read 0 as the shown digit.
		backUpper.setTag(Integer.valueOf(0));
		backLower.setTag(Integer.valueOf(0));
		frontUpper.setTag(Integer.valueOf(0));
		frontLower.setTag(Integer.valueOf(0));

        toMiddleAnimation = AnimationUtils.loadAnimation(this.context, R.anim.flip_point_to_middle);
        toMiddleAnimation.setAnimationListener(this);
        fromMiddleAnimation = AnimationUtils.loadAnimation(this.context, R.anim.flip_point_from_middle);
        fromMiddleAnimation.setAnimationListener(this);

}
	
	/**
	 * init picks which tag is read: the front upper half at the start of a request, the front
	 * lower half after a finished flip, which by then holds the new digit. A tag above 9, or one
	 * that cannot be read as an Integer, counts as 0.
	 */
	private void updateDigit(boolean init) {
		try {
			int tmpDigit = init ? (Integer) frontUpper.getTag() : (Integer) frontLower.getTag();
			if(tmpDigit <= 9) {
				currentDigit = tmpDigit;
			} else {
				currentDigit = 0;
			}
		}catch(Exception e) {
			e.printStackTrace();
			currentDigit = 0;
		}
		// Example: going from 7 to 3 flips through 8, 9, 0, 1, 2 and 3, six flips, stopping once
		// the tag read equals the target.
		if(targetDigit != currentDigit) {
			startFlip(true);
		}
	}
	
	private int nextDigit() {
		if(currentDigit + 1 > 9) {
			return 0;
		} else {
			return currentDigit + 1;
		}
	}
	
	private static void setDigitImage(int digit, boolean top, ImageView img) {
		
		// The tag is set before the image so updateDigit can read the digit back later; any digit
		// outside 0..9 gets resource id 0.
		img.setTag(Integer.valueOf(digit));
		int id;

        switch(digit) {
        case 0:
        	id = top ? R.drawable.number_flipper_0_up : R.drawable.number_flipper_0_down;
        	break;
        case 1:
            id = top ? R.drawable.number_flipper_1_up : R.drawable.number_flipper_1_down;
        	break;
        case 2:
    		id = top ? R.drawable.number_flipper_2_up : R.drawable.number_flipper_2_down;
        	break;
        case 3:
    		id = top ? R.drawable.number_flipper_3_up : R.drawable.number_flipper_3_down;
        	break;
        case 4:
    		id = top ? R.drawable.number_flipper_4_up : R.drawable.number_flipper_4_down;
        	break;
        case 5:
    		id = top ? R.drawable.number_flipper_5_up : R.drawable.number_flipper_5_down;
        	break;
        case 6:
    		id = top ? R.drawable.number_flipper_6_up : R.drawable.number_flipper_6_down;
        	break;
        case 7:
    		id = top ? R.drawable.number_flipper_7_up : R.drawable.number_flipper_7_down;
        	break;
        case 8:
    		id = top ? R.drawable.number_flipper_8_up : R.drawable.number_flipper_8_down;
        	break;
        case 9:
    		id = top ? R.drawable.number_flipper_9_up : R.drawable.number_flipper_9_down;
        	break;
        default:
        	id = 0;
        }
        img.setImageResource(id);
	}
	
	/**
	 * true runs the upper fold on frontUpper, false the lower unfold on frontLower; clearAnimation
	 * first drops any animation still set on the view.
	 */
	private void startFlip(boolean init) {
		if(init) {
			frontUpper.clearAnimation();
			frontUpper.setAnimation(toMiddleAnimation);
			frontUpper.startAnimation(toMiddleAnimation);
		} else {
			frontLower.clearAnimation();
			frontLower.setAnimation(fromMiddleAnimation);
			frontLower.startAnimation(fromMiddleAnimation);
		}
	}
	
	public final void setTargetDigit(int targetDigit) {
		// Out-of-range targets are clamped, so 12 becomes 9 and -1 becomes 0.
		if(targetDigit < 0) targetDigit = 0;
		if(targetDigit > 9) targetDigit = 9;
		this.targetDigit = targetDigit;
		updateDigit(true);
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (animation == toMiddleAnimation) {
	        frontUpper.setVisibility(View.INVISIBLE);
	        // Hiding the upper front reveals backUpper, already set to the next digit, while the
	        // lower half starts unfolding.
	        startFlip(false);
		} else if (animation == fromMiddleAnimation) {
	        frontUpper.setVisibility(View.VISIBLE);
	        // nextDigit is read before currentDigit is increased, so both halves get the same new
	        // digit that frontLower was given when the flip started.
	        setDigitImage(nextDigit(), true, frontUpper);
	        setDigitImage(nextDigit(), false, backLower);
	        // The clamp turns 10 into 9, but updateDigit(false) then overwrites currentDigit from
	        // frontLower's tag, which holds 0 after a 9 to 0 flip.
	        currentDigit += 1;
	        if(currentDigit < 0) currentDigit = 0;
	        if(currentDigit > 9) currentDigit = 9;
	        updateDigit(false);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		if (animation == toMiddleAnimation) {
			// At the start of the fold frontLower is hidden and loaded with the next digit's lower
			// half, and backUpper with its upper half, so the back card shows the new top while
			// the old lower half stays on backLower.
			frontLower.setVisibility(View.INVISIBLE);
			frontUpper.setVisibility(View.VISIBLE);
	        setDigitImage(nextDigit(), false, frontLower);
	        setDigitImage(nextDigit(), true, backUpper);
       	} else if (animation == fromMiddleAnimation) {
			frontLower.setVisibility(View.VISIBLE);
	    }		
	}

}
