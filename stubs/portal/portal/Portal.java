/*
 * Stand-in for the recharge portal server, which can't be had here. It is not the real server: a small
 * working replacement on 127.0.0.1 that keeps its state in memory, seeded from the *.json files beside it.
 *
 * The app reaches it through JVM settings only: http.proxyHost/http.proxyPort (plain requests arrive with the
 * absolute URL the code names), https.proxyHost/https.proxyPort (a CONNECT tunnel answered with TLS), and
 * jdk.net.hosts.file for Apache's DefaultHttpClient, which ignores proxies (it then arrives on port 443).
 *
 * Form POSTs are dispatched on OPERATIONNAME, matched without regard to case (the code spells it both ways);
 * JSON endpoints on the request path. Each part of the app registers its operations in its own *Ops class.
 *
 * Start: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=portal.Portal
 * (port 8642, or -Dportal.port; TLS on 443 as well where the process may bind it).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class Portal {

    public interface Handler {
        String handle(Req r) throws Exception;
    }

    /** One request: its host and path, headers, form fields (case-insensitive names) and body. */
    public static class Req {
        public String method, host, path, body;
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public final Map<String, String> form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public JsonObject json;

        public String get(String name) {
            String v = form.get(name);
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) v = json.get(name).getAsString();
            return v == null ? "" : v;
        }
    }

    static final Map<String, Handler> OPS = new HashMap<>();
    static final Map<String, Handler> PATHS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public static JsonObject state;
    static File dir = new File(System.getProperty("portal.dir", "stubs/portal"));
    static SSLContext tls;

    /** Registers a form operation under its OPERATIONNAME. */
    public static void op(String name, Handler h) {
        OPS.put(name.toLowerCase(Locale.ROOT), h);
    }

    /** Registers a JSON endpoint by the last part of its path, e.g. "/CentralKYC.aspx/CheckStatus". */
    public static void path(String path, Handler h) {
        PATHS.put(path, h);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("portal.port", 8642);
        load();
        CoreOps.register();
        WalletOps.register();
        RechargeOps.register();
        DmrOps.register();
        BbpsOps.register();
        AepsOps.register();
        MposOps.register();
        tls = tls(System.getProperty("javax.net.ssl.trustStore", "target/portal.jks"));
        ServerSocket plain = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        try {
            ServerSocket direct = tls.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
            new Thread(() -> accept(direct)).start();
        } catch (IOException e) {
            System.out.println("portal: no TLS listener on 443 (" + e.getMessage() + ")");
        }
        System.out.println("portal: listening on 127.0.0.1:" + port);
        accept(plain);
    }

    /** (Re)reads the seed: every *.json file of the portal's folder, their top-level members merged. */
    static synchronized void load() throws IOException {
        JsonObject s = new JsonObject();
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        Arrays.sort(files);
        for (File f : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : part.entrySet()) s.add(e.getKey(), e.getValue());
        }
        state = s;
    }

    static SSLContext tls(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "portal".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "portal".toCharArray());
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket s = server.accept();
                new Thread(() -> serve(s)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            if (line == null) return;
            if (line.startsWith("CONNECT ")) {
                String host = line.split(" ")[1].split(":")[0];
                while (!readLine(in).isEmpty()) { }
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, 443, true);
                ssl.setUseClientMode(false);
                exchange(ssl, readLine(ssl.getInputStream()), host);
            } else {
                exchange(socket, line, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void exchange(Socket socket, String line, String tunnelHost) throws IOException {
        InputStream in = socket.getInputStream();
        Req r = new Req();
        String[] parts = line.split(" ");
        r.method = parts[0];
        String h;
        while (!(h = readLine(in)).isEmpty()) {
            int c = h.indexOf(':');
            r.headers.put(h.substring(0, c).trim(), h.substring(c + 1).trim());
        }
        URI uri = URI.create(parts[1]);
        r.path = uri.getPath();
        r.host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost : r.headers.getOrDefault("Host", "");
        r.body = new String(readBody(in, r.headers), StandardCharsets.UTF_8);
        parseForm(r, uri.getRawQuery());
        String text = r.body.trim();
        if (text.startsWith("{")) {
            r.json = JsonParser.parseString(text).getAsJsonObject();
        } else {
            parseForm(r, r.body);
        }
        int status = 200;
        String reply;
        try {
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: "
                + (reply.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    static synchronized String dispatch(Req r) throws Exception {
        if (r.path.equalsIgnoreCase("/portal/reset")) {
            load();
            return "OK";
        }
        for (Map.Entry<String, Handler> e : PATHS.entrySet()) {
            if (r.path.toLowerCase(Locale.ROOT).endsWith(e.getKey().toLowerCase(Locale.ROOT))) return e.getValue().handle(r);
        }
        String op = r.get("OPERATIONNAME");
        Handler h = OPS.get(op.toLowerCase(Locale.ROOT));
        if (h == null) return reply(op, status("0", "Unknown operation " + op));
        return h.handle(r);
    }

    static void parseForm(Req r, String query) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int e = pair.indexOf('=');
            if (e < 0) continue;
            r.form.put(URLDecoder.decode(pair.substring(0, e), "UTF-8"), URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
        }
    }

    static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            int size;
            while ((size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("Content-Length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toByteArray();
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') sb.append((char) c);
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    // ---- helpers for the *Ops classes -------------------------------------------------------------------

    /** The reply shape most operations use: {"op":[row, row...]}, status fields in row 0. */
    public static String reply(String op, JsonObject... rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        JsonObject o = new JsonObject();
        o.add(op, a);
        return o.toString();
    }

    public static JsonObject status(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("ResponseStatus", text);
        return o;
    }

    public static JsonArray list(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    /** The first object of a state list whose field equals the value, or null. */
    public static JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    /** The member a request speaks for: by mcode, else by memberid. */
    public static JsonObject member(Req r) {
        JsonObject m = find("members", "mcode", r.get("mcode"));
        return m != null ? m : find("members", "memberid", r.get("memberid"));
    }

    /**
     * Moves a member's main balance by amount (a debit is negative) and writes its ledger line, which `ewtran`
     * lists; false, and nothing moves, when the balance can't pay.
     */
    public static boolean post(JsonObject m, double amount, String narration) {
        return post(m, "balance", "ledger", amount, narration);
    }

    /** The same for another balance of the member and its own ledger list, e.g. "aepsbal" and "aepsledger". */
    public static boolean post(JsonObject m, String field, String ledger, double amount, String narration) {
        double balance = m.get(field).getAsDouble() + amount;
        if (balance < 0) return false;
        m.addProperty(field, balance);
        JsonObject line = new JsonObject();
        line.addProperty("mcode", m.get("mcode").getAsString());
        line.addProperty("amount", Math.abs(amount));
        line.addProperty("Factor", amount < 0 ? "Dr" : "Cr");
        line.addProperty("Balance", balance);
        line.addProperty("Date", date("dd MMM yyyy"));
        line.addProperty("narration", narration);
        list(ledger).add(line);
        return true;
    }

    public static String date(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    static int serial = 1000;

    /** A new id, unique within this run, e.g. id("TXN"). */
    public static String id(String prefix) {
        return prefix + (++serial);
    }
}
