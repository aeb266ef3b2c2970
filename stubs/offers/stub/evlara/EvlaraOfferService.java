/*
 * Stand-in for the evlara offer service (not served anywhere): a plain HTTP server on 127.0.0.1
 * that serves the offer wall page and the apks it links to, answers the points poll with the
 * orders it is given, and reads the SDK's launch report (the stat url) with the app's secret.
 * Other reports are answered as accepted and recorded. Set the system property evlara.server
 * to base() before the SDK's requests are made.
 */
package stub.evlara;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvlaraOfferService {

	private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-";

	private final HttpServer server;
	private final String appId;
	private final String appSecret;
	private final byte[] apk;
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final List<String> reports = new CopyOnWriteArrayList<String>();
	private final JSONArray orders = new JSONArray();

	/** apk is what every /apk/ url serves. */
	public EvlaraOfferService(String appId, String appSecret, byte[] apk) throws IOException {
		this.appId = appId;
		this.appSecret = appSecret;
		this.apk = apk;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Requests seen, e.g. "GET /wall?appid=..", or "GET /apk/a.apk range=bytes=10-". */
	public List<String> requests() {
		return requests;
	}

	/** The decoded bodies of the stat reports received. */
	public List<String> reports() {
		return reports;
	}

	/** An order that earned points, handed out by the next points poll. */
	public synchronized void earn(String orderId, String message) throws org.json.JSONException {
		orders.put(new JSONObject().put("orderId", orderId).put("message", message));
	}

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		String range = ex.getRequestHeaders().getFirst("Range");
		requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + (range == null ? "" : " range=" + range));
		if (path.equals("/wall")) {
			String page = "<html><head><title>Offers</title></head><body><h1>Offers</h1>"
					+ "<a href=\"/apk/game.apk\">Install Game - 100 points</a><br><a href=\"/wall2\">More offers</a></body></html>";
			send(ex, 200, "text/html", page.getBytes("UTF-8"));
		} else if (path.equals("/wall2")) {
			send(ex, 200, "text/html", "<html><head><title>More offers</title></head><body></body></html>".getBytes("UTF-8"));
		} else if (path.startsWith("/apk/")) {
			sendApk(ex);
		} else if (path.equals("/points")) {
			JSONArray out;
			synchronized (this) {
				out = new JSONArray(orders.toString());
				while (orders.length() > 0) {
					orders.remove(0);
				}
			}
			send(ex, 200, "application/json", new JSONObject().put("c", 0).put("orders", out).toString().getBytes("UTF-8"));
		} else if (path.startsWith("/stat/")) {
			String body = decodeStat(URLDecoder.decode(path.substring(6), "UTF-8"));
			if (body == null) {
				send(ex, 403, "application/json", "{\"c\":-1}".getBytes("UTF-8"));
				return;
			}
			reports.add(body);
			send(ex, 200, "application/json", "{\"c\":0}".getBytes("UTF-8"));
		} else {
			send(ex, 200, "application/json", "{\"c\":0,\"code\":0}".getBytes("UTF-8"));
		}
	}

	/**
	 * Serves the apk, from the offset of a "bytes=N-" range when one is asked for, 64 KB every 200 ms
	 * like a slow network.
	 */
	private void sendApk(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(apk.length));
			ex.sendResponseHeaders(200, -1);
			ex.close();
			return;
		}
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
		}
		ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
		OutputStream os = ex.getResponseBody();
		for (int at = from; at < apk.length; at += 65536) {
			os.write(apk, at, Math.min(65536, apk.length - at));
			os.flush();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				break;
			}
		}
		os.close();
	}

	/**
	 * The report is "000003" + app id + 4 random characters + the body, encoded with a key made
	 * from the app's secret and those characters. Returns the body's '&'-separated fields, or null
	 * for another app.
	 */
	String decodeStat(String s) throws Exception {
		String head = "000003" + appId;
		if (!s.startsWith(head)) {
			return null;
		}
		String random = s.substring(head.length(), head.length() + 4);
		String data = s.substring(head.length() + 4);
		String key = md5("evlara" + appSecret + random);
		String md5str = md5(data.substring(0, 6) + key);
		int three = 0;
		for (int i = 0; i < 26; ++i) {
			three = (three << 1) | (md5str.charAt(i) > '7' ? 1 : 0);
		}
		three = Math.max(three, 67);
		int one = (three & 1) == 0 ? three - 1 : three - 2;
		for (; one > 0; one -= 2) {
			boolean prime = true;
			for (int p : new int[] { 2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31 }) {
				prime &= one % p != 0;
			}
			if (prime) {
				break;
			}
		}
		int code = 0x000c5939;
		String pairs = data.substring(7);
		int rest = ALPHABET.indexOf(data.charAt(6));
		StringBuilder hex = new StringBuilder();
		for (int n = 0; n < pairs.length(); n += 2) {
			int i = (three * one + code) & 0x3f;
			int high = (ALPHABET.indexOf(pairs.charAt(n)) - i) & 0x3f;
			three = (one * i + code) & 0x3f;
			int low = (ALPHABET.indexOf(pairs.charAt(n + 1)) - three) & 0x3f;
			int digits = n + 2 == pairs.length() && rest != 0 ? rest : 3;
			hex.append(String.format("%0" + digits + "x", high << 6 | low));
		}
		byte[] mask = md5str.getBytes("UTF-8");
		byte[] out = new byte[hex.length() / 2];
		for (int n = 0; n < out.length; n++) {
			out[n] = (byte) (Integer.parseInt(hex.substring(2 * n, 2 * n + 2), 16) ^ mask[n % mask.length]);
		}
		return new String(out, "UTF-8");
	}

	private static String md5(String s) throws Exception {
		return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
