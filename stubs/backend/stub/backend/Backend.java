/*
 * Stand-in for the app's own backend (https://www.backend.example/api/v2), which can't be had.
 * A small com.sun.net.httpserver server that does the work of every endpoint that
 * com.nordato.api.ApiClient calls: users kept per email (Basic auth) or per Facebook token
 * (auth-type/access-token, accepted as given: Facebook itself is not rebuilt), a points ledger
 * per user (1 point = 1 US cent, kept in hundredths), referral commissions, the daily bonus, the
 * games (decided here with the server's own rules and randomness), app-install campaigns, gift
 * cards, PayPal and mobile top-ups. Catalogue data comes from JSON files in a data folder
 * (stubs/backend/data). State lives in memory only. Nothing is mailed: verification and reset
 * tokens go to the user's messages (GET /user/messages) and to stdout.
 * Run by hand: java stub.backend.Backend [port] [dataFolder]; the app reaches it through the
 * system property nordato.backend=http://127.0.0.1:PORT.
 */
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nordato.device.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** An answer other than 200: its code and message. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static class Entry {
        final long units; final String src; final Instant at; final User from;
        Entry(long units, String src, Instant at, User from) { this.units = units; this.src = src; this.at = at; this.from = from; }
    }

    static class Install {
        int id; JsonObject campaign; String status = "INSTALLING"; Instant installedAt, lastRunAt; long paid;
    }

    static class User {
        int id; String email, password, fbToken, first = "", middle = "", last = "", referralCode;
        String referralChoice, verifiedAt, verifyToken, resetToken, nonce, photoUrl;
        Integer rating; User referrer; boolean paymentDisabled;
        final List<Entry> ledger = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>(), withdrawals = new ArrayList<>();
        final List<Install> installs = new ArrayList<>();
        int bonusDay; Instant bonusAt; Instant chestAt;
        final Map<String, Instant> scratchAt = new HashMap<>();
        final Map<LocalDate, Integer> taps = new HashMap<>(), entries = new HashMap<>();
        final Map<LocalDate, long[]> tapResults = new TreeMap<>(); // date -> {prize units, rank, claimed}

        String name() { return (first + " " + last).trim(); }
    }

    static final long POINT = 100, LEVEL_STEP = 100 * POINT, TICKET = 25, FLIP_CELL = 50;
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+");
    /** Scratch cards: path name -> {cooldown hours, prize units, win chance in %}. */
    static final Map<String, long[]> SCRATCH = new LinkedHashMap<>();
    static {
        SCRATCH.put("scratch", new long[]{3, 5 * POINT, 30});
        SCRATCH.put("thirdgame", new long[]{3, 10 * POINT, 20});
        SCRATCH.put("secondgame", new long[]{3, 3 * POINT, 40});
        SCRATCH.put("theking", new long[]{6, 25 * POINT, 10});
        SCRATCH.put("freshveg", new long[]{1, 2 * POINT, 40});
    }

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final File dataDir;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, byte[]> photos = new HashMap<>();
    final Map<Integer, Integer> impressions = new HashMap<>();
    final Map<String, String> walls = new HashMap<>();
    final Map<LocalDate, Object[]> prizeDraws = new TreeMap<>(); // date -> {winner, prize units}
    Object[] lastChest; // {user, prize units, time}
    Random random = new SecureRandom();
    /** The server's time: draws run when it passes midnight (UTC). */
    public Clock clock = Clock.systemUTC();
    HttpServer server;
    int nextId = 1;

    public Backend(File dataDir) { this.dataDir = dataDir; }

    /** Binds 127.0.0.1:port (0 = any free port), starts serving and returns the bound port. */
    public int start(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() { server.stop(0); }

    /** Books points for a user from outside the API, as the back office would. */
    public synchronized void credit(String email, double points) {
        book(users.get(email.toLowerCase()), Math.round(points * POINT), "app");
    }

    /** Switches an offer wall ("fyber_status", ...) on or off, as the back office would; offerwalls.json holds the defaults. */
    public synchronized void switchWall(String status, boolean on) {
        walls.put(status, on ? "1" : "0");
    }

    /** How many times the campaign was reported on screen, as the back office would count it. */
    public synchronized int impressions(int campaignId) {
        return impressions.getOrDefault(campaignId, 0);
    }

    public static void main(String[] args) throws Exception {
        int port = new Backend(new File(args.length > 1 ? args[1] : "stubs/backend/data"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void serve(HttpExchange ex) {
        int code = 200;
        byte[] out;
        String type = "application/json";
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = readAll(ex.getRequestBody());
            Object reply;
            synchronized (this) {
                if (path.startsWith("/uploads/") && photos.containsKey(path)) {
                    reply = photos.get(path);
                } else if (!path.startsWith("/api/v2/")) {
                    throw new Fail(404, "Not found");
                } else {
                    reply = route(ex, path.substring(8), in);
                }
            }
            if (reply instanceof byte[]) { out = (byte[]) reply; type = "image/jpeg"; }
            else out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            code = f.code;
            out = gson.toJson(f.getMessage() == null ? obj() : obj("message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = gson.toJson(obj("message", "Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double pts(long units) { return units / 100.0; }

    static long units(String s) {
        try { return Math.round(Double.parseDouble(s.trim()) * 100); } catch (Exception e) { throw new Fail(400, "Invalid amount"); }
    }

    static String hms(Duration d) {
        long s = Math.max(0, d.getSeconds());
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    Instant now() { return clock.instant(); }
    LocalDate today() { return LocalDate.now(clock); }
    Instant midnight(LocalDate d) { return d.atStartOfDay().toInstant(ZoneOffset.UTC); }

    JsonElement data(String file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8));
    }

    /** The body as JSON; the multipart photo upload is handled before this is read. */
    static JsonObject json(byte[] in) {
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** Finds the caller from Basic auth or the Facebook token pair; a Facebook token is a user. */
    User auth(HttpExchange ex, boolean createFacebook) {
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        String fbToken = ex.getRequestHeaders().getFirst("access-token");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] pair = decodeBasic(basic);
            User u = users.get(pair[0].toLowerCase());
            if (u == null) throw new Fail(404, null); // only starts a registration: no message for the app to show
            if (u.password == null || !u.password.equals(pair[1])) throw new Fail(401, "Authentication failed: wrong email or password.");
            return u;
        }
        if ("facebook".equals(ex.getRequestHeaders().getFirst("auth-type")) && fbToken != null && !fbToken.isEmpty()) {
            for (User u : users.values()) if (fbToken.equals(u.fbToken)) return u;
            if (!createFacebook) throw new Fail(401, "Authentication failed: unknown Facebook session.");
            User u = newUser("fb" + Integer.toHexString(fbToken.hashCode()) + "@facebook.local", null);
            u.fbToken = fbToken;
            u.first = "Facebook";
            u.last = "User";
            u.verifiedAt = now().toString();
            return u;
        }
        throw new Fail(401, "Authentication required.");
    }

    static String[] decodeBasic(String header) {
        String plain;
        try { plain = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { throw new Fail(401, "Authentication failed: bad header."); }
        int colon = plain.indexOf(':');
        if (colon < 0) throw new Fail(401, "Authentication failed: bad header.");
        return new String[]{plain.substring(0, colon), plain.substring(colon + 1)};
    }

    User newUser(String email, String password) {
        User u = new User();
        u.id = nextId++;
        u.email = email;
        u.password = password;
        do { u.referralCode = code(6); } while (byCode(u.referralCode) != null);
        users.put(email.toLowerCase(), u);
        message(u, "Welcome", "Welcome! Play, install apps and collect points.");
        return u;
    }

    String code(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return b.toString();
    }

    User byCode(String code) {
        for (User u : users.values()) if (u.referralCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    void message(User u, String title, String text) {
        u.messages.add(0, obj("title", title, "message", text, "updated_at", now().toString()));
    }

    Object route(HttpExchange ex, String p, byte[] in) throws Exception {
        if (p.equals("user/account/reset/password")) return resetPassword(json(in));
        if (p.equals("user/register")) return register(ex, json(in));
        if (p.equals("user/account/reset")) return requestReset(json(in));
        User u = auth(ex, p.equals("login/fb"));
        if (p.equals("user/photo")) return photo(ex, u, in);
        JsonObject body = json(in);
        String[] s = p.split("/");
        switch (s[0]) {
            case "user": case "login": case "lockscreen": return user(ex, u, p, s, body);
            case "game": return tapGame(u, p, body);
            case "dailyprize": return dailyPrize(u, p, body);
            case "spingame": case "spinGame": return wheel(u, p, body);
            case "scratch": return scratch(u, s.length > 1 ? s[1] : "scratch");
            case "chestgame": return chest(u, p);
            case "flipstar": return flip(u, body);
            case "giftcard": return giftCards(u, p, body);
            case "recharge": return recharge(u, p, s, body);
            case "offerwall": return data("addthis.json");
            default: throw new Fail(404, "Not found");
        }
    }

    static Matcher match(String regex, String p) {
        Matcher m = Pattern.compile(regex).matcher(p);
        return m.matches() ? m : null;
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s); } catch (Exception e) { return dflt; }
    }

    // ---------------------------------------------------------------- ledger

    long balance(User u) { long b = 0; for (Entry e : u.ledger) b += e.units; return b; }

    long sum(User u, String src, Instant since) {
        long b = 0;
        for (Entry e : u.ledger)
            if ((src == null || e.src.equals(src)) && (since == null || !e.at.isBefore(since))) b += e.units;
        return b;
    }

    /** Books a change; an own earning also pays 10% to the referrer and 5% to the referrer's referrer. */
    void book(User u, long units, String src) {
        if (units < 0 && balance(u) + units < 0) throw new Fail(400, "Not enough points.");
        Instant at = now();
        u.ledger.add(new Entry(units, src, at, null));
        if (units > 0 && u.referrer != null) {
            u.referrer.ledger.add(new Entry(units / 10, "level1", at, u));
            if (u.referrer.referrer != null) u.referrer.referrer.ledger.add(new Entry(units / 20, "level2", at, u));
        }
    }

    /** Commission that u got from level-n referrals' earnings of one kind (src of the earning). */
    long commission(User u, int level, String kind) {
        long b = 0;
        for (Entry e : u.ledger) if (e.src.equals("level" + level) && kindOf(e).equals(kind)) b += e.units;
        return b;
    }

    /** The kind of the earning that paid a commission entry: the source booked at the same instant. */
    static String kindOf(Entry c) {
        for (Entry e : c.from.ledger) if (e.at.equals(c.at) && !e.src.startsWith("level") && e.units > 0) return e.src;
        return "";
    }

    long spent(User u) { long b = 0; for (Entry e : u.ledger) if (e.src.equals("redeem")) b -= e.units; return b; }

    long totalEarned(User u) { long b = 0; for (Entry e : u.ledger) if (e.units > 0) b += e.units; return b; }

    int level(User u) { return (int) Math.min(100, 1 + totalEarned(u) / LEVEL_STEP); }

    Map<String, Object> profile(User u) {
        long l1 = sum(u, "level1", null), l2 = sum(u, "level2", null), bal = balance(u);
        return obj("user_id", u.id, "email", u.email, "firstname", u.first, "middlename", u.middle,
                "lastname", u.last, "referral_code", u.referralCode, "user_points", pts(bal + spent(u) - l1 - l2),
                "level_1_points", pts(l1), "level_2_points", pts(l2), "points_left", pts(bal),
                "verified_at", u.verifiedAt, "ref_user_points", pts(l1 + l2),
                "profile_pic", u.photoUrl == null ? "" : u.photoUrl);
    }

    // ---------------------------------------------------------------- users and points

    Object register(HttpExchange ex, JsonObject b) {
        String email = str(b, "email"), pw = str(b, "password"), code = str(b, "referral_code");
        if (email == null || !EMAIL.matcher(email).matches()) throw new Fail(400, "The email must be a valid email address.");
        if (pw == null || pw.length() < 6) throw new Fail(400, "The password must be at least 6 characters.");
        if (!pw.equals(str(b, "password_confirmation"))) throw new Fail(400, "The password confirmation does not match.");
        if (!"yes".equals(str(b, "accept"))) throw new Fail(400, "The terms must be accepted.");
        if (users.containsKey(email.toLowerCase())) throw new Fail(400, "The email has already been taken.");
        User referrer = code == null || code.isEmpty() ? null : byCode(code);
        if (code != null && !code.isEmpty() && referrer == null) throw new Fail(400, "The referral code is invalid.");
        User u = newUser(email, pw);
        u.first = str(b, "name") == null ? "" : str(b, "name");
        if (referrer != null) { u.referrer = referrer; u.referralChoice = "1"; }
        return profile(u);
    }

    /** Open to anyone who names an account's email: the one who forgot the password has no valid header. */
    Object requestReset(JsonObject b) {
        User u = users.get(String.valueOf(str(b, "email")).toLowerCase());
        if (u == null) throw new Fail(400, "No account uses this email.");
        u.resetToken = code(8);
        message(u, "Password reset", "Your password reset code is " + u.resetToken);
        System.out.println("[backend] reset code for " + u.email + ": " + u.resetToken);
        return obj("message", "A reset code has been sent.");
    }

    Object resetPassword(JsonObject b) {
        User u = users.get(String.valueOf(str(b, "email")).toLowerCase());
        String pw = str(b, "password");
        if (u == null || u.resetToken == null || !u.resetToken.equals(str(b, "token"))) throw new Fail(400, "The reset token is invalid.");
        if (pw == null || pw.length() < 6 || !pw.equals(str(b, "password_confirmation"))) throw new Fail(400, "The password must be at least 6 characters and match its confirmation.");
        u.password = pw;
        u.resetToken = null;
        return obj("message", "Your password has been reset.");
    }

    Object photo(HttpExchange ex, User u, byte[] in) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = ct.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "The image is required.");
        String raw = new String(in, StandardCharsets.ISO_8859_1), boundary = "--" + ct.substring(at + 9);
        int part = raw.indexOf("name=\"image\""), start = raw.indexOf("\r\n\r\n", part), end = raw.indexOf("\r\n" + boundary, start);
        if (part < 0 || start < 0 || end < 0) throw new Fail(400, "The image is required.");
        String path = "/uploads/" + u.id + "-" + code(4) + ".jpg";
        photos.put(path, raw.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
        InetSocketAddress local = ex.getLocalAddress();
        u.photoUrl = "http://" + local.getHostString() + ":" + local.getPort() + path;
        return obj("profile_pic", u.photoUrl, "message", "Your photo has been updated.");
    }

    Object user(HttpExchange ex, User u, String p, String[] s, JsonObject b) throws Exception {
        Matcher m;
        if (p.equals("user") || p.equals("login/fb")) return profile(u);
        if (p.equals("user/profile")) {
            String[] n = String.valueOf(str(b, "name")).trim().split("\\s+");
            if (str(b, "name") == null || n[0].isEmpty()) throw new Fail(400, "The name is required.");
            u.first = n[0];
            u.last = n.length > 1 ? n[n.length - 1] : "";
            u.middle = n.length > 2 ? String.join(" ", java.util.Arrays.copyOfRange(n, 1, n.length - 1)) : "";
            return obj("message", "Profile updated.", "profile", obj("firstname", u.first, "middlename", u.middle, "lastname", u.last));
        }
        if (p.equals("user/account")) {
            String pw = str(b, "password");
            if (u.password == null || !u.password.equals(str(b, "old_password"))) throw new Fail(400, "The old password is wrong.");
            if (pw == null || pw.length() < 6 || !pw.equals(str(b, "password_confirmation"))) throw new Fail(400, "The password must be at least 6 characters and match its confirmation.");
            u.password = pw;
            return obj("message", "Your password has been changed.");
        }
        if (p.equals("user/account/verify/token/send")) {
            u.verifyToken = String.valueOf(100000 + random.nextInt(900000));
            message(u, "Verification code", "Your verification code is " + u.verifyToken);
            System.out.println("[backend] verification code for " + u.email + ": " + u.verifyToken);
            return obj("message", "A verification code has been sent.");
        }
        if ((m = match("user/account/verify/([^/]+)/token/([^/]+)", p)) != null) {
            if (!m.group(1).equalsIgnoreCase(u.email) || u.verifyToken == null || !u.verifyToken.equals(m.group(2)))
                throw new Fail(400, "The verification code is invalid.");
            u.verifiedAt = now().toString();
            u.verifyToken = null;
            return obj("message", "Your account is verified.");
        }
        if (p.equals("user/messages")) return u.messages;
        if ((m = match("user/points/playstore/ratings/(\\d+)", p)) != null) {
            int r = num(m.group(1), -1);
            if (r < 0 || r > 5) throw new Fail(400, "The rating must be 0 to 5.");
            if (u.rating == null) book(u, 5 * POINT, "rating");
            u.rating = r;
            return obj("message", "Thanks for rating.", "points_left", pts(balance(u)));
        }
        if (p.equals("user/disable/payment")) {
            u.paymentDisabled = true;
            return obj("message", "Payments are disabled for this account.");
        }
        if (p.equals("user/proxycheck")) {
            if (ex.getRequestHeaders().containsKey("Via") || ex.getRequestHeaders().containsKey("X-Forwarded-For"))
                throw new Fail(403, "Offers are not available through a proxy or VPN.");
            JsonObject status = data("offerwalls.json").getAsJsonObject();
            walls.forEach(status::addProperty);
            return obj("offerwall_status", status, "message", "");
        }
        if (p.equals("user/referrals")) return referral(u, str(b, "referral_code"));
        if (p.equals("user/push/notification/points")) {
            long v = units(String.valueOf(str(b, "token")));
            if (v <= 0 || v > 10 * POINT) throw new Fail(400, "Invalid push points.");
            book(u, v, "push");
            return obj("message", "Points added.", "points_left", pts(balance(u)));
        }
        if (p.equals("user/points/bonus/history")) return overview(u);
        if ((m = match("user/points/bonus/daily/withdraw/(\\d+)", p)) != null) return claimBonus(u, m.group(1));
        if (p.equals("user/total/points")) return totals(u);
        if (p.equals("user/points")) return obj("points_left", pts(balance(u)));
        if (p.equals("lockscreen")) {
            if (sum(u, "lockscreen", midnight(today())) < POINT) book(u, 1, "lockscreen");
            return unlockStats(u);
        }
        if ((m = match("user/points/redeem/(\\d+)", p)) != null) return paypal(u, m.group(1), str(b, "paypal_email"));
        if ((m = match("user/withdraw/history/page/(\\d*)/limit/(\\d*)", p)) != null) return page(u.withdrawals, m.group(1), m.group(2));
        if ((m = match("user/referrals/level/([12])/campaign/app/install/history/page/(\\d*)/limit/(\\d*)", p)) != null)
            return page(referralHistory(u, num(m.group(1), 1)), m.group(2), m.group(3));
        if ((m = match("user/campaigns/page/(\\d*)/limit/(\\d*)", p)) != null) return page(offers(u), m.group(1), m.group(2));
        if (p.startsWith("user/campaign/")) return campaigns(u, p, b);
        throw new Fail(404, "Not found");
    }

    static <T> List<T> page(List<T> all, String page, String limit) {
        int l = num(limit, 10), from = (Math.max(1, num(page, 1)) - 1) * l;
        return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + l));
    }

    Object referral(User u, String code) {
        if ("0".equals(code) || "2".equals(code)) {
            if (!"1".equals(u.referralChoice)) u.referralChoice = code;
            return obj("message", "Saved.");
        }
        User r = code == null ? null : byCode(code);
        if (u.referrer != null) throw new Fail(400, "You already entered a referral code.");
        if (r == null || r == u) throw new Fail(400, "The referral code is invalid.");
        for (User x = r; x != null; x = x.referrer) if (x == u) throw new Fail(400, "The referral code is invalid.");
        u.referrer = r;
        u.referralChoice = "1";
        message(r, "New referral", u.name() + " joined with your code.");
        return obj("message", "Referral code accepted.");
    }

    Map<String, Object> unlockStats(User u) {
        Instant today = midnight(today());
        return obj("unlock_points_last_7_days", pts(sum(u, "lockscreen", today.minus(Duration.ofDays(6)))),
                "unlock_points_yesterday", pts(sum(u, "lockscreen", today.minus(Duration.ofDays(1))) - sum(u, "lockscreen", today)),
                "unlock_points_today", pts(sum(u, "lockscreen", today)));
    }

    /** The 5-day bonus: day n pays n points, 24 h after day n-1; a gap over 48 h restarts at day 1. */
    Object overview(User u) {
        int level = level(u);
        Map<String, Object> o = obj("user_points", profile(u).get("user_points"), "referral_choice", u.referralChoice,
                "user_rating", u.rating, "points_withdrawn", pts(spent(u)), "current_level", level,
                "is_referral", u.referrer == null ? "0" : "1", "previous_level", Math.max(1, level - 1),
                "next_level", Math.min(100, level + 1), "user_total_points", pts(totalEarned(u)),
                "current_level_points", pts((level - 1) * LEVEL_STEP), "previous_level_points", pts(Math.max(0, level - 2) * LEVEL_STEP),
                "next_level_points", pts(level * LEVEL_STEP), "lock_screen_points", unlockStats(u));
        List<Object> days = new ArrayList<>();
        int next = nextBonusDay(u);
        Duration wait = bonusWait(u);
        for (int d = 1; d <= 5; d++) {
            Map<String, Object> day = obj("id", String.valueOf(u.id * 10 + d), "day", d, "points", pts(d * POINT));
            boolean claimed = next == 1 ? u.bonusDay == 5 : d < next;
            day.put("is_claimed", claimed ? "1" : d == next && wait.isZero() ? "0" : "null");
            if (d == next) day.put("is_today", true);
            if (!wait.isZero() && (next == 1 ? d == 1 : d == next)) day.put("time_left", hms(wait));
            days.add(day);
        }
        o.put("daily_bonus", days);
        return o;
    }

    int nextBonusDay(User u) {
        boolean broken = u.bonusAt == null || Duration.between(u.bonusAt, now()).toHours() >= 48;
        return broken || u.bonusDay == 5 ? 1 : u.bonusDay + 1;
    }

    Duration bonusWait(User u) {
        if (u.bonusAt == null) return Duration.ZERO;
        Duration left = Duration.between(now(), u.bonusAt.plus(Duration.ofHours(24)));
        return left.isNegative() ? Duration.ZERO : left;
    }

    Object claimBonus(User u, String id) {
        int day = nextBonusDay(u);
        if (!id.equals(String.valueOf(u.id * 10 + day)) || !bonusWait(u).isZero()) throw new Fail(400, "This bonus is not available yet.");
        book(u, day * POINT, "bonus");
        u.bonusDay = day;
        u.bonusAt = now();
        return obj("message", "You got " + day + " points.", "points_left", pts(balance(u)), "bouns_time_left", hms(bonusWait(u)));
    }

    Object totals(User u) {
        int[] active = new int[3];
        Instant week = now().minus(Duration.ofDays(7));
        for (User r : users.values())
            for (int lvl = 1; lvl <= 2; lvl++) {
                User up = lvl == 1 ? r.referrer : r.referrer == null ? null : r.referrer.referrer;
                if (up == u && sum(r, null, week) != 0) active[lvl]++;
            }
        return obj("app_points", pts(sum(u, "app", null)), "game_points", pts(sum(u, "game", null)),
                "lckscreen_points", pts(sum(u, "lockscreen", null)), "level1_points", pts(sum(u, "level1", null)),
                "level2_points", pts(sum(u, "level2", null)), "level1_active_users", active[1], "level2_active_users", active[2],
                "app_points_level1", pts(commission(u, 1, "app")), "app_points_level2", pts(commission(u, 2, "app")),
                "game_level1_points", pts(commission(u, 1, "game")), "game_level2_points", pts(commission(u, 2, "game")));
    }

    List<Object> referralHistory(User u, int level) {
        List<Object> out = new ArrayList<>();
        for (Entry e : u.ledger)
            if (e.src.equals("level" + level))
                out.add(0, obj("date", e.at.toString(), "name", e.from.name(), "points", pts(e.units), "status", kindOf(e)));
        return out;
    }

    // ---------------------------------------------------------------- campaigns and offers

    List<Object> offers(User u) throws Exception {
        List<Object> out = new ArrayList<>();
        for (JsonElement c : data("campaigns.json").getAsJsonArray()) {
            Install i = install(u, c.getAsJsonObject().get("id").getAsInt());
            if (i == null || i.status.equals("INSTALLING")) out.add(c);
        }
        return out;
    }

    Install install(User u, int campaignId) {
        for (Install i : u.installs) if (i.campaign.get("id").getAsInt() == campaignId) return i;
        return null;
    }

    Object campaigns(User u, String p, JsonObject b) throws Exception {
        Matcher m;
        if (p.equals("user/campaign/impression")) {
            JsonElement ids = b.get("campaign_id");
            if (ids != null && ids.isJsonPrimitive()) ids = JsonParser.parseString(ids.getAsString());
            if (ids == null || !ids.isJsonArray()) throw new Fail(400, "campaign_id must be a list.");
            for (JsonElement id : ids.getAsJsonArray()) impressions.merge(id.getAsInt(), 1, Integer::sum);
            return obj("message", "OK");
        }
        if (p.equals("user/campaign/app/install")) {
            int id = num(str(b, "campaign_id"), -1);
            JsonObject c = null;
            for (JsonElement e : data("campaigns.json").getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsInt() == id) c = e.getAsJsonObject();
            if (c == null) throw new Fail(400, "Unknown campaign.");
            Install i = install(u, id);
            if (i != null && !i.status.equals("INSTALLING")) throw new Fail(400, "You already earned points for this app.");
            if (i == null) {
                i = new Install();
                i.id = nextId++;
                i.campaign = c;
                u.installs.add(0, i);
            }
            i.installedAt = now();
            return obj("id", String.valueOf(i.id), "status", i.status, "message", "Open the app after installing it.", "points_left", pts(balance(u)));
        }
        if ((m = match("user/campaign/app/install/history/page/(\\d*)/limit/(\\d*)", p)) != null) {
            List<Object> out = new ArrayList<>();
            for (Install i : u.installs)
                out.add(obj("package_name", str(i.campaign, "package_name"), "install_date", i.installedAt.toString(),
                        "app_name", str(i.campaign, "app_name"), "points", pts(i.paid), "status", i.status,
                        "image_url", str(i.campaign, "image_url"), "last_run_at", i.lastRunAt == null ? null : i.lastRunAt.toString()));
            return page(out, m.group(1), m.group(2));
        }
        if ((m = match("user/campaign/app/install/(\\d+)(/run|/uninstall)?", p)) != null) {
            Install i = null;
            for (Install x : u.installs) if (x.id == num(m.group(1), -1)) i = x;
            if (i == null) throw new Fail(400, "Unknown install.");
            if ("/run".equals(m.group(2))) {
                if (i.status.equals("UNINSTALLED")) throw new Fail(400, "This app was uninstalled.");
                if (i.status.equals("INSTALLING")) {
                    i.paid = units(str(i.campaign, "points"));
                    book(u, i.paid, "app");
                    i.status = "DONE";
                    message(u, "Points earned", "You earned " + pts(i.paid) + " points for " + str(i.campaign, "app_name"));
                }
                i.lastRunAt = now();
            } else if ("/uninstall".equals(m.group(2)) && !i.status.equals("UNINSTALLED")) {
                // Leaving before the retention period gives the points back.
                long days = i.campaign.get("retention_period").getAsLong();
                if (i.paid > 0 && Duration.between(i.installedAt, now()).toDays() < days) {
                    u.ledger.add(new Entry(-Math.min(i.paid, balance(u)), "app", now(), null));
                    i.paid = 0;
                }
                i.status = "UNINSTALLED";
            }
            return obj("status", i.status, "last_run_at", i.lastRunAt == null ? null : i.lastRunAt.toString(),
                    "points_left", pts(balance(u)), "message", "");
        }
        throw new Fail(404, "Not found");
    }

    // ---------------------------------------------------------------- tap game (daily draw by taps)

    /** Ranks each finished day's tappers once, blocked accounts left out; prizes by rank. */
    void settleTaps() {
        for (LocalDate d = today().minusDays(7); d.isBefore(today()); d = d.plusDays(1)) {
            List<User> players = new ArrayList<>();
            for (User u : users.values()) if (u.taps.getOrDefault(d, 0) > 0 && !u.tapResults.containsKey(d) && !u.paymentDisabled) players.add(u);
            final LocalDate day = d;
            players.sort((a, b) -> b.taps.get(day) - a.taps.get(day));
            for (int r = 1; r <= players.size(); r++) {
                long prize = r == 1 ? 10 * POINT : r == 2 ? 5 * POINT : r == 3 ? 3 * POINT : r < 100 ? POINT : 10;
                players.get(r - 1).tapResults.put(d, new long[]{prize, r, 0});
            }
        }
    }

    int rank(User u) {
        int mine = u.taps.getOrDefault(today(), 0), r = 1;
        for (User o : users.values()) if (o != u && !o.paymentDisabled && o.taps.getOrDefault(today(), 0) > mine) r++;
        return r;
    }

    Object tapGame(User u, String p, JsonObject b) throws Exception {
        settleTaps();
        LocalDate today = today();
        switch (p) {
            case "game": {
                Duration sinceDraw = Duration.between(midnight(today), now()), window = Duration.ofMinutes(8);
                boolean declaring = sinceDraw.compareTo(window) < 0;
                return obj("time_left", hms(Duration.between(now(), midnight(today.plusDays(1)))), "server_date", today.toString(),
                        "user_taps", u.taps.get(today), "winner_declare", declaring,
                        "winner_timeout", declaring ? hms(window.minus(sinceDraw)) : "false", "user_points", pts(balance(u)),
                        "current_rank", rank(u), "isbot_ban", u.paymentDisabled ? "This account is blocked from the game." : "false");
            }
            case "game/taps": {
                int taps;
                try { taps = Integer.parseInt(new String(Crypto.decrypt("", str(b, "user_taps")), StandardCharsets.UTF_8).trim()); }
                catch (Exception e) { throw new Fail(400, "Invalid taps."); }
                if (taps < 0) throw new Fail(400, "Invalid taps.");
                u.taps.put(today, taps);
                return obj("message", "OK", "user_taps", taps, "current_rank", rank(u));
            }
            case "game/power/add": // user_power: the queued count, or "" for one power used now
                book(u, -Math.max(1, num(str(b, "user_power"), 1)) * POINT, "game");
                return obj("message", "Power mode on.", "points_left", pts(balance(u)));
            case "game/gesture/points":
                book(u, 10, "game");
                return obj("message", "OK", "user_points", pts(balance(u)));
            case "game/user/ban":
                u.taps.put(today, Math.max(0, u.taps.getOrDefault(today, 0) - 5000));
                return obj("message", "Too many wrong letters: 5000 taps were taken away.", "user_taps", u.taps.get(today));
            case "game/getwinner": {
                List<Object> won = new ArrayList<>();
                for (Map.Entry<LocalDate, long[]> e : u.tapResults.entrySet())
                    won.add(obj("is_point_claimed", String.valueOf(e.getValue()[2]), "user_points", pts(e.getValue()[0]),
                            "user_rank", e.getValue()[1], "draw_date", e.getKey().toString()));
                return obj("won_point", won);
            }
            case "game/points/claim": {
                long[] r;
                try { r = u.tapResults.get(LocalDate.parse(String.valueOf(str(b, "draw_date")))); } catch (Exception e) { r = null; }
                if (r == null || r[2] == 1) throw new Fail(400, "Nothing to claim for this draw.");
                r[2] = 1;
                book(u, r[0], "game");
                return obj("message", "Points claimed.", "points_left", pts(balance(u)));
            }
            default: throw new Fail(404, "Not found");
        }
    }

    // ---------------------------------------------------------------- daily prize draw

    /** Draws each finished day once: one winner, chance by tickets, wins the 50 points that the app's popup shows. */
    void settlePrize() {
        for (LocalDate d = today().minusDays(7); d.isBefore(today()); d = d.plusDays(1)) {
            if (prizeDraws.containsKey(d)) continue;
            long total = 0;
            for (User u : users.values()) total += u.entries.getOrDefault(d, 0);
            if (total == 0) continue;
            long pick = (long) (random.nextDouble() * total);
            for (User u : users.values()) {
                pick -= u.entries.getOrDefault(d, 0);
                if (pick < 0) {
                    prizeDraws.put(d, new Object[]{u, 50 * POINT});
                    book(u, 50 * POINT, "game");
                    message(u, "Daily prize", "You won the daily prize of " + pts(50 * POINT) + " points!");
                    break;
                }
            }
        }
    }

    Object dailyPrize(User u, String p, JsonObject b) {
        settlePrize();
        Map.Entry<LocalDate, Object[]> last = prizeDraws.isEmpty() ? null : ((TreeMap<LocalDate, Object[]>) prizeDraws).lastEntry();
        User w = last == null ? null : (User) last.getValue()[0];
        if (p.equals("dailyprize"))
            return obj("time_left", hms(Duration.between(now(), midnight(today().plusDays(1)))), "my_entries", u.entries.getOrDefault(today(), 0),
                    "last_winner", w == null ? null : w.name(), "user_level", w == null ? null : level(w),
                    "profile_pic", w == null || w.photoUrl == null ? "" : w.photoUrl, "server_date", today().toString());
        if (p.equals("dailyprize/gamewinner"))
            return obj("user_id", w == null ? null : w.id, "user_points", pts(balance(u)),
                    "win_date", last == null ? null : last.getKey().toString());
        if (p.equals("dailyprize/entry")) {
            int n = num(str(b, "myentries"), 0), had = u.entries.getOrDefault(today(), 0);
            if (n < 1) throw new Fail(400, "Choose at least one ticket.");
            if (had + n > 100) throw new Fail(400, "You can have at most 100 tickets a day.");
            book(u, -n * TICKET, "game");
            u.entries.put(today(), had + n);
            return obj("message", "OK", "user_ponits", pts(balance(u)), "my_entries", had + n);
        }
        throw new Fail(404, "Not found");
    }

    // ---------------------------------------------------------------- wheel

    /**
     * 12 sectors of 30 degrees: 5 yellow, 5 black and 2 blue (sectors 0 and 7; yellow the other even
     * ones, black the other odd ones). Bet type 1 is yellow and type 3
     * black (a win pays the bet), type 2 is blue (a win pays 5 times the bet); a loss costs the bet.
     * user_data is Base64(Crypto.encrypt("", "sound:type:bet" + nonce)), the nonce from GET /spingame.
     */
    Object wheel(User u, String p, JsonObject b) {
        if (p.equals("spingame")) {
            u.nonce = code(12);
            return obj("nounce", u.nonce, "is_blocked", u.paymentDisabled, "message", u.paymentDisabled ? "This account is blocked from the game." : "");
        }
        if (!p.equals("spinGame/pointwin")) throw new Fail(404, "Not found");
        String plain;
        try { plain = new String(Crypto.decrypt("", str(b, "user_data")), StandardCharsets.UTF_8).trim(); }
        catch (Exception e) { throw new Fail(400, "Invalid bet."); }
        int at = u.nonce == null ? -1 : plain.lastIndexOf(u.nonce);
        if (at < 0) throw new Fail(400, "Your session expired. Please open the game again.");
        String[] bet = plain.substring(0, at).replaceAll("[^0-9.]+$", "").split(":");
        int type = bet.length == 3 ? num(bet[1], 0) : 0;
        long stake = bet.length == 3 ? units(bet[2]) : 0;
        if (type < 1 || type > 3 || stake < 10 || stake > 50 * POINT) throw new Fail(400, "Invalid bet.");
        if (balance(u) < stake) throw new Fail(400, "Not enough points.");
        int sector = random.nextInt(12), colour = sector == 0 || sector == 7 ? 2 : sector % 2 == 0 ? 1 : 3;
        boolean win = colour == type;
        book(u, win ? (type == 2 ? 5 * stake : stake) : -stake, "game");
        u.nonce = code(12);
        return obj("angle_pointer", sector * 30 + 10 + random.nextInt(11), "winorlose", win, "user_points", pts(balance(u)),
                "nounce", u.nonce, "message", "");
    }

    // ---------------------------------------------------------------- scratch cards

    /** Each card is free once per cooldown; the server draws win or loss, a win pays the card's prize (price1..3). */
    Object scratch(User u, String game) {
        if (game.equals("timer")) {
            Map<String, Object> o = obj("price1", String.format("%.2f", pts(SCRATCH.get("scratch")[1])),
                    "price2", String.format("%.2f", pts(SCRATCH.get("thirdgame")[1])),
                    "price3", String.format("%.2f", pts(SCRATCH.get("secondgame")[1])), "server_date", now().toString(), "message", "");
            String[] slots = {"scratch", "thirdgame", "secondgame"};
            Duration longest = Duration.ZERO;
            for (int i = 0; i < 3; i++) {
                Duration left = cooldown(u, slots[i]);
                if (left.compareTo(longest) > 0) { longest = left; o.put("game_no", String.valueOf(i + 1)); o.put("time_left", hms(left)); }
            }
            if (longest.isZero()) o.put("game_no2", "0");
            return o;
        }
        long[] rule = SCRATCH.get(game);
        if (rule == null) throw new Fail(404, "Not found");
        Duration left = cooldown(u, game);
        if (!left.isZero()) throw new Fail(400, "Your next card is ready in " + hms(left));
        u.scratchAt.put(game, now());
        boolean win = random.nextInt(100) < rule[2];
        int no = 0;
        for (int i = 0; i < 3; i++) no = no * 10 + 1 + random.nextInt(6);
        if (win) book(u, rule[1], "game");
        return obj("message", win ? "Win" : "Lose", "random_no", no, "user_points", pts(balance(u)));
    }

    Duration cooldown(User u, String game) {
        Instant at = u.scratchAt.get(game);
        if (at == null) return Duration.ZERO;
        Duration left = Duration.between(now(), at.plus(Duration.ofHours(SCRATCH.get(game)[0])));
        return left.isNegative() ? Duration.ZERO : left;
    }

    // ---------------------------------------------------------------- secret chest

    /** One chest a day per user, worth 1 to 10 points. */
    Object chest(User u, String p) {
        Duration left = u.chestAt == null ? Duration.ZERO : Duration.between(now(), u.chestAt.plus(Duration.ofHours(24)));
        if (left.isNegative()) left = Duration.ZERO;
        if (p.equals("chestgame/timer")) {
            User w = lastChest == null ? null : (User) lastChest[0];
            return obj("time_left", hms(left), "server_date", now().toString(), "last_winner", w == null ? null : w.name(),
                    "user_level", w == null ? null : level(w), "win_ponits", w == null ? null : pts((Long) lastChest[1]),
                    "win_time", w == null ? null : hms(Duration.between((Instant) lastChest[2], now())));
        }
        if (!left.isZero())
            return obj("user_all_detail", "true-0-wait-0-" + String.format("%.2f", pts(balance(u))), "time_left", hms(left));
        long prize = POINT + random.nextInt((int) (9 * POINT + 1));
        book(u, prize, "game");
        u.chestAt = now();
        lastChest = new Object[]{u, prize, now()};
        String won = String.format("%.2f", pts(prize));
        return obj("user_all_detail", "false-" + won + "-won-" + won + "-" + String.format("%.2f", pts(balance(u))), "time_left", hms(Duration.ofHours(24)));
    }

    // ---------------------------------------------------------------- flip star

    /** 5 stars worth 0.5 to 3 points hide in a 5x5 grid; each chosen cell costs 0.50, five cost 3.00. */
    Object flip(User u, JsonObject b) {
        JsonElement g = b.get("grids");
        if (g != null && g.isJsonPrimitive()) g = JsonParser.parseString(g.getAsString());
        if (g == null || !g.isJsonArray() || g.getAsJsonArray().size() < 1 || g.getAsJsonArray().size() > 5)
            throw new Fail(400, "Choose 1 to 5 boxes.");
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray()) {
            int c = e.getAsInt();
            if (c < 1 || c > 25 || chosen.contains(c)) throw new Fail(400, "Choose 1 to 5 different boxes.");
            chosen.add(c);
        }
        long paid = chosen.size() == 5 ? 6 * FLIP_CELL : chosen.size() * FLIP_CELL, found = 0;
        if (balance(u) < paid) throw new Fail(400, "Not enough points.");
        long[] values = {50, 100, 100, 200, 300};
        List<Integer> stars = new ArrayList<>();
        for (int i = 1; i <= 25; i++) stars.add(i);
        Collections.shuffle(stars, random);
        stars = new ArrayList<>(stars.subList(0, 5));
        for (int i = 0; i < 5; i++) if (chosen.contains(stars.get(i))) found += values[i];
        long net = found - paid;
        book(u, net, "game");
        return obj("system_grid", stars, "win_points", pts(Math.max(net, 0)), "loose_points", pts(Math.max(-net, 0)),
                "you_paid", pts(paid), "discover_points", pts(found), "balance_point", pts(net),
                "game_status", net > 0 ? "Win" : "loose", "points_left", pts(balance(u)), "message", "");
    }

    // ---------------------------------------------------------------- redeeming

    void withdraw(User u, long cost, String type, String what, String tx) {
        if (u.paymentDisabled) throw new Fail(403, "Payments are disabled for this account.");
        if (balance(u) < cost) throw new Fail(400, "Not enough points.");
        book(u, -cost, "redeem");
        u.withdrawals.add(0, obj("id", nextId++, "date", now().toString(), "name", what, "points", pts(cost),
                "status", "PENDING", "type", type, "transaction_id", tx));
        message(u, "Reward ordered", what + " for " + pts(cost) + " points is on its way.");
    }

    Object paypal(User u, String cents, String email) {
        long cost = num(cents, 0);
        if (cost != 250 && cost != 500 && cost != 2000 && cost != 5000) throw new Fail(400, "Invalid amount.");
        if (email == null || !EMAIL.matcher(email).matches()) throw new Fail(400, "Invalid PayPal email.");
        String tx = "PP" + code(10);
        withdraw(u, cost * POINT, "paypal", String.format("PayPal $%.2f to %s", cost / 100.0, email), tx);
        return obj("message", "Your PayPal payout is on its way.", "transaction_id", tx);
    }

    Object giftCards(User u, String p, JsonObject b) throws Exception {
        if (p.equals("giftcard/list")) return data("giftcards.json");
        if (!p.equals("giftcard/order")) throw new Fail(404, "Not found");
        String sku = str(b, "sku");
        for (JsonElement card : data("giftcards.json").getAsJsonArray())
            for (JsonElement r : card.getAsJsonObject().getAsJsonArray("rewards")) {
                JsonObject reward = r.getAsJsonObject();
                if (!str(reward, "sku").equals(sku)) continue;
                if (!reward.get("available").getAsBoolean()) throw new Fail(400, "This card is not available.");
                int amount = num(str(b, "amount"), -1);
                boolean variable = reward.get("is_variable").getAsBoolean();
                if (variable ? amount < num(str(reward, "min_price"), 0) || amount > num(str(reward, "max_price"), 0)
                        : amount >= 0 && amount != num(str(reward, "denomination"), 0)) throw new Fail(400, "Invalid amount.");
                if (!variable) amount = num(str(reward, "denomination"), 0);
                withdraw(u, amount * POINT, "giftcard", str(reward, "description"), sku + "-" + code(8));
                return obj("message", "Your gift card has been ordered and will be sent to " + str(b, "email") + ".",
                        "denomination", String.valueOf(amount), "type", str(reward, "type"), "points_left", pts(balance(u)));
            }
        throw new Fail(400, "Unknown gift card.");
    }

    /** Mobile top-up: the number's prefix picks the operator; a plan costs 100 points per retail unit. */
    Object recharge(User u, String p, String[] s, JsonObject b) throws Exception {
        JsonArray operators = data("operators.json").getAsJsonArray();
        if (p.equals("recharge/topup")) {
            String mobile = String.valueOf(str(b, "mobile_number")).replaceAll("[^0-9]", "");
            if (mobile.length() < 7) throw new Fail(400, "Enter a valid mobile number.");
            for (JsonElement e : operators) {
                JsonObject op = e.getAsJsonObject();
                for (JsonElement prefix : op.getAsJsonArray("prefixes"))
                    if (mobile.startsWith(prefix.getAsString())) {
                        JsonArray plans = plans(op);
                        return obj("0", plans, "select_operator", "false", "product_currency", str(op, "currency"),
                                "operator_name", str(op, "name"), "product_id", plans.size() > 0 ? str(plans.get(0).getAsJsonObject(), "product_id") : "", "message", "");
                    }
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : operators) {
                JsonObject op = e.getAsJsonObject().deepCopy();
                op.remove("prefixes");
                op.remove("plans");
                list.add(op);
            }
            return obj("0", list, "select_operator", "true", "message", "");
        }
        if (p.startsWith("recharge/topup/operator/")) {
            for (JsonElement e : operators) if (str(e.getAsJsonObject(), "id").equals(s[3])) return plans(e.getAsJsonObject());
            throw new Fail(400, "Unknown operator.");
        }
        if (!p.equals("recharge")) throw new Fail(404, "Not found");
        String mobile = String.valueOf(str(b, "mobile_number")).replaceAll("[^0-9]", "");
        for (JsonElement e : operators)
            for (JsonElement plan : plans(e.getAsJsonObject())) {
                JsonObject pl = plan.getAsJsonObject();
                if (!str(pl, "product_id").equals(str(b, "product_id")) || !str(pl, "product_value").equals(str(b, "recharge_value"))) continue;
                if (mobile.length() < 7) throw new Fail(400, "Enter a valid mobile number.");
                withdraw(u, units(str(pl, "merchant_retail")) * 100,
                        "recharge", str(pl, "product_value") + " " + str(pl, "product_currency") + " top-up for " + mobile, "TU" + code(8));
                return obj("message", "Your top-up of " + str(pl, "product_value") + " " + str(pl, "product_currency") + " is on its way.");
            }
        throw new Fail(400, "Unknown plan.");
    }

    static JsonArray plans(JsonObject op) {
        JsonArray out = new JsonArray();
        for (JsonElement e : op.getAsJsonArray("plans")) {
            JsonObject pl = e.getAsJsonObject().deepCopy();
            pl.addProperty("product_currency", str(op, "currency"));
            pl.addProperty("check_mobile_accepted", str(op, "check_mobile_accepted"));
            pl.addProperty("type_id", str(op, "type_id"));
            out.add(pl);
        }
        return out;
    }
}
