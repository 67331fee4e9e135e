package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the hospital's mobile web API (MobileAPI/appapi.asmx) as the newer home
 * (newversion.MainActivity: its tabs, drawer and marquee) calls it. It keeps the queries it is
 * sent and answers from the menus and marquee texts it holds per hospital (hospno):
 *   GetUIItemList?hospno=&account= -> JSON {strStatus "1", listResult: groups of
 *                                     {strName, strUrl, strIsmember, strPage, strStatus, subList}}
 *   GetMarquee?hospno=&account=    -> JSON {strStatus "1", strMarquee: the hospital's notice, or ""}
 * An item's strPage without a URL is a tab number (0 Other .. 4 Fav), "pay" or "sign"; a
 * non-empty strStatus is an item that is closed, its last comma part the reason.
 */
public final class AppMenuService {

    /** The queries received, in order (path name plus its fields). */
    public static final List<Map<String, String>> queries = new ArrayList<>();
    /** The menu that GetUIItemList answers a hospital without its own; a test may replace it. */
    public static Map<String, Object> menu = defaultMenu();
    /** The menus of the hospitals that have their own, by hospno. */
    public static final Map<String, Map<String, Object>> menus = Collections.synchronizedMap(new HashMap<>());
    /** The marquee text of each hospital, by hospno, set by a run or a test. */
    public static final Map<String, String> marquees = Collections.synchronizedMap(new HashMap<>());

    private AppMenuService() {
    }

    static void register() {
        StandInServer.route("/GetUIItemList", exchange -> {
            Map<String, String> query = StandInServer.form(exchange);
            keep("GetUIItemList", query);
            StandInServer.reply(exchange, 200, "application/json", new Gson().toJson(menus.getOrDefault(query.get("hospno"), menu)));
        });
        StandInServer.route("/GetMarquee", exchange -> {
            Map<String, String> query = StandInServer.form(exchange);
            keep("GetMarquee", query);
            Map<String, Object> marquee = new LinkedHashMap<>();
            marquee.put("strStatus", "1");
            marquee.put("strMarquee", marquees.getOrDefault(query.get("hospno"), ""));
            StandInServer.reply(exchange, 200, "application/json", new Gson().toJson(marquee));
        });
    }

    private static synchronized void keep(String name, Map<String, String> query) {
        query.put("path", name);
        queries.add(query);
    }

    /** The queries of the given name received so far. */
    public static synchronized List<Map<String, String>> queries(String name) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> query : queries) {
            if (name.equals(query.get("path"))) {
                found.add(query);
            }
        }
        return found;
    }

    public static Map<String, Object> item(String name, String url, String isMember, String page, String status, Map<?, ?>... subList) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("strName", name);
        item.put("strUrl", url);
        item.put("strIsmember", isMember);
        item.put("strPage", page);
        item.put("strStatus", status);
        item.put("subList", Arrays.asList(subList));
        return item;
    }

    public static Map<String, Object> defaultMenu() {
        String web = "https://webquery.example/MobileAPI/";
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("strStatus", "1");
        menu.put("listResult", Arrays.asList(
                item("門診服務", "", "false", "", "",
                        item("門診時刻表", web + "OpdSchedule.aspx", "false", "", ""),
                        item("看診進度", web + "OpdProgress.aspx", "true", "progress", ""),
                        item("行動繳費", "", "false", "pay", ""),
                        item("線上簽署", "", "false", "sign", ""),
                        item("自助報到", "", "false", "", "0,系統維護,暫停服務")),
                item("健康資訊", "", "false", "1", ""),
                item("血糖量測", "https://measure-api.example/WebAppDMCenter/page/Measurement.aspx", "true", "", ""),
                item("智慧社區", "https://webquery.example/SmartCommunity/WFSmartComMain.aspx", "false", "", ""),
                item("慢性病照護", "https://measure-api.example/WebAppDMCenter/page/WFDMCenterMain.aspx", "true", "", "")));
        return menu;
    }
}
