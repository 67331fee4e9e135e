/*
 * Wraps one DigitFlipper in a layout, inflating the spinner's image views into itself and passing
 * setDigit on as the flipper's target.
 */
package app.norsavia.org.tw.flipNumber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.norsavia.org.tw.R;

public class FlipmeterSpinner extends RelativeLayout {
	
	private Context context;
	private View view = null;
	private DigitFlipper digitFlipper = null;
	
	public FlipmeterSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateView();
	}

	public FlipmeterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflateView();
	}
	
	private void inflateView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout and returns this, so the flipper finds
		// its four image views among the spinner's own children.
		view = inflater.inflate(R.layout.view_flipmeter_spinner, this);
		// Both constructors build the flipper here, so setDigit works as soon as the spinner
		// exists.
		digitFlipper = new DigitFlipper(context, getId(), view);
	}

	public final void setDigit(int digit) {
		digitFlipper.setTargetDigit(digit);
	}

}
