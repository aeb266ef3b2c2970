/*
 * Stand-in for the com.veldavex.sdk backend (https://www.sdk-backend.example, see ApiUrls), for
 * tests only: a plain HTTP server on 127.0.0.1 that keeps apps, offers, clicks, credits, surveys and
 * survey answers in memory and answers the SDK in the backend's shapes: /api/app_init, /api (offers),
 * /api/usertotals, /api/userinfo, /api/offers_count, /api/register_impression, multipart
 * /api/log_event and /api/missing, /surveys_api/v1/get_surveys and set_answers. It also serves the
 * offers' tracking links (/click, recording the click a browser opens) and their images (/image/N.png).
 * start() points the SDK at it through the system property veldavex.api.
 */
package stub.veldavex;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * start() binds the server to a free loopback port and sets a system property to its base URL, and
 * stop() clears that property. handle is synchronized, so requests and the synchronized test
 * mutators run one at a time. Images and /click need no app key, and /click records a Click for
 * USER_ID. Other routes need a secretkey matching the app and, past app_init and the multipart
 * log_event and missing, a USER_ID; otherwise they answer the error JSON with status 200.
 * usertotals reports as new only what complete() credited since the user's last poll. Any
 * exception becomes a 500 carrying its text.
 */
public class VeldaVexBackend {

    public static class Click {
        public final String userId;
        public final long offerId;
        public final long time;
        public final String secToken = UUID.randomUUID().toString();
        public String status = "clicked";

        Click(String userId, long offerId, long time) {
            this.userId = userId;
            this.offerId = offerId;
            this.time = time;
        }
    }

    private final HttpServer server;
    private final Map<String, String> secrets = new HashMap<>();
    private final Map<Long, JSONObject> offers = new LinkedHashMap<>();
    private final Map<String, JSONObject> surveys = new LinkedHashMap<>();
    private final JSONArray profileQuestions = new JSONArray();
    private final Map<String, Double> totals = new HashMap<>();
    private final Map<String, Double> polled = new HashMap<>();
    public final String currency = "Coins";
    public final List<Click> clicks = new ArrayList<>();
    /** Per user, every answer received, question id to the answer's values. */
    public final Map<String, JSONObject> answers = new HashMap<>();
    /** The multipart forms posted to log_event and missing, with "photos" counting file parts. */
    public final List<Map<String, String>> events = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final List<String> requests = new ArrayList<>();

    private VeldaVexBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public static VeldaVexBackend start() throws IOException {
        VeldaVexBackend backend = new VeldaVexBackend();
        System.setProperty("veldavex.api", backend.url(""));
        return backend;
    }

