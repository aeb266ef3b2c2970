/*
 * Stand-in for the obrorio offer service (config CDN, assets, beacon, message store, reward ack),
 * which is an outside ad/offer server. It serves, on 127.0.0.1, the shapes the SDK reads:
 *   /api/config/default/  default config: urls of the other configs, assets, download, combus
 *   /api/config/app/      app config: the "onStart" event with one fullscreen offer wall flow,
 *                         the "rewards" event whose default flow names the ack URL, and the
 *                         "onVideo" event with one video flow whose subflow plays /video
 *   /assets/event_handler_js  the brain script (first flow of the event's config)
 *   /wall, /navbar        the offer wall and navigation bar pages
 *   /video                the offer video's file
 *   /beacon, /            beacon and message store (no messages queued: only the last id)
 *   /ack                  reward ack: records completion_ids, answers 1
 *   /static3/...          the font file
 * Point the SDK at it with -Dobrorio.config.base=<base()> and -Dobrorio.static.base=<base()>.
 */
package stub.obrorio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves each request on a free loopback port by recording its path and raw query in requests,
 * then choosing a body by path prefix or exact match; any other path gets 404 with no body. The
 * config bodies are rebuilt on every call from base(), so every URL they hand out points back at
 * this same running server. The brain script answers a flow request with the first flow listed
 * under the event's name, or null, and answers every state change with null. A reward ack adds its
 * decoded completion_ids, or an empty string if absent, to acks.
 */
public final class OfferService {
    static final String BRAIN = "function answer(id, output) {\n"
            + "  Android.onResult(id, JSON.stringify({output: output}));\n"
            + "}\n"
            + "function get_current_flow_android(id) {\n"
            + "  var input = JSON.parse(Android.getInputParams(id))[0];\n"
            + "  var flows = ((input.config.events || {})[input.event.name] || {}).flows || {};\n"
            + "  for (var vic in flows) { answer(id, flows[vic]); return; }\n"
            + "  answer(id, null);\n"
            + "}\n"
            + "function on_state_change_android(id) { answer(id, null); }\n";

    private final HttpServer server;
    /** Every request's path and query, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** completion_ids of every reward ack. */
    public final List<String> acks = new CopyOnWriteArrayList<>();

    public OfferService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        String body;
        int status = 200;
        if (path.startsWith("/api/config/default")) {
            body = defaultConfig();
        } else if (path.startsWith("/api/config/app")) {
            body = appConfig();
        } else if (path.equals("/assets/event_handler_js")) {
            body = BRAIN;
        } else if (path.equals("/wall") || path.equals("/navbar")) {
            body = "<html><body>" + path.substring(1) + "</body></html>";
        } else if (path.equals("/beacon")) {
            body = "{\"last_id\":" + param(query, "last_id") + "}";
        } else if (path.equals("/")) {
            body = "[{\"last_id\":" + param(query, "last_id") + "}]";
        } else if (path.equals("/ack")) {
            acks.add(param(query, "completion_ids"));
            body = "1";
        } else if (path.startsWith("/static3/")) {
            body = "font";
        } else if (path.equals("/video")) {
            body = "video";
        } else {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String url(String url, String... info) {
        return "{\"url\":\"" + url + "\",\"url_info\":[\"" + String.join("\",\"", info) + "\"]}";
    }

    private String defaultConfig() {
        String host = "127.0.0.1:" + server.getAddress().getPort();
        return "{\"ttl\":600,"
                + "\"urls\":{\"default_config\":" + url(base() + "/api/config/default/", "system", "device_ids", "user", "app")
                + ",\"app_config\":" + url(base() + "/api/config/app/", "app", "sid") + "},"
                + "\"ttl_app_config\":600,"
                + "\"assets\":{\"event_handler_js\":{\"url\":\"" + base() + "/assets/event_handler_js\",\"ttl\":600}},"
                + "\"download\":{\"retry_initial_delay\":1,\"retry_max_delay\":5,\"retry_max_count\":3,"
                + "\"retry_coefficient\":2,\"timeout\":10},"
                + "\"combus_config\":{\"beacons\":{\"hosts\":[\"" + host + "\"],\"ping_freq_secs\":30},"
                + "\"msgstores\":{\"hosts\":[\"" + host + "\"]}}}";
    }

    private String appConfig() {
        return "{\"events\":{"
                + "\"onStart\":{\"reward_mode\":\"no_rewards\",\"flows\":{\"wall\":{\"container\":\"fullscreen\","
                + "\"vic\":\"wall\",\"ttl\":60,\"container_config\":{\"urls\":{"
                + "\"flow\":" + url(base() + "/wall", "sid", "app_id")
                + ",\"navbar\":" + url(base() + "/navbar", "sid") + "}}}}},"
                + "\"rewards\":{\"flows\":{\"__default_flow__\":{\"container\":\"fullscreen\",\"vic\":\"rewards\","
                + "\"container_config\":{\"urls\":{\"ack\":" + url(base() + "/ack", "completions", "sid") + "}}}}},"
                + "\"onVideo\":{\"flows\":{\"video\":{\"container\":\"video\",\"vic\":\"vid\",\"subflows\":{\"0\":{"
                + "\"offer_rotation\":{\"video_trailer_data\":{\"dl_url\":\"" + base() + "/video\",\"oid\":\"7\","
                + "\"ck_url\":\"\",\"cn_url\":\"\",\"ec_slcb\":\"\",\"ec_to\":\"\",\"ec_url\":\"\",\"ec_ck_url\":\"\","
                + "\"app_id\":\"a\",\"completion_time\":5,\"exit_delay\":3,\"use_cd\":true,\"cd_text\":\"%time%\","
                + "\"tc\":\"\",\"exp\":600}}}}}}}}}";
    }
}
