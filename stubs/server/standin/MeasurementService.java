package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the hospital's measurement service (WebAppDMCenter/page/measurement_api.asmx), which
 * the glucose-meter sync (BluetoothCust) calls. It keeps the measurements it is sent per member
 * (crtno) and answers from them:
 *   GetAllMeasureMent?crtno=   -> JSON array of {MeasureTime "yyyy-MM-ddTHH:mm:ss", MeasureValue, MeasurePeriod, MeasureType}
 *   AddMeasureMent (POST JSON {crtno, jsonObject: the array text of {measureTime, measureValue, ...}})
 *                              -> {"d":true}, after storing each record
 */
public final class MeasurementService {

    private static final Map<String, List<JSONObject>> measures = new LinkedHashMap<>();

    private MeasurementService() {
    }

    static void register() {
        StandInServer.route("/GetAllMeasureMent", exchange -> {
            String crtno = StandInServer.form(exchange).getOrDefault("crtno", "");
            StandInServer.reply(exchange, 200, "application/json", new JSONArray(measures(crtno)).toString());
        });
        StandInServer.route("/AddMeasureMent", exchange -> {
            try {
                JSONObject post = new JSONObject(StandInServer.body(exchange));
                JSONArray records = new JSONArray(post.getString("jsonObject"));
                for (int i = 0; i < records.length(); i++) {
                    JSONObject r = records.getJSONObject(i);
                    add(post.getString("crtno"), r.getString("measureTime"), r.getString("measureValue"));
                }
                StandInServer.reply(exchange, 200, "application/json", "{\"d\":true}");
            } catch (org.json.JSONException e) {
                StandInServer.reply(exchange, 400, "text/plain", String.valueOf(e));
            }
        });
    }

    /** Stores one measurement of the member, as AddMeasureMent does ("yyyy-MM-dd HH:mm:ss", "120.0"). */
    public static synchronized void add(String crtno, String time, String value) {
        try {
            JSONObject m = new JSONObject();
            m.put("MeasureTime", time.replace(' ', 'T'));
            m.put("MeasureValue", value);
            m.put("MeasurePeriod", "99");
            m.put("MeasureType", "1");
            measures.computeIfAbsent(crtno, k -> new ArrayList<>()).add(m);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The member's stored measurements. */
    public static synchronized List<JSONObject> measures(String crtno) {
        return new ArrayList<>(measures.getOrDefault(crtno, new ArrayList<>()));
    }

    public static synchronized void clear() {
        measures.clear();
    }
}
