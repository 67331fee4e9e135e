package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Stand-in for the clinic-number board of the hospital's app server, which can't be had here
 * (the code names no address for it; RealtimeFlipNumberActivity's FlipPollTask reads it at the
 * app server's clinic.json, a sibling of ver.json). It answers:
 *   clinic.json -> a JSON array of the numbers now called, one per clinic, e.g. ["12","7","135"].
 * A test may call other numbers (call).
 */
public final class ClinicService {

    private static final List<String> numbers = new ArrayList<>(Arrays.asList("12", "7", "135"));

    private ClinicService() {
    }

    static void register() {
        StandInServer.route("/clinic.json", exchange -> {
            StandInServer.reply(exchange, 200, "application/json", new JSONArray(numbers()).toString());
        });
    }

    /** Calls these numbers, one per clinic. */
    public static synchronized void call(String... called) {
        numbers.clear();
        numbers.addAll(Arrays.asList(called));
    }

    private static synchronized List<String> numbers() {
        return new ArrayList<>(numbers);
    }
}
