/*
 * Plain HTTP client over HttpURLConnection. A body is returned as UTF-8 text only for a 200
 * answer; any other status or an I/O failure throws IOException, which request wraps unchecked.
 */
package com.veldanix.launcher.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
    /**
     * Shared instance behind the static request method; getInstance returns this same object.
     */
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * In milliseconds, used for both the connect and the read timeout, so each of these waits is
     * limited to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * Runs fetch on the shared instance, but rethrows a checked IOException, such as a non-200
     * status, as UncheckedIOException.
     */
    public static String request(String url, String method) {
        try {
            return INSTANCE.fetch(url, method);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String fetch(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // getResponseCode sends the request and reads the status. Anything but 200, including
            // another success code such as 204, becomes an IOException naming the status and url.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream input = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
            // stream.
            while ((count = input.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            input.close();
            return body.toString("UTF-8");
        } finally {
            // Runs after both success and a throw, so the connection is released either way.
            connection.disconnect();
        }
    }
}
