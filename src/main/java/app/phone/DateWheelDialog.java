/*
 * Dialog with three numeric wheels for a year, month and day, read back as a seven-digit string.
 * setDate is expected to run before the dialog is created, because onCreate parses that string to
 * place the wheels. getDate formats the current positions in the same layout, so a value
 * round-trips. onCreate also enlarges three labels on screens at least 600 units wide and tall.
 */
package app.phone;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.norsavia.org.tw.R;
import app.norsavia.org.tw.wheel.WheelView;

import app.service.AppState;
import ui.wheel.NumericWheelAdapter;

import java.util.Calendar;

public final class DateWheelDialog
        extends Dialog {
    private String dateValue;
    /**
     * weightWheel holds the year, pressureWheel the month and pulseWheel the day; all three stay
     * null until onCreate finds them.
     */
    private WheelView weightWheel;
    private WheelView pressureWheel;
    private WheelView pulseWheel;
    private Context context;

    public DateWheelDialog(Context context) {
        super(context);
        this.weightWheel = null;
        this.pressureWheel = null;
        this.pulseWheel = null;
        this.context = context;
    }

    public final void setDate(String value) {
        this.dateValue = value;
    }

    public final String getDate() {
        // Each wheel index is one below the value it shows, so 1 is added back. The year is padded
        // to three digits, month and day to two. Example: indexes 82, 4 and 11 give 0830512.
        String yearPart = String.format("%03d", this.weightWheel.getCurrentItem() + 1);
        String monthPart = String.format("%02d", this.pressureWheel.getCurrentItem() + 1);
        String dayPart = String.format("%02d", this.pulseWheel.getCurrentItem() + 1);
        return yearPart + monthPart + dayPart;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.value_wheel_picker_layout);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // current year in the Minguo (ROC) calendar
        int rocYear = Calendar.getInstance().get(1) - 1911;
        this.weightWheel = (WheelView) this.findViewById(R.id.BodyWeight);
        this.weightWheel.initialize();
        this.weightWheel.setViewAdapter(new NumericWheelAdapter(this.context, rocYear));
        // Default year index; getDate reads index rocYear - 18 back as rocYear - 17.
        this.weightWheel.setCurrentItem(rocYear - 18);
        this.pressureWheel = (WheelView) this.findViewById(R.id.BloodPressure);
        this.pressureWheel.initialize();
        this.pressureWheel.setViewAdapter(new NumericWheelAdapter(this.context, 12));
        this.pulseWheel = (WheelView) this.findViewById(R.id.Pulse);
        this.pulseWheel.initialize();
        this.pulseWheel.setViewAdapter(new NumericWheelAdapter(this.context, 31));
        // An empty string keeps the defaults. Otherwise characters 0-2, 3-4 and 5-6 hold year,
        // month and day, and subtracting 1 turns each back into an index. Example: 0830512 gives
        // indexes 82, 4 and 11.
        if (this.dateValue.length() != 0) {
            this.weightWheel.setCurrentItem(Integer.valueOf(this.dateValue.substring(0, 3)) - 1);
            this.pressureWheel.setCurrentItem(Integer.valueOf(this.dateValue.substring(3, 5)) - 1);
            this.pulseWheel.setCurrentItem(Integer.valueOf(this.dateValue.substring(5, 7)) - 1);
        }
        TextView textView = (TextView) this.findViewById(R.id.AccountTextView);
        TextView emailView = (TextView) this.findViewById(R.id.EmailTextView);
        TextView addressView = (TextView) this.findViewById(R.id.AddressTextView);
        // Pixel sizes are divided by density to get density-independent units, with the divisor
        // kept at least 1. Both must reach 600 for size 26, otherwise 16. Example: 1200 by 1920
        // pixels at density 2 gives 600 by 960, so 26.
        float textSize = AppState.widthPixels / Math.max(1, AppState.density) >= 600
                && AppState.heightPixels / Math.max(1, AppState.density) >= 600 ? 26.0f : 16.0f;
        textView.setTextSize(textSize);
        emailView.setTextSize(textSize);
        addressView.setTextSize(textSize);
    }
}
