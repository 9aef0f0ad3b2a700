/* Stand-in backend (see Backend.java): one request as the handlers read it. */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Req {
    public String method, host, path, contentType;
    public byte[] body;
    /** Form fields, query parameters and multipart text parts. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts: field name to file name and bytes. */
    public final Map<String, Upload> files = new LinkedHashMap<>();

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = ex.getRequestURI().getPath();
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.body = ex.getRequestBody().readAllBytes();
        if (ex.getRequestURI().getRawQuery() != null) r.form(ex.getRequestURI().getRawQuery());
        if (r.contentType != null && r.contentType.startsWith("multipart/form-data")) {
            r.multipart(r.contentType.substring(r.contentType.indexOf("boundary=") + 9));
        } else if (r.body.length > 0 && (r.contentType == null || r.contentType.contains("urlencoded"))) {
            r.form(new String(r.body, StandardCharsets.UTF_8));
        }
        return r;
    }

    /** The script name the backend dispatches on: the last segment of the path. */
    public String script() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void multipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, next - 2 - (headEnd + 4));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) files.put(name, new Upload(fileName, content.toByteArray()));
            else params.put(name, content.toString(StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }
}
