package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the indoor map's cloud (the engine's CloudMapClient): GET /building/read/{id}
 * answers the building record as JSON, GET /building/getMapzip?mapzip=... the building's map zip,
 * packed on each request from the plain files in stubs/server/building/{id}/ (two floors, their
 * regions, path graph, vector map with render.xml, and the lists positioning reads).
 */
public final class MapCloudService {

    /** The one building the app asks for. */
    public static final String BUILDING = "L4hmohET39";
    /** The record's mapzipUpdateTime: the map's version; a newer one makes the engine download again. */
    public static String mapzipUpdateTime = "2024-05-01 08:00:00";
    /** Whether the record names a map zip. */
    public static boolean hasMapzip = true;
    /** Whether the zip goes out with its Content-Length (else chunked, without one). */
    public static boolean contentLength = true;

    private MapCloudService() {
    }

    static void register() {
        StandInServer.route("/building/read/" + BUILDING, exchange -> StandInServer.reply(exchange, 200,
                "application/json", "{\"_id\":\"" + BUILDING + "\",\"name\":\"Norsavia Hospital\",\"desc\":\"\","
                        + "\"upfloor\":2,\"downfloor\":0,\"pub\":true,\"mapzip\":"
                        + (hasMapzip ? "\"" + BUILDING + ".zip\"" : "null")
                        + ",\"mapzipUpdateTime\":\"" + mapzipUpdateTime + "\"}"));
        StandInServer.route("/building/getmapzip", MapCloudService::mapzip);
    }

    private static void mapzip(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (!query.equals("mapzip=" + BUILDING + ".zip")) {
            StandInServer.reply(exchange, 404, "text/plain", "no map zip " + query);
            return;
        }
        File folder = new File("stubs/server/building/" + BUILDING);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File floor : folder.listFiles()) {
                for (File file : floor.isDirectory() ? floor.listFiles() : new File[] {floor}) {
                    zip.putNextEntry(new ZipEntry(folder.toPath().relativize(file.toPath()).toString()));
                    zip.write(Files.readAllBytes(file.toPath()));
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, contentLength ? bytes.size() : 0);
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
