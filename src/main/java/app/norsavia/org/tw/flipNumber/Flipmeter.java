/*
 * Shows a whole number as three flipping digits, units, tens and hundreds, each driven by its own
 * FlipmeterSpinner.
 */
package app.norsavia.org.tw.flipNumber;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.norsavia.org.tw.R;

public class Flipmeter extends LinearLayout {
	
	private int flipCount = 0;
	/**
	 * Index 0 is the units spinner, 1 the tens, 2 the hundreds.
	 */
	private FlipmeterSpinner[] digitSpinners = new FlipmeterSpinner[3];
	public Flipmeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_flipmeter, this, true);
		digitSpinners[0] = (FlipmeterSpinner)findViewById(R.id.widget_flipmeter_spinner_1);
		digitSpinners[1] = (FlipmeterSpinner)findViewById(R.id.widget_flipmeter_spinner_10);
		digitSpinners[2] = (FlipmeterSpinner)findViewById(R.id.widget_flipmeter_spinner_100);
	}
	
	private synchronized void adjustFlipCount(Boolean up) {
		if (up == null) {
			return;
		} else if (up) {
			flipCount++;
		} else {
			flipCount--;
		}
	}

	public final void showValue(int value) {
		// Integer division peels off hundreds then tens: 347 gives 3 and leaves 47, then 4 and
		// leaves 7 for the units. A value of 1000 or more yields a hundreds digit above 9, which
		// DigitFlipper clamps to 9.
		for(int a = 2; a>0; a--){
			int powa = (int) Math.pow(10,a);
			int digit = (int) Math.floor(value / powa);
			value = value - (digit * powa);
			digitSpinners[a].setDigit(digit);
			// flipCount rises by three on each showValue call.
			adjustFlipCount(true);
		}
		digitSpinners[0].setDigit(value);
		adjustFlipCount(true);
	}

}
