package ui;

import android.widget.TextView;
import android.widget.Toast;

import app.norsavia.org.tw.App;
import app.norsavia.org.tw.R;
import app.norsavia.org.tw.newversion.MainActivity;
import app.norsavia.org.tw.newversion.model.MarqueeModel;

/**
 * The marquee's view side: MarqueeCallback hands it the loaded marquee or an error text, which it
 * shows on the MainActivity that recorded itself here.
 */
public final class AgreementDialogListener {
    /** The last marquee loaded, for the screen that shows it. */
    public static MarqueeModel marquee;
    static MainActivity activity;

    private AgreementDialogListener() {
    }

    public static void attach(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public static void showError(String message) {
        Toast.makeText(App.context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMarquee(MarqueeModel model) {
        marquee = model;
        TextView marqueeView = (TextView) activity.findViewById(R.id.marqueeTextView);
        marqueeView.setText(model.getStrMarquee());
        marqueeView.setSelected(true);
    }
}
