package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hospital's message log service behind the main menu's message icon, which
 * can't be had here. It keeps the messages sent to each member (by member number) in memory:
 *   AppService.asmx/CheckMyMessageLog (member_id, tokenid, tokentype, hospno, WS fields) -> XML
 *       string 1 when the member has unread messages, else 0 (a guest's empty member_id has none).
 * deliver(memberNo, text) puts a message in a member's log, as the hospital's push would. Every form
 * sent is kept in requests.
 */
public final class MenuService {

    private static final Map<String, List<String>> unread = new LinkedHashMap<>();
    /** Every CheckMyMessageLog form the app sent. */
    public static final List<Map<String, String>> requests = new ArrayList<>();

    private MenuService() {
    }

    static void register() {
        StandInServer.route("/AppService.asmx/CheckMyMessageLog", exchange -> {
            Map<String, String> form = StandInServer.form(exchange);
            String result;
            synchronized (MenuService.class) {
                requests.add(form);
                List<String> messages = unread.get(form.getOrDefault("member_id", ""));
                result = messages != null && !messages.isEmpty() ? "1" : "0";
            }
            StandInServer.reply(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<string xmlns=\"http://tempuri.org/\">" + result + "</string>");
        });
    }

    /** Puts a message in the member's log, unread. */
    public static synchronized void deliver(String memberNo, String text) {
        unread.computeIfAbsent(memberNo, k -> new ArrayList<>()).add(text);
    }
}
