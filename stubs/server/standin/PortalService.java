package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the hospital portal's announcement flag and the car park's plate look-up, which
 * can't be had here. It answers from what it holds:
 *   announce/checkannounce.json -> [{"isAnnounce":"True"}] while an announcement is up (announcing),
 *       else "False".
 *   api/v1/cars (GET API_key, Park_ID, Plate) -> 200 {"Park_ID","Plate"} of a car parked there;
 *       403 without an API key; 422 when the park or the plate is missing or the car isn't there.
 * The cars parked are kept in cars (plate -> park id); one car is parked at the start.
 */
public final class PortalService {

    /** Whether an announcement is up. */
    public static volatile boolean announcing = true;
    /** The cars in the car parks: plate -> park id. */
    public static final Map<String, String> cars = new LinkedHashMap<>();

    static {
        cars.put("ABC-1234", "YOUR_PARK_ID");
    }

    private PortalService() {
    }

    static void register() {
        StandInServer.route("/announce/checkannounce.json", exchange -> {
            try {
                JSONObject flag = new JSONObject().put("isAnnounce", announcing ? "True" : "False");
                StandInServer.reply(exchange, 200, "application/json", new JSONArray().put(flag).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        StandInServer.route("/api/v1/cars", exchange -> {
            Map<String, String> query = StandInServer.form(exchange);
            String park = query.getOrDefault("Park_ID", "");
            String plate = query.getOrDefault("Plate", "");
            String parkedIn;
            synchronized (cars) {
                parkedIn = cars.get(plate);
            }
            try {
                if (query.getOrDefault("API_key", "").isEmpty()) {
                    StandInServer.reply(exchange, 403, "application/json", "{}");
                } else if (park.isEmpty() || !park.equals(parkedIn)) {
                    StandInServer.reply(exchange, 422, "application/json", "{}");
                } else {
                    StandInServer.reply(exchange, 200, "application/json",
                            new JSONObject().put("Park_ID", park).put("Plate", plate).toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
