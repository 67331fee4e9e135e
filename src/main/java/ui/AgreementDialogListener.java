package ui;

import android.widget.Toast;

import app.norsavia.org.tw.App;
import app.norsavia.org.tw.newversion.model.MarqueeModel;

/**
 * The marquee's view side: MarqueeCallback hands it the loaded marquee or an error text.
 */
public final class AgreementDialogListener {
    /** The last marquee loaded, for the screen that shows it. */
    public static MarqueeModel marquee;

    private AgreementDialogListener() {
    }

    public static void showError(String message) {
        Toast.makeText(App.context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMarquee(MarqueeModel model) {
        marquee = model;
    }
}
