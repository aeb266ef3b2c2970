/*
 * Stand-in for the Weltaren offer service (not served anywhere): a plain HTTP server on 127.0.0.1
 * that answers the SDK's requests for its config, localised texts, image assets, offer lists,
 * single and sponsored offers, points and reports, and serves plain support, terms and privacy
 * pages. It knows only the apps, offers and points it is given. Set the system property
 * weltaren.staticUrl to staticUrl() before the SDK loads its config.
 */
package stub.weltaren;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeltarenOfferService {

	/** The images every app of the service preloads. */
	private static final String[] ASSETS = { "ic_loading.png", "ic_close_button.png", "ic_menu.png", "ic_menu_logo.png",
			"ic_offers_idle.png", "ic_offers_pressed.png", "ic_support_idle.png", "ic_support_pressed.png",
			"ic_terms_idle.png", "ic_terms_pressed.png", "ic_privacy_idle.png", "ic_privacy_pressed.png" };

	private final HttpServer server;
	private final String base;
	private final Set<String> apps = ConcurrentHashMap.newKeySet();
	private final List<JSONObject> offers = new CopyOnWriteArrayList<JSONObject>();
	private final Map<String, Double> points = new ConcurrentHashMap<String, Double>();
	private final Map<String, String> texts = new ConcurrentHashMap<String, String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final String pointsKey;

	/** pointsKey is the secret the service shares with the publisher to sign points. */
	public WeltarenOfferService(String pointsKey) throws IOException {
		this.pointsKey = pointsKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		server.start();
	}

	/** The config host, the SDK's weltaren.staticUrl. */
	public String staticUrl() {
		return base + "SDK/Android/";
	}

	public void registerApp(String appId) {
		apps.add(appId);
	}

	public void addOffer(JSONObject offer) {
		offers.add(offer);
	}

	public void setPoints(String clientId, double value) {
		points.put(clientId, value);
	}

	public void setText(String key, String text) {
		texts.put(key, text);
	}

	/** Paths and queries of every request received, oldest first. */
	public List<String> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		requests.add(query == null ? path : path + "?" + query);
		Map<String, String> params = parseQuery(query);
		String appId = params.get("aid");
		if (path.startsWith("/SDK/Android/")) {
			if (!apps.contains(params.get("appId"))) {
				send(exchange, 404, "text/plain", "unknown app".getBytes("UTF-8"));
				return;
			}
			sendJson(exchange, config());
		} else if (path.startsWith("/strings/")) {
			sendJson(exchange, new JSONObject(texts));
		} else if (path.startsWith("/assets/")) {
			send(exchange, 200, "image/png", png(path.substring("/assets/".length())));
		} else if (path.startsWith("/api/") && !apps.contains(appId)) {
			send(exchange, 404, "text/plain", "unknown app".getBytes("UTF-8"));
		} else if (path.equals("/api/mobile")) {
			sendJson(exchange, offerList(offers.size()));
		} else if (path.equals("/api/getNSingleOffer") || path.equals("/api/getNonIncentSingle")
				|| path.equals("/api/getNSponsor")) {
			sendJson(exchange, offerList(Math.min(1, offers.size())));
		} else if (path.equals("/api/getPoints")) {
			String clientId = params.get("cid");
			String value = String.valueOf(points.containsKey(clientId) ? points.get(clientId) : 0.0);
			sendJson(exchange, new JSONObject().put("points", value).put("hash", sha256(appId + clientId + value + pointsKey)));
		} else if (path.equals("/support") || path.equals("/terms") || path.equals("/privacy")) {
			send(exchange, 200, "text/html", ("<html><body>" + path.substring(1) + "</body></html>").getBytes("UTF-8"));
		} else {
			// impReport, closeOffer and the error reports: recorded above, answered empty
			send(exchange, 200, "text/plain", new byte[0]);
		}
	}

	private JSONObject config() throws Exception {
		return new JSONObject()
				.put("weltaren_base_url", base + "api/")
				.put("assets_url", base + "assets/")
				.put("weltaren_base_support", base + "support?")
				.put("weltaren_localisation_url_key", base + "strings/")
				.put("weltaren_terms_url_key", base + "terms")
				.put("weltaren_privacy_url_key", base + "privacy")
				.put("weltaren_error_report_base_url", base + "report")
				.put("weltaren_error_report_server_response", base + "report/response?")
				.put("asset_list_key", new JSONArray(ASSETS))
				.put("apkDownloadCategoryMap", new JSONArray(new String[] { "", "Games", "Tools" }));
	}

	private JSONObject offerList(int count) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < count; i++) {
			list.put(offers.get(i));
		}
		return new JSONObject().put("offers", list).put("isForAccumulation", false)
				.put("creditsSingular", "Coin").put("creditsPlural", "Coins")
				.put("creditsUrlImg", base + "assets/coin.png");
	}

	/** A 4 x 4 image of one colour taken from the name, so that different images look different. */
	private static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		int colour = 0xff000000 | (name.hashCode() & 0x00ffffff);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 4; y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String sha256(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static Map<String, String> parseQuery(String query) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		send(exchange, 200, "application/json", json.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
