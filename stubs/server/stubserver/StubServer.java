// Stands in for the app's server (api.php?mod=..&act=..): a small working replacement on loopback, state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** Handler classes, one per area; a missing one is skipped. */
    static final String[] AREAS = {"Core", "Home", "Weiba", "Events", "Lessons", "People", "Misc"};

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final String url;
    public final State state;
    private final Map<String, Method> methods = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        state = new State(seedDir(), url);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** stubs/seed of the project: looked for from user.dir upwards. */
    static File seedDir() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File seed = new File(d, "stubs/seed");
            if (seed.isDirectory()) return seed;
        }
        throw new IllegalStateException("stubs/seed not found from " + System.getProperty("user.dir"));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/data/")) {
                byte[] data = state.file(path.substring(1));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            Req r = new Req(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    readAll(ex.getRequestBody()));
            int code = 200;
            Object answer;
            try {
                answer = call(r);
            } catch (Req.Fail f) {
                answer = error(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                answer = error("服务器错误: " + e);
            }
            if (Boolean.getBoolean("stub.log")) System.out.println("stub: " + r.mod + "_" + r.act + " " + r.params);
            String json = answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
            send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object call(Req r) {
        if (r.mod == null || r.act == null) throw new Req.Fail("缺少参数 mod/act");
        Method m = find(r.mod + "_" + r.act);
        if (m == null) {
            System.err.println("stub: no handler for mod=" + r.mod + " act=" + r.act);
            throw new Req.Fail("未知接口 mod=" + r.mod + " act=" + r.act);
        }
        try {
            synchronized (state) {
                return m.invoke(null, r, state);
            }
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) throw (RuntimeException) c;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Method find(String name) {
        Method cached = methods.get(name);
        if (cached != null) return cached;
        for (String area : AREAS) {
            try {
                Method m = Class.forName("stubserver." + area).getMethod(name, Req.class, State.class);
                if (Modifier.isStatic(m.getModifiers())) {
                    methods.put(name, m);
                    return m;
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // not in this area
            }
        }
        return null;
    }

    static JsonObject error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the stub and prints its URL; runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println(s.url());
        Thread.currentThread().join();
    }
}
