/*
 * Stand-in for the com.privinex.sdk offer wall server (https://offerwall.example), for tests only:
 * a plain HTTPS server on 127.0.0.1 with a self-signed certificate that keytool makes at start.
 * It keeps offers, surveys, categories, survey profiles, transactions, tickets and clicks in
 * memory and answers the SDK's requests in the server's shapes (details, offers with paging, sort
 * and category filters, surveys, profile creation, categories, transactions, tickets, clicks).
 * Point the SDK at it with the system property privinex.api.host=host() and make HTTPS trust
 * sslContext().
 */
package stub.privinex;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * start() builds a TLS context from a fresh keytool key pair valid for two days, binds an HTTPS
 * server to a free loopback port and routes every request through handle. handle logs the request,
 * tries each route in a fixed order and turns a RuntimeException from any route into a 500 with no
 * body. Tests seed data through the add methods and the public collections. Offers are filtered,
 * sorted by descending currency_count on request and paged, with 204 once the offset passes the
 * end. A transaction asked for with notification=1 is returned only once, and surveys need that
 * user's profile first, else 404.
 */
public class PrivinexServer {
    private static final char[] PASS = "stubpass".toCharArray();
    /** The JDK's TLS, whatever provider an earlier test class left first in the JVM (Conscrypt). */
    private static final String JDK_TLS = "SunJSSE";
    private static final Pattern OFFERS = Pattern.compile("/adwall/api/publisher/[^/]+/profile/[^/]+/offers\\.json");
    private static final Pattern DETAILS = Pattern.compile("/adwall/api/publisher/[^/]+/profile/[^/]+/details\\.json");
    private static final Pattern SURVEYS = Pattern.compile("/v1/publisher/[^/]+/user-profile/[^/]+/[^/]+/([^/]+)/surveys\\.json");
    private static final Pattern PROFILE = Pattern.compile("/v1/publisher/[^/]+/user-profile/[^/]+/[^/]+/([^/]+)\\.json");
    private static final Pattern TRANSACTIONS = Pattern.compile("/adwall/api/publisher/[^/]+/profile/[^/]+/user/([^/]+)/transactions\\.json");
    private static final Pattern TICKETS = Pattern.compile("/adwall/api/publisher/[^/]+/profile/[^/]+/user/([^/]+)/tickets\\.json");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public String currencyName = "Coins";
    public int profileSurveys = 1;
    public final List<JsonObject> offers = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> surveys = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final List<JsonObject> categories = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Survey profiles by user id, as posted. */
    public final Map<String, JsonObject> profiles = Collections.synchronizedMap(new HashMap<String, JsonObject>());
    /** Transactions by user id; "notified" marks those already reported with notification=1. */
    public final Map<String, List<JsonObject>> transactions = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
    public final List<Map<String, String>> tickets = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
    /** Every request as "METHOD path?query". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private HttpsServer server;
    private SSLContext sslContext;

    public static PrivinexServer start() throws Exception {
        PrivinexServer s = new PrivinexServer();
        s.sslContext = selfSignedContext();
        s.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(s.sslContext));
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    /** A key pair and certificate for 127.0.0.1, made by the JDK's keytool in a temporary folder. */
    private static SSLContext selfSignedContext() throws Exception {
        Path dir = Files.createTempDirectory("privinex-tls");
        Path file = dir.resolve("stub.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            store.load(in, PASS);
        }
        Files.delete(file);
        Files.delete(dir);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), JDK_TLS);
        kmf.init(store, PASS);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), JDK_TLS);
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS", JDK_TLS);
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    public SSLContext sslContext() {
        return sslContext;
    }

    /** host:port, the value for privinex.api.host. */
    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "https://" + host() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an offer whose click URL points here; the caller may add rewarded_video and so on. */
    public JsonObject addOffer(String id, String title, int credits, String categoryId, boolean featured) {
        JsonObject o = new JsonObject();
        o.addProperty("offer_id", id);
        o.addProperty("title", title);
        o.addProperty("description", "Complete " + title);
        o.addProperty("currency_count", String.valueOf(credits));
        o.addProperty("image_url", "//" + host() + "/img/" + id + ".png");
        o.addProperty("click_url", url("/click/" + id));
        o.addProperty("category_id", categoryId);
        o.addProperty("featured", featured);
        offers.add(o);
        return o;
    }

    public void addSurvey(String id, String minutes, int credits) {
        JsonObject s = new JsonObject();
        s.addProperty("offerId", id);
        s.addProperty("title", minutes);
        s.addProperty("currency_count", String.valueOf(credits));
        s.addProperty("click_url", url("/survey/" + id));
        surveys.add(s);
    }

    public void addCategory(String id, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("name", name);
        categories.add(c);
    }

    public void addTransaction(String userId, String offerId, String offerName, String payout, int status) {
        JsonObject t = new JsonObject();
        t.addProperty("offer_id", offerId);
        t.addProperty("offer_name", offerName);
        t.addProperty("payout", payout);
        t.addProperty("date", "2024-05-01T10:00:00+0000");
        t.addProperty("status", status);
        t.addProperty("notified", false);
        transactions.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<JsonObject>())).add(t);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(method + " " + ex.getRequestURI());
        Matcher m;
        try {
            if (DETAILS.matcher(path).matches()) {
                JsonObject currency = new JsonObject();
                currency.addProperty("name", currencyName);
                currency.addProperty("visible", true);
                JsonObject settings = new JsonObject();
                settings.add("currency", currency);
                settings.addProperty("profile_surveys", profileSurveys);
                JsonObject profile = new JsonObject();
                profile.add("settings", settings);
                JsonObject root = new JsonObject();
                root.add("profile", profile);
                send(ex, 200, root);
            } else if (OFFERS.matcher(path).matches()) {
                sendOffers(ex, q);
            } else if ((m = SURVEYS.matcher(path)).matches()) {
                if (!profiles.containsKey(m.group(1))) {
                    send(ex, 404, null);
                } else if (surveys.isEmpty()) {
                    send(ex, 204, null);
                } else {
                    send(ex, 200, wrap("surveys", surveys));
                }
            } else if ((m = PROFILE.matcher(path)).matches() && method.equals("POST")) {
                createProfile(ex, m.group(1), body);
            } else if (path.equals("/adwall/categories.json")) {
                send(ex, 200, new Gson().toJsonTree(categories));
            } else if ((m = TRANSACTIONS.matcher(path)).matches()) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : transactions.getOrDefault(m.group(1), new ArrayList<JsonObject>())) {
                    if (!"1".equals(q.get("notification")) || !t.get("notified").getAsBoolean()) {
                        found.add(t);
                    }
                    if ("1".equals(q.get("notification"))) {
                        t.addProperty("notified", true);
                    }
                }
                send(ex, found.isEmpty() ? 204 : 200, found.isEmpty() ? null : wrap("transactions", found));
            } else if ((m = TICKETS.matcher(path)).matches() && method.equals("POST")) {
                if (q.get("name") == null || q.get("email") == null || q.get("message") == null || q.get("subject_id") == null) {
                    send(ex, 400, null);
                } else {
                    q.put("user", m.group(1));
                    tickets.add(q);
                    JsonObject r = new JsonObject();
                    r.addProperty("id", tickets.size());
                    send(ex, 201, r);
                }
            } else if (path.startsWith("/click/") && method.equals("POST")) {
                clicks.add(path.substring("/click/".length()));
                send(ex, 200, new JsonObject());
            } else {
                send(ex, 404, null);
            }
        } catch (RuntimeException e) {
            send(ex, 500, null);
        }
    }

    /** Filters by category_id or featured_only, sorts by payout when asked, then pages by offset/limit. */
    private void sendOffers(HttpExchange ex, Map<String, String> q) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        synchronized (offers) {
            for (JsonObject o : offers) {
                if (q.containsKey("category_id") && !q.get("category_id").equals(o.get("category_id").getAsString())) {
                    continue;
                }
                if ("1".equals(q.get("featured_only")) && !o.get("featured").getAsBoolean()) {
                    continue;
                }
                list.add(o);
            }
        }
        if ("payout".equals(q.get("sort_by"))) {
            list.sort((a, b) -> Double.compare(b.get("currency_count").getAsDouble(), a.get("currency_count").getAsDouble()));
        }
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "30"));
        if (offset >= list.size()) {
            send(ex, 204, null);
            return;
        }
        send(ex, 200, wrap("offers", list.subList(offset, Math.min(list.size(), offset + limit))));
    }

    /** 400 for an email that is given and not valid, 409 when another user has the same email, else 201. */
    private void createProfile(HttpExchange ex, String userId, String body) throws IOException {
        JsonObject profile = JsonParser.parseString(body).getAsJsonObject();
        String email = profile.has("email") ? profile.get("email").getAsString() : "";
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            JsonObject r = new JsonObject();
            r.addProperty("error", "invalid_email");
            send(ex, 400, r);
            return;
        }
        synchronized (profiles) {
            for (Map.Entry<String, JsonObject> e : profiles.entrySet()) {
                if (!email.isEmpty() && !e.getKey().equals(userId) && e.getValue().has("email")
                        && email.equalsIgnoreCase(e.getValue().get("email").getAsString())) {
                    send(ex, 409, null);
                    return;
                }
            }
            profiles.put(userId, profile);
        }
        send(ex, 201, new JsonObject());
    }

    private static JsonObject wrap(String key, List<JsonObject> items) {
        JsonArray array = new JsonArray();
        synchronized (items) {
            for (JsonObject o : items) {
                array.add(o);
            }
        }
        JsonObject root = new JsonObject();
        root.add(key, array);
        return root;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        if (json == null || status == 204) {
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
