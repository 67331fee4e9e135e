package model;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.service.ServerOrigin;

/**
 * The address of an image on a web server.
 */
public class RemoteUrl {
    private final String url;

    public RemoteUrl(String url) {
        this.url = url;
    }

    /**
     * GETs the image and returns its body; redirects are followed, any status other than 2xx fails.
     */
    public InputStream openStream() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerOrigin.of(url)).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setInstanceFollowRedirects(true);
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            connection.disconnect();
            throw new IOException("Request failed " + status + ": " + url);
        }
        return connection.getInputStream();
    }

    @Override
    public String toString() {
        return url;
    }
}
