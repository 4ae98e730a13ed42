/*
 * Stand-in for the web services the launcher calls: the geo-IP lookup, the YQL place search, the
 * weather RSS feed, the world news feed and the update endpoint with its download. One HTTP server
 * on 127.0.0.1 answers them all from data/web.json; the program reaches it through the JVM's
 * http.proxyHost and http.proxyPort settings, so the URLs in the code stay as written. HTTPS
 * (the update endpoint) goes through https.proxyHost and https.proxyPort to a CONNECT tunnel and on
 * to an HTTPS server with the same answers, whose certificate, made by the JDK's keytool for the
 * stand-in's host names, is the one the JVM trusts, as a box would trust its update server's.
 */
package com.veldanix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * start loads the bundled data once per JVM into a single instance, and every call sets the proxy
 * properties and the default HTTPS socket factory again, so it must run before the program opens
 * the connections it should catch. Both servers hand each request to answer, which records it in
 * requests and dispatches on host and path; a RuntimeException while building a reply becomes a
 * 500 carrying the exception text, and any unmatched request gets a 404. The tunnel thread accepts
 * each CONNECT, skips its request headers without reading the target host, and pipes bytes both
 * ways to the HTTPS server.
 */
public final class WebStandIn {
    private static final Pattern PLACE_QUERY =
            Pattern.compile("select woeid from geo\\.places where text=\"(.*)\"");
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private static WebStandIn running;

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    private final JsonObject data;
    /** Requests answered, "scheme://host/path?query" each, for the tests to read. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private WebStandIn(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        tls = makeTls();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this::answer);
        secureServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::tunnelConnections);
    }

    /** A key and self-signed certificate for the stand-in's HTTPS host, made by keytool. */
    private static SSLContext makeTls() throws IOException {
        String password = "stand-in";
        Path store = Files.createTempDirectory("web-stand-in").resolve("web.p12");
        store.toFile().deleteOnExit();
        store.getParent().toFile().deleteOnExit();
        try {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=update.example", "-ext", "SAN=dns:update.example", "-storetype", "PKCS12",
                    "-keystore", store.toString(), "-storepass", password, "-keypass", password)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make the stand-in's certificate");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(store)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work, "web stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void tunnelConnections() {
        while (true) {
            try {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers a client's CONNECT request, whatever its host, and joins it to the HTTPS server. */
    private void connect(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getByName("127.0.0.1"),
                secureServer.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            for (int tail = 0, b; tail != 0x0d0a0d0a && (b = in.read()) != -1; ) {
                tail = tail << 8 | b;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(() -> pipe(to, from));
            pipe(from, to);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    /** Starts the server once and points the JVM's HTTP proxy setting at it. */
    public static synchronized WebStandIn start() throws IOException {
        if (running == null) {
            running = new WebStandIn(JsonParser.parseReader(new InputStreamReader(
                    WebStandIn.class.getResourceAsStream("/data/web.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(running.tls.getSocketFactory());
        return running;
    }

    public JsonObject data() {
        return data;
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost()
                : exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());
        requests.add((exchange instanceof HttpsExchange ? "https://" : "http://") + host + path
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        try {
            if (host.equals("api.ipinfodb.com") && path.startsWith("/v3/ip-city")) {
                send(exchange, 200, "application/json", ipCity(exchange));
            } else if (host.equals("query.yahooapis.com") && path.equals("/v1/public/yql")) {
                send(exchange, 200, "application/json", places(query.get("q")));
            } else if (host.equals("weather.yahooapis.com") && path.equals("/forecastrss")) {
                JsonObject place = placeById(query.get("w"));
                if (place == null) {
                    send(exchange, 404, "text/plain", "no such place");
                } else {
                    send(exchange, 200, "application/rss+xml", weatherFeed(place, query.get("u")));
                }
            } else if (host.equals("feeds.bbci.co.uk") && path.equals("/news/world/rss.xml")) {
                send(exchange, 200, "application/rss+xml", newsFeed());
            } else if (host.equals("update.example") && path.startsWith("/api/upgrade/")) {
                send(exchange, 200, "application/json", update(query.get("cver")));
            } else if (host.equals("update.example")
                    && path.equals(data.getAsJsonObject("update").get("apk").getAsString())) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        "stand-in package " + data.getAsJsonObject("update").get("vername").getAsString());
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /**
     * Unlike the real lookup, the place comes only from the connecting socket's address, looked up
     * in the data's addresses table, and the request's query parameters play no part; an address
     * missing from that table gives an ERROR status rather than a guessed location.
     */
    private String ipCity(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject answer = new JsonObject();
        JsonElement woeid = data.getAsJsonObject("addresses").get(address);
        JsonObject place = woeid == null ? null : placeById(woeid.getAsString());
        if (place == null) {
            answer.addProperty("statusCode", "ERROR");
            answer.addProperty("statusMessage", "unknown address " + address);
        } else {
            answer.addProperty("statusCode", "OK");
            answer.addProperty("ipAddress", address);
            answer.addProperty("cityName", place.get("city").getAsString());
            answer.addProperty("regionName", place.get("region").getAsString());
            answer.addProperty("countryName", place.get("country").getAsString());
        }
        return answer.toString();
    }

    /** Places whose city matches the text's first part and, when given, region its second. */
    private String places(String q) {
        Matcher m = PLACE_QUERY.matcher(q == null ? "" : q.trim());
        // A YQL endpoint runs any statement it is sent, but this stub accepts only this one
        // select, and the place text must match a stored city, and optionally a region, exactly
        // apart from case; anything else throws, and answer turns that into a 500.
        if (!m.matches()) {
            throw new IllegalArgumentException("unsupported query: " + q);
        }
        String[] parts = m.group(1).split(",");
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            boolean city = place.get("city").getAsString().equalsIgnoreCase(parts[0].trim());
            boolean region = parts.length < 2
                    || place.get("region").getAsString().equalsIgnoreCase(parts[1].trim());
            if (city && region) {
                JsonObject result = new JsonObject();
                result.addProperty("woeid", place.get("woeid").getAsString());
                found.add(result);
            }
        }
        JsonObject query = new JsonObject();
        query.addProperty("count", found.size());
        if (found.size() == 0) {
            query.add("results", com.google.gson.JsonNull.INSTANCE);
        } else {
            JsonObject results = new JsonObject();
            results.add("place", found.size() == 1 ? found.get(0) : found);
            query.add("results", results);
        }
        JsonObject answer = new JsonObject();
        answer.add("query", query);
        return answer.toString();
    }

    private JsonObject placeById(String woeid) {
        for (JsonElement e : data.getAsJsonArray("places")) {
            if (e.getAsJsonObject().get("woeid").getAsString().equals(woeid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String weatherFeed(JsonObject place, String unit) {
        // Only temperatures are converted when u is f; wind speed, visibility and pressure are
        // sent as stored, although the units element then names mph, mi and in, whereas the real
        // feed gives those values in the units it declares.
        boolean fahrenheit = "f".equals(unit);
        JsonObject now = place.getAsJsonObject("now");
        JsonObject wind = place.getAsJsonObject("wind");
        JsonObject atmosphere = place.getAsJsonObject("atmosphere");
        JsonObject astronomy = place.getAsJsonObject("astronomy");
        String title = "Conditions for " + place.get("city").getAsString() + ", "
                + place.get("region").getAsString();
        Date date = new Date();
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"")
                .append(" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\"><channel>\n")
                .append("<title>").append(escape("Weather - " + place.get("city").getAsString())).append("</title>\n")
                .append("<link>http://weather.example/").append(place.get("woeid").getAsString()).append("</link>\n")
                .append("<description>").append(escape(title)).append("</description>\n")
                .append("<lastBuildDate>").append(rfc822(date)).append("</lastBuildDate>\n")
                .append("<ttl>60</ttl>\n")
                .append(element("yweather:location", "city", place.get("city"), "region", place.get("region"),
                        "country", place.get("country")))
                .append(element("yweather:units", "temperature", fahrenheit ? "F" : "C",
                        "distance", fahrenheit ? "mi" : "km", "pressure", fahrenheit ? "in" : "mb",
                        "speed", fahrenheit ? "mph" : "km/h"))
                .append(element("yweather:wind", "chill", temperature(wind.get("chill"), fahrenheit),
                        "direction", wind.get("direction"), "speed", wind.get("speed")))
                .append(element("yweather:atmosphere", "humidity", atmosphere.get("humidity"),
                        "visibility", atmosphere.get("visibility"), "pressure", atmosphere.get("pressure"),
                        "rising", atmosphere.get("rising")))
                .append(element("yweather:astronomy", "sunrise", astronomy.get("sunrise"),
                        "sunset", astronomy.get("sunset")))
                .append("<item>\n<title>").append(escape(title)).append("</title>\n")
                .append("<link>http://weather.example/").append(place.get("woeid").getAsString()).append("</link>\n")
                .append("<pubDate>").append(rfc822(date)).append("</pubDate>\n")
                .append(element("yweather:condition", "text", now.get("text"), "code", now.get("code"),
                        "temp", temperature(now.get("temp"), fahrenheit), "date", rfc822(date)));
        // Forecast days start from the current date in GMT and advance one day for each stored
        // forecast, so they follow GMT rather than the place's own time zone as a real feed would,
        // and near midnight they can be a day off from the place's local date.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat dayFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        for (JsonElement e : place.getAsJsonArray("forecasts")) {
            JsonObject f = e.getAsJsonObject();
            xml.append(element("yweather:forecast", "day", DAYS[day.get(Calendar.DAY_OF_WEEK) - 1],
                    "date", dayFormat.format(day.getTime()), "low", temperature(f.get("low"), fahrenheit),
                    "high", temperature(f.get("high"), fahrenheit), "text", f.get("text"), "code", f.get("code")));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        xml.append("<description>").append(escape("<b>Current Conditions:</b><br/>" + now.get("text").getAsString()))
                .append("</description>\n</item>\n</channel></rss>\n");
        return xml.toString();
    }

    private String newsFeed() {
        JsonObject news = data.getAsJsonObject("news");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n");
        xml.append("<title>").append(escape(news.get("title").getAsString())).append("</title>\n");
        for (JsonElement e : news.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            xml.append("<item>\n");
            for (String name : new String[] {"title", "link", "description", "pubDate"}) {
                if (item.has(name)) {
                    xml.append('<').append(name).append('>').append(escape(item.get(name).getAsString()))
                            .append("</").append(name).append(">\n");
                }
            }
            xml.append("</item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    private String update(String currentVersion) {
        JsonObject latest = data.getAsJsonObject("update");
        JsonObject answer = new JsonObject();
        answer.addProperty("Isupdate", compareVersions(currentVersion, latest.get("vername").getAsString()) < 0);
        answer.addProperty("info", latest.get("info").getAsString());
        answer.addProperty("url", "https://update.example" + latest.get("apk").getAsString());
        answer.addProperty("vercode", latest.get("vercode").getAsInt());
        answer.addProperty("vername", latest.get("vername").getAsString());
        return answer.toString();
    }

    /** Compares dotted version names part by part as numbers; a missing version is the oldest. */
    static int compareVersions(String a, String b) {
        if (a == null || a.isEmpty()) {
            return -1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static Object temperature(JsonElement celsius, boolean fahrenheit) {
        int c = celsius.getAsInt();
        return fahrenheit ? Math.round(c * 9 / 5f + 32) : c;
    }

    private static String element(String name, Object... attributes) {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (int i = 0; i < attributes.length; i += 2) {
            Object value = attributes[i + 1];
            String text = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
            sb.append(' ').append(attributes[i]).append("=\"").append(escape(text)).append('"');
        }
        return sb.append("/>\n").toString();
    }

    private static String rfc822(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = i < 0 ? pair : pair.substring(0, i);
                String value = i < 0 ? "" : pair.substring(i + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
