package app.norsavia.org.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the start and the tests share: opening screens as the host does and letting work run. */
public final class Screens {

    private Screens() {
    }

    /** Builds and shows the screen that the intent names, as the host would on startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent of the next screen that the activity (or the app's context) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen that the activity started. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = nextStarted(from);
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from);
        }
        return open(intent);
    }

    /** Lets the main looper and the app's background work (tasks, HTTP calls) run for a while. */
    public static void settle(long millis) {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
