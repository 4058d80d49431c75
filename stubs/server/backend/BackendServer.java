// Stand-in for the app's backend (the server behind Utils/baseUrl): HTTP plumbing, replies and main.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.regex.*;

public class BackendServer {
    static final Gson GSON = new Gson();
    static final String DOWNLOAD = "/api/file/download";
    public final Store store;
    final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final HttpServer http;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        UserApi.register(routes, store);
        OrderApi.register(routes, store);
        PageApi.register(routes, store);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8688);
        System.out.println("Backend stand-in listening on " + s.store.base);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The payment gateway stand-in declines recharge, withdrawal and payment unless switched on here. */
    public void setAcceptPayments(boolean accept) {
        store.acceptPayments = accept;
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object res;
        try {
            Req q = new Req(ex);
            Function<Req, Object> f = routes.get(q.path.startsWith(DOWNLOAD + "/") ? DOWNLOAD : q.path);
            synchronized (store) {
                res = f != null ? f.apply(q) : err("no such call: " + q.path);
            }
            if (f == null) status = 404;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            res = err("server error: " + e);
        }
        String type = "application/json;charset=utf-8";
        byte[] out;
        if (res instanceof Raw) {
            type = ((Raw) res).type;
            out = ((Raw) res).body;
            if (out == null) status = 404;
        } else {
            out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) out = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- replies ----
    static Map<String, Object> reply(String status, String code, String message, Object data) {
        return m("status", status, "code", code, "message", message, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return reply("OK", null, "成功", data);
    }

    static Map<String, Object> ok(Object data, String message) {
        return reply("OK", null, message, data);
    }

    static Map<String, Object> err(String message) {
        return reply("ERROR", null, message, null);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One page {total, list} of a list, by the request's pageNum/pageSize; a call that asks no page gets the whole list. */
    static Map<String, Object> page(List<?> all, Req q) {
        if (!q.has("pageNum")) return m("total", all.size(), "list", new ArrayList<>(all));
        int size = q.i("pageSize") > 0 ? q.i("pageSize") : 20, from = Math.max(q.i("pageNum") - 1, 0) * size;
        return m("total", all.size(), "list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    /** A non-JSON reply (a file or an HTML page); a null body answers 404. */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One call's parameters: query string, form body, JSON DTO body or multipart (text and file parts). */
    static class Req {
        final String path;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (ct.toLowerCase().contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (!v.isJsonNull()) add(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } else if (ct.toLowerCase().contains("multipart")) {
                multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                if (e > 0) add(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : s.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                byte[] bytes = v.getBytes(StandardCharsets.ISO_8859_1);
                if (name == null) continue;
                if (file != null) {
                    files.put(name, bytes);
                    fileNames.put(name, file);
                } else add(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
        }

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String k) {
            List<String> v = params.get(k);
            return v == null ? Collections.<String>emptyList() : v;
        }

        boolean has(String k) {
            return p(k) != null && !p(k).trim().isEmpty();
        }

        double d(String k) {
            try {
                return Double.parseDouble(p(k).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        long l(String k) {
            return (long) d(k);
        }

        int i(String k) {
            return (int) d(k);
        }
    }
}
