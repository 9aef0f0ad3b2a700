/*
 * Stand-in for the police HR backend, which can't be had here: one HTTPS server on 127.0.0.1:443
 * answering for every host the app names (stubs/hosts points them at this machine), dispatching on
 * the script name, with an in-memory store seeded from stubs/backend/seed.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    private static Backend running;

    public final Store store;
    /** Every request served, newest last: what a run can check the app sent. */
    public final List<Req> seen = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    private Backend(Store store, HttpsServer server) {
        this.store = store;
        this.server = server;
    }

    /** Starts the server once per JVM (keystore from -Dbackend.keystore) and returns it; reseeds the store. */
    public static synchronized Backend start() throws Exception {
        if (running == null) {
            char[] pass = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, pass);
            // In a Robolectric JVM Conscrypt is the TLS provider and the JDK's own TLS breaks once it has run.
            SSLContext ctx = SSLContext.getInstance("TLS", Security.getProvider("Conscrypt") != null ? "Conscrypt" : "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("backend.port", 443)), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ctx));
            Backend backend = new Backend(new Store(), server);
            server.createContext("/", backend::serve);
            server.start();
            running = backend;
        }
        running.store.seed();
        running.seen.clear();
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + Integer.getInteger("backend.port", 443));
    }

    private void serve(HttpExchange ex) {
        try (ex) {
            Req req = Req.read(ex);
            seen.add(req);
            byte[] out;
            String type = "application/json; charset=utf-8";
            int status = 200;
            byte[] file = store.files.get(req.path);
            Routes.Handler handler = Routes.ROUTES.get(req.script());
            if (file != null) {
                out = file;
                type = "application/octet-stream";
            } else if (handler != null) {
                Object answer;
                synchronized (store) {
                    answer = handler.handle(req, store);
                }
                out = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
                if (answer instanceof String && ((String) answer).startsWith("<!DOCTYPE html>")) type = "text/html; charset=utf-8";
            } else {
                status = 404;
                out = Reply.fail("no such script: " + req.path).toString().getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().add("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The answers' common shapes. */
    public static class Reply {
        public static JsonObject ok(String message, JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("success", "1");
            o.addProperty("message", message);
            if (data != null) o.add("data", data);
            return o;
        }

        public static JsonObject fail(String message) {
            JsonObject o = new JsonObject();
            o.addProperty("success", "0");
            o.addProperty("message", message);
            return o;
        }
    }
}
