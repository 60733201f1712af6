// Stand-in for the app's backend (api.example, backend.example, shop.example): HTTPS on port 443 of the address
// the hosts file (stubs/backend/hosts) gives these names, 127.0.0.1, that issues
// and checks login codes, answers update checks and keeps Alipay orders. Billing: orders stay unpaid until a
// test's own markPaid call. Reads and writes flat JSON itself (no org.json), so it runs outside Robolectric too.
package backend;

import com.sun.net.httpserver.*;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    public static volatile int latestVersionCode = 1;
    public static volatile int latestH5Version = 0;
    /** The download url answered when the posted version_code is older than latestVersionCode. */
    public static volatile String updateUrl = "https://backend.example/tesplay/tesplay.apk";

    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, Order> orders = new ConcurrentHashMap<>();
    static final SecureRandom random = new SecureRandom();
    static final AtomicLong orderSeq = new AtomicLong();
    static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    static final String STR = "\"(?:[^\"\\\\]|\\\\.)*\"";
    static final Pattern PAIR = Pattern.compile("\\s*(" + STR + ")\\s*:\\s*(" + STR + "|[\\w.+-]+)\\s*([,}])");
    static BackendServer running;

    static final class Order {
        final String amount, subject, email;
        volatile boolean paid;
        Order(String a, String s, String e) { amount = a; subject = s; email = e; }
    }

    /** A 4xx reply. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    public final HttpsServer server;

    private BackendServer(HttpsServer server) { this.server = server; }

    /** Starts the server once per class loader, with the key store named by backend.keystore/backend.pass. */
    public static synchronized BackendServer start() {
        if (running != null) return running;
        try {
            char[] pass = System.getProperty("backend.pass").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("backend.keystore"))) { ks.load(in, pass); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", BackendServer::handle);
            s.start();
            return running = new BackendServer(s);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static void main(String[] args) { start(); System.out.println("backend: listening on " + running.server.getAddress()); }

    /** The last code sent to this email, or null. */
    public static String codeFor(String email) { return codes.get(email); }

    /** Test-only: marks an order paid, as the provider's payment notice would. */
    public static void markPaid(String outTradeNo) { orders.get(outTradeNo).paid = true; }

    static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), UTF_8), out;
        int status = 200;
        try {
            Map<String, String> in = parse(body);
            switch (path) {
                case "/send-code": out = sendCode(in); break;
                case "/verify-code": out = verifyCode(in); break;
                case "/tesplay/check-update": out = checkUpdate(in); break;
                case "/api/alipay/create_order": out = createOrder(in); break;
                case "/tesplay/api/alipay/query": out = query(in); break;
                default: throw new Fail(404, "no such endpoint");
            }
        } catch (RuntimeException e) {
            status = e instanceof Fail ? ((Fail) e).status : 400;
            out = json("ok", false, "message", e.getMessage());
        }
        System.out.println("backend: " + ex.getRequestHeaders().getFirst("Host") + path + " " + body + " -> " + status + " " + out);
        byte[] bytes = out.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static String sendCode(Map<String, String> in) {
        String email = in.getOrDefault("email", ""), abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code = "";
        if (!EMAIL.matcher(email).matches()) throw new Fail(400, "invalid email");
        for (int i = 0; i < 4; i++) code += abc.charAt(random.nextInt(abc.length()));
        codes.put(email, code);
        System.out.println("send-code: " + email + " -> " + code);
        return json("ok", true, "message", "code sent");
    }

    static String verifyCode(Map<String, String> in) {
        String email = in.getOrDefault("email", ""), code = codes.get(email), url = updateFor(in);
        if (code == null) return json("ok", false, "message", "no code was sent to this email", "update_url", url);
        if (!code.equals(in.get("code"))) return json("ok", false, "message", "wrong code", "update_url", url);
        return json("ok", true, "message", "logged in", "update_url", url,
                "timestamp", System.currentTimeMillis(), "paid_message", paidMessage(email));
    }

    static String checkUpdate(Map<String, String> in) {
        String url = updateFor(in);
        boolean h5 = Integer.parseInt(in.getOrDefault("h5_version", "0")) < latestH5Version;
        String msg = (url.isEmpty() ? "" : "Version " + latestVersionCode + " is available. ")
                + (h5 ? "Pages updated to version " + latestH5Version + "." : "");
        return json("app_version", latestVersionCode, "h5_version", latestH5Version, "update_url", url,
                "message", msg.trim(), "paid_message", paidMessage(in.getOrDefault("email", "")));
    }

    /** updateUrl when the posted version_code is older than the latest, else "". */
    static String updateFor(Map<String, String> in) {
        return Integer.parseInt(in.getOrDefault("version_code", "0")) < latestVersionCode ? updateUrl : "";
    }

    static String createOrder(Map<String, String> in) {
        String amount = in.get("total_amount"), subject = in.get("subject");
        if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0)
            throw new Fail(400, "invalid total_amount");
        if (subject == null || subject.isBlank()) throw new Fail(400, "missing subject");
        String no = "TP" + System.currentTimeMillis() + "-" + orderSeq.incrementAndGet();
        orders.put(no, new Order(amount, subject, in.getOrDefault("email", "")));
        return json("out_trade_no", no, "order_string", "out_trade_no=" + no + "&total_amount=" + amount
                + "&subject=" + URLEncoder.encode(subject, UTF_8));
    }

    static String query(Map<String, String> in) {
        String no = in.getOrDefault("out_trade_no", "");
        Order order = orders.get(no);
        if (order == null) throw new Fail(404, "unknown order");
        return json("out_trade_no", no, "paid", order.paid);
    }

    /** A text naming the email's paid order, or null (key left out) when it has none. */
    static String paidMessage(String email) {
        for (Map.Entry<String, Order> e : orders.entrySet()) {
            Order o = e.getValue();
            if (o.paid && o.email.equals(email)) return "Paid: " + o.subject + " (" + o.amount + ", order " + e.getKey() + ")";
        }
        return null;
    }

    /** Reads a flat JSON object; values keep their text (strings unescaped). Throws on anything else. */
    static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        String s = text.trim();
        if (s.matches("\\{\\s*}")) return map;
        Matcher m = PAIR.matcher(s);
        int at = 1;
        for (boolean end = false; !end; at = m.end()) {
            if (!s.startsWith("{") || !m.find(at) || m.start() != at) throw new IllegalArgumentException("malformed JSON");
            String v = m.group(2);
            map.put(unquote(m.group(1)), v.startsWith("\"") ? unquote(v) : v);
            end = m.group(3).equals("}");
        }
        if (at != s.length()) throw new IllegalArgumentException("malformed JSON");
        return map;
    }

    static String unquote(String q) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < q.length() - 1; i++) {
            char c = q.charAt(i);
            if (c == '\\') {
                c = q.charAt(++i);
                if (c == 'u') { c = (char) Integer.parseInt(q.substring(i + 1, i + 5), 16); i += 4; }
                else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            b.append(c);
        }
        return b.toString();
    }

    /** Writes key/value pairs as a JSON object; a null value leaves its key out. */
    static String json(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            b.append(b.length() > 1 ? "," : "").append(quote((String) kv[i])).append(':')
                    .append(kv[i + 1] instanceof String ? quote((String) kv[i + 1]) : kv[i + 1]);
        }
        return b.append('}').toString();
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        return b.append('"').toString();
    }
}
