package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the indoor map's other servers: the analytics service the map screen reports to
 * (Mixpanel's /track/, which answers "1" to every batch and keeps none) and the app-update download
 * (GET /apk/norsavia.apk, the bytes in apk, sent with or without a Content-Length).
 */
public final class IndoorMapService {

    /** The update's bytes. */
    public static byte[] apk = new byte[10000];
    /** Whether the update goes out with its Content-Length (else chunked, without one). */
    public static boolean contentLength = true;

    private IndoorMapService() {
    }

    static void register() {
        StandInServer.route("/track/", exchange -> StandInServer.reply(exchange, 200, "text/plain", "1"));
        StandInServer.route("/apk/norsavia.apk", IndoorMapService::apk);
    }

    private static void apk(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, contentLength ? apk.length : 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }
}