    public void stop() {
        System.clearProperty("veldavex.api");
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void addApp(String appId, String secretKey) {
        secrets.put(appId, secretKey);
    }

    public synchronized void addOffer(long id, String name, double amount, String videoUrl, boolean autoRedirect) throws JSONException {
        offers.put(id, new JSONObject().put("offer_id", id).put("offer_name", name).put("offer_desc", "Do " + name)
                .put("preview_url", url("/preview/" + id)).put("offer_url", url("/click?offer_id=" + id))
                .put("payout", amount).put("amount", amount).put("image_url", url("/image/" + id + ".png"))
                .put("countries", new JSONArray().put("US")).put("platform", "android").put("call_to_action", "Install")
                .put("video_url", videoUrl == null ? "" : videoUrl).put("CPV_auto_redirect", autoRedirect ? 1 : 0)
                .put("banner_url", url("/image/banner" + id + ".png")).put("category", new JSONObject().put("1", "Apps"))
                .put("device", "android"));
    }

    /** A question of answerType code type; each answer is "id=text". */
    public static JSONObject question(String id, String text, int type, String... answers) throws JSONException {
        JSONArray list = new JSONArray();
        for (String answer : answers) {
            String[] parts = answer.split("=", 2);
            list.put(new JSONObject().put("answerId", parts[0]).put("answerText", parts[1]));
        }
        return new JSONObject().put("questionId", id).put("questionText", text).put("answerType", type).put("answer", list);
    }

    public synchronized void addProfileQuestion(JSONObject question) {
        profileQuestions.put(question);
    }

    public synchronized void addSurvey(String id, String name, String payout, JSONObject... questions) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject question : questions) list.put(question);
        surveys.put(id, new JSONObject().put("offer_id", id).put("offer_name", name).put("offer_desc", "About " + name)
                .put("payout", payout).put("questions", list));
    }

    public synchronized Click addClick(String userId, long offerId, long time) {
        Click click = new Click(userId, offerId, time);
        clicks.add(click);
        return click;
    }

    /** The advertiser reports the user's clicked offer done: the user is credited its amount. */
    public synchronized void complete(String userId, long offerId) throws JSONException {
        for (Click click : clicks) {
            if (click.userId.equals(userId) && click.offerId == offerId) click.status = "completed";
        }
        totals.merge(userId, offers.get(offerId).getDouble("amount"), Double::sum);
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        Map<String, String> q = query(uri.getRawQuery());
        if (path.startsWith("/image/")) {
            reply(exchange, 200, "image/png", png(path.contains("banner") ? Color.BLUE : Color.ORANGE));
            return;
        }
        if (path.equals("/click")) {
            addClick(q.get("USER_ID"), Long.parseLong(q.get("offer_id")), new Date().getTime());
            reply(exchange, 200, "text/html", "<html>Offer</html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? multipart(exchange) : new HashMap<>();
        JSONObject out;
        switch (path) {
            case "/api/log_event":
                events.add(form);
                out = new JSONObject().put("status", "Success");
                break;
            case "/api/missing":
                out = missing(form);
                break;
            case "/api/app_init":
                out = appOk(q) ? new JSONObject().put("status", "Success") : error();
                break;
            default:
                out = !appOk(q) || q.get("USER_ID") == null ? error() : api(path, q, form);
        }
        reply(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject api(String path, Map<String, String> q, Map<String, String> form) throws JSONException {
        String user = q.get("USER_ID");
        switch (path) {
            case "/api":
            case "/api/offers_count": {
                JSONArray list = new JSONArray();
                for (JSONObject offer : offers.values()) {
                    if (!"1".equals(q.get("ShowRewardedVideoOnly")) || offer.getString("video_url").length() > 0) list.put(offer);
                }
                JSONObject response = new JSONObject().put("currency_name", currency).put("offers_count", list.length());
                if (path.equals("/api")) response.put("offers", list);
                return new JSONObject().put("response", response);
            }
            case "/api/usertotals": {
                double total = totals.getOrDefault(user, 0.0);
                double fresh = total - polled.getOrDefault(user, 0.0);
                polled.put(user, total);
                return new JSONObject().put("response", new JSONObject().put("results",
                        new JSONArray().put(new JSONObject().put("new_amount", fresh).put("total_amount", total))));
            }
            case "/api/userinfo": {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                JSONArray results = new JSONArray();
                for (Click click : clicks) {
                    if (!click.userId.equals(user)) continue;
                    JSONObject offer = offers.get(click.offerId);
                    results.put(new JSONObject().put("offer_name", offer.getString("offer_name")).put("click_status", click.status)
                            .put("default_payout", offer.getDouble("payout")).put("timestamp", format.format(new Date(click.time)))
                            .put("offer_id", click.offerId).put("sec_token", click.secToken).put("amount", offer.getDouble("amount")));
                }
                return new JSONObject().put("response", new JSONObject().put("currency_name", currency).put("results", results));
            }
            case "/api/register_impression":
                return new JSONObject().put("status", "Success");
            case "/surveys_api/v1/get_surveys": {
                JSONObject survey = surveys.get(q.get("offerid"));
                if (survey == null) return surveysOrProfile(user);
                return survey.getJSONArray("questions").length() > 0
                        ? new JSONObject().put("questions", survey.getJSONArray("questions"))
                        : new JSONObject().put("redirect_url", url("/survey/" + q.get("offerid")));
            }
            case "/surveys_api/v1/set_answers": {
                JSONObject given = answers.computeIfAbsent(user, u -> new JSONObject());
                try {
                    JSONObject data = new JSONObject(form.get("data"));
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        given.put(key, data.getJSONArray(key));
                    }
                } catch (JSONException | NullPointerException e) {
                    // no answers: the SDK sends "{" for an empty list
                }
                String offerId = q.get("offer_id");
                return offerId == null ? surveysOrProfile(user) : new JSONObject().put("redirect_url", url("/survey/" + offerId));
            }
            default:
                return error();
        }
    }

    /** Profile questions not yet answered, with an intro; once all are answered, the surveys. */
    private JSONObject surveysOrProfile(String user) throws JSONException {
        JSONObject given = answers.getOrDefault(user, new JSONObject());
        JSONArray open = new JSONArray();
        for (int i = 0; i < profileQuestions.length(); i++) {
            if (!given.has(profileQuestions.getJSONObject(i).getString("questionId"))) open.put(profileQuestions.get(i));
        }
        if (open.length() > 0) {
            return new JSONObject().put("questions", open).put("intro", new JSONObject().put("entry_text", "Welcome")
                    .put("entry_title", "A few questions first").put("entry_body", "They match you with surveys.")
                    .put("entry_footer", "Answers stay private."));
        }
        JSONArray list = new JSONArray();
        for (JSONObject survey : surveys.values()) list.put(survey);
        return new JSONObject().put("surveys", list).put("currency", currency).put("default_icon", url("/image/survey.png"));
    }

    private JSONObject missing(Map<String, String> form) throws JSONException {
        for (Click click : clicks) {
            if (click.secToken.equals(form.get("username")) && click.userId.equals(form.get("wU"))
                    && String.valueOf(click.offerId).equals(form.get("offer_id")) && !form.get("email").isEmpty()) {
                reports.add(form);
                return new JSONObject().put("error_desc", "Thank you, we will look into it");
            }
        }
        return new JSONObject().put("status", "Error");
    }

    private boolean appOk(Map<String, String> q) {
        return q.get("secretkey") != null && q.get("secretkey").equals(secrets.get(q.get("appid")));
    }

    private static JSONObject error() throws JSONException {
        return new JSONObject().put("error_desc", "Invalid app id, secret key or user id");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** The text fields of a multipart form; file parts are only counted, under "photos". */
    private static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        int photos = 0;
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0) continue;
            if (part.substring(0, end).contains("filename=")) {
                photos++;
            } else {
                String value = part.substring(end + 4).replaceAll("(\r\n)+$", "");
                form.put(part.substring(name + 6, part.indexOf('"', name + 6)), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        form.put("photos", String.valueOf(photos));
        return form;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
