package app.service;

/**
 * The one setting that points the app's servers elsewhere: the system property "norsavia.server"
 * (an origin such as http://127.0.0.1:8080). Every request to a server that the app names goes
 * through {@link #of}; without the setting, as on a phone, the named server is used.
 */
public final class ServerOrigin {

    private ServerOrigin() {
    }

    public static String of(String url) {
        String origin = System.getProperty("norsavia.server");
        if (origin == null || origin.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z]+://[^/]+", origin);
    }
}
