/*
 * Stand-in for the app's backend server (the server both the parent and the kid side talk to),
 * for tests and local runs only; the real server can't be had here.
 *
 * It serves, in memory, the 43 parent endpoints (ServerAPI) and the 30 kid endpoints (the *Request
 * classes in unnamed) over HTTPS on a loopback port, with the reply envelope {code, message, data,
 * extras} (code 10000 = success). The logic and the state are in StandInBackend; this class is the
 * transport: TLS, reading requests, writing replies, start/stop, the command line and the
 * .lighthouse/debug.conf the app reads its serverUrl from.
 *
 * Certificate: a PKCS12 key store (password "standin"), by default target/standin-server.p12 made
 * by build/android.sh; another one through -Dstandin.keystore=PATH. The app trusts it through the
 * JVM's javax.net.ssl.trustStore setting.
 *
 * Command line: StandInServer [port [externalStorageDir]] - port 0 (default) takes a free port; with
 * a directory, writes DIR/.lighthouse/debug.conf pointing at this server. Codes it makes (email
 * verification, SMS, linking tokens, invitations) are printed to System.out.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String KEYSTORE_PASSWORD = "standin";

    private final StandInBackend backend = new StandInBackend();
    private HttpsServer server;
    private ExecutorService executor;
    private String baseUrl;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer standIn = new StandInServer();
        String url = standIn.start(port);
        System.out.println("[standin] serving on " + url);
        if (args.length > 1) {
            File conf = writeDebugConf(new File(args[1]), url);
            System.out.println("[standin] wrote " + conf.getPath());
        }
        Thread.currentThread().join();
    }

    /** Starts on 127.0.0.1 (port 0 = a free one); returns the base URL the app takes as serverUrl. */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-http");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        // A path ending in "/": Retrofit needs it, and the kid side drops it before joining.
        baseUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend.setBaseUrl(baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Writes DIR/.lighthouse/debug.conf with "serverUrl" set to the given URL, keeping any other keys
     * a valid file there already has. Returns the file.
     */
    public static File writeDebugConf(File externalStorageDir, String serverUrl) throws IOException {
        File dir = new File(externalStorageDir, ".lighthouse");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "debug.conf");
        JsonObject conf = new JsonObject();
        if (file.length() > 0) {
            try {
                JsonElement old = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                if (old.isJsonObject()) {
                    conf = old.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                // a malformed file is replaced
            }
        }
        conf.addProperty("serverUrl", serverUrl);
        Files.write(file.toPath(), conf.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    // Codes the stand-in made, as also printed to its log (null when there is none).

    public String emailVerificationCode(String email) {
        return backend.emailVerificationCode(email);
    }

    /** Confirms an email address with its code, as the link in the verification mail would. */
    public boolean verifyEmail(String code) {
        return backend.verifyEmail(code);
    }

    public String smsCode(String phoneNumber) {
        return backend.smsCode(phoneNumber);
    }

    public String linkingToken(String deviceUid) {
        return backend.linkingToken(deviceUid);
    }

    /** The push registration id the device last sent (null when none). */
    public String pushToken(String deviceUid) {
        return backend.pushToken(deviceUid);
    }

    /** The settings (flags) versions the device confirmed, in order. */
    public List<Long> confirmedFlagsVersions(String deviceUid) {
        return backend.confirmedFlagsVersions(deviceUid);
    }

    /** What the device sent of its debug log, unpacked, in the order received. */
    public String debugLogs(String deviceUid) {
        return backend.debugLogs(deviceUid);
    }

    /** The latest invitation code made for the parent with this email or phone number. */
    public String inviteCode(String account) {
        return backend.inviteCode(account);
    }

    /** Lets an invitation code run out, as waiting out its lifetime would. */
    public void expireInvite(String code) {
        backend.expireInvite(code);
    }

    /** Makes a newer app version known (0: none): an older app that checks its version gets a WARNING with the note. */
    public void publishAppVersion(long versionCode, String note) {
        backend.publishAppVersion(versionCode, note);
    }

    /** Makes versions below this one unsupported (0: all supported): an older app that checks its version gets an ABORT. */
    public void supportAppVersionsFrom(long versionCode) {
        backend.supportAppVersionsFrom(versionCode);
    }

    /** Refuses the next call of this endpoint (a path like "api/client/v3/device/unlink-and-delete") with this code. */
    public void refuseNext(String endpoint, int code) {
        backend.refuseNext(endpoint, code);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            StandInBackend.Call call = new StandInBackend.Call();
            call.method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            call.path = path.startsWith("/") ? path.substring(1) : path;
            call.query = parseQuery(exchange.getRequestURI().getRawQuery());
            call.headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                call.raw = in.readAllBytes();
            }
            // chunked or not, with or without a Content-Type: read as UTF-8 JSON text, save a gzip upload
            if (!"application/gzip".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                call.body = new String(call.raw, StandardCharsets.UTF_8);
            }
            StandInBackend.Reply reply = backend.handle(call);
            byte[] bytes;
            if (reply.raw != null) {
                bytes = reply.raw;
                exchange.getResponseHeaders().set("Content-Type", reply.rawType);
            } else {
                bytes = reply.envelope().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            // Always HTTP 200: both sides read errors from the envelope's code.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("[standin] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed: " + e);
            throw e;
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("standin.keystore", "target/standin-server.p12");
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw new IOException("stand-in key store " + new File(path).getAbsolutePath() + ": " + e.getMessage(), e);
        } catch (Exception e) {
            throw new IOException("stand-in key store " + path + ": " + e, e);
        }
    }
}
