/*
 * Stand-in for the app's management server (registration, resource sync, login, app list, update check,
 * log upload), for running the app here. Not the real server: it serves one folder and always refuses
 * the licence. Start: java stubs/server/AppServer.java <port> <folder>   (listens on 127.0.0.1 only)
 *
 * The folder holds res/ (the page resources the app syncs and fetches; res/apps/<appCode>.xml is the
 * configuration of a hosted app), users.properties (name=password), version.txt (the version code it
 * offers to the update check) and receives uploaded logs in logs/.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class AppServer implements HttpHandler {
    private final File folder;
    private final File res;
    private final String base;

    AppServer(File folder, int port) {
        this.folder = folder;
        this.res = new File(folder, "res");
        this.base = "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        AppServer app = new AppServer(new File(args[1]).getAbsoluteFile(), port);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", app);
        server.start();
        System.out.println("app server on " + app.base + " serving " + app.folder);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))
                || "1".equals(query(ex).get("gzip"))) {
            body = gunzip(body);
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
        try {
            if (path.equals("/service/v1/register")) {
                send(ex, 200, "text/xml", register());
            } else if (path.equals("/res")) {
                send(ex, 200, "text/xml", resources(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/service/v1/login")) {
                send(ex, 200, "application/json", appLogin(form(body)));
            } else if (path.equals("/msm/user/login")) {
                send(ex, 200, "application/json", userLogin(form(body)));
            } else if (path.equals("/msm/other/getAppList")) {
                send(ex, 200, "application/json", appList(form(body)));
            } else if (path.equals("/service/v1/app")) {
                serveFile(ex, "/apps/" + query(ex).get("appCode") + ".xml");
            } else if (path.equals("/mob/mobile/checkUpdate")) {
                send(ex, 200, "text/xml", checkUpdate(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("/user/log/upload") || path.equals("/service/v1/log")) {
                send(ex, 200, "text/plain", storeUpload(ex, body));
            } else {
                serveFile(ex, path.startsWith("/files/") ? path.substring("/files".length()) : path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The <version> document: configuration pointing at this server, and a licence that is refused. */
    String register() {
        return "<version><license><valid>0</valid><message>许可证无效，请联系系统管理员</message><loss></loss></license>"
                + "<config><url><homeUrl>" + base + "/xml/index.xml</homeUrl><resUrl>" + base + "/res</resUrl>"
                + "</url></config></version>";
    }

    /** Compares the app's res.xml file list with res/: the files to fetch and the names to delete. */
    String resources(String posted) {
        Map<String, long[]> local = new HashMap<>();
        Matcher m = Pattern.compile("<file\\s([^>]*)/?>").matcher(posted);
        while (m.find()) {
            Map<String, String> a = attributes(m.group(1));
            if (a.get("name") != null) {
                local.put(a.get("name"), new long[] {parse(a.get("length")), parse(a.get("lastModified"))});
            }
        }
        StringBuilder files = new StringBuilder();
        long total = 0;
        List<String> served = new ArrayList<>();
        list(res, "", served);
        for (String name : served) {
            File f = new File(res, name);
            long[] have = local.remove(name);
            if (have == null || have[0] != f.length() || have[1] != f.lastModified()) {
                total += f.length();
                files.append("<file name=\"").append(xml(name)).append("\" url=\"").append(xml(name))
                        .append("\" length=\"").append(f.length()).append("\" lastModified=\"")
                        .append(f.lastModified()).append("\"/>");
            }
        }
        for (String gone : local.keySet()) {
            files.append("<del>").append(xml(gone)).append("</del>");
        }
        return "<res totalLength=\"" + total + "\" urlPrefix=\"" + base + "/files/\">" + files + "</res>";
    }

    /** The update check: names the version of version.txt only when it is newer than the app's. */
    String checkUpdate(String posted) throws IOException {
        String offered = new String(Files.readAllBytes(new File(folder, "version.txt").toPath()), StandardCharsets.UTF_8).trim();
        Matcher m = Pattern.compile("<versionCode>([^<]*)</versionCode>").matcher(posted);
        boolean newer = m.find() && parse(offered.replaceAll("\\D", "")) > parse(m.group(1).replaceAll("\\D", ""));
        return "<version>" + (newer ? "<versionCode>" + xml(offered) + "</versionCode>" : "") + "</version>";
    }

    /** Login of the login screen: the app list of the user's enterprise code. */
    String appLogin(Map<String, String> form) {
        String user = first(form, "username", "userName", "name");
        if (!passwordMatches(user, first(form, "password", "pwd"))) {
            return "{\"code\":\"0\",\"message\":\"用户名或密码错误\"}";
        }
        return "{\"code\":\"1\",\"message\":\"\",\"appType\":\"MANA\",\"manaApps\":[" + app() + "]}";
    }

    /** Login of $http.DeveloperLogin: the user's id. */
    String userLogin(Map<String, String> form) {
        String user = form.get("userName");
        if (!passwordMatches(user, form.get("password"))) {
            return "{\"info\":{\"code\":\"0\",\"msg\":\"用户名或密码错误\"}}";
        }
        return "{\"info\":{\"code\":\"1\",\"msg\":\"\"},\"data\":{\"user\":{\"userId\":\"" + json(user) + "\"}}}";
    }

    String appList(Map<String, String> form) {
        String uid = form.get("uid");
        if (uid == null || !users().containsKey(uid)) {
            return "{\"info\":{\"code\":\"0\",\"msg\":\"用户不存在\"}}";
        }
        return "{\"info\":{\"code\":\"1\",\"msg\":\"\"},\"data\":[" + app() + "]}";
    }

    String app() {
        return "{\"ecode\":\"demo\",\"name\":\"demo-client\",\"code\":\"demo-client\",\"createdAt\":"
                + folder.lastModified() + ",\"resUrl\":\"" + base + "/res\",\"homeUrl\":\"" + base + "/xml/index.xml\"}";
    }

    boolean passwordMatches(String user, String password) {
        return user != null && password != null && password.equals(users().getProperty(user));
    }

    Properties users() {
        Properties p = new Properties();
        File f = new File(folder, "users.properties");
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return p;
    }

    /** Stores the uploaded file (the first multipart file part, or the raw body) under logs/. */
    String storeUpload(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String name = "upload-" + System.currentTimeMillis();
        byte[] content = body;
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + b.group(1);
            for (String part : text.split(Pattern.quote(boundary))) {
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                int start = part.indexOf("\r\n\r\n");
                if (fn.find() && start >= 0) {
                    name = new File(fn.group(1)).getName();
                    String data = part.substring(start + 4);
                    content = data.substring(0, Math.max(0, data.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                    break;
                }
            }
        }
        File logs = new File(folder, "logs");
        logs.mkdirs();
        Files.write(new File(logs, name).toPath(), content);
        return "success";
    }

    void serveFile(HttpExchange ex, String path) throws IOException {
        File f = new File(res, URLDecoder.decode(path, "UTF-8"));
        if (!f.getCanonicalPath().startsWith(res.getCanonicalPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        byte[] data = Files.readAllBytes(f.toPath());
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static void list(File dir, String prefix, List<String> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                list(c, prefix + c.getName() + "/", out);
            } else {
                out.add(prefix + c.getName());
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        String q = ex.getRequestURI().getRawQuery();
        return q == null ? new HashMap<>() : decodeForm(q);
    }

    static Map<String, String> form(byte[] body) {
        return decodeForm(new String(body, StandardCharsets.UTF_8));
    }

    static Map<String, String> decodeForm(String s) {
        Map<String, String> out = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    // not a form body
                }
            }
        }
        return out;
    }

    static String first(Map<String, String> form, String... names) {
        for (String n : names) {
            if (form.get(n) != null) {
                return form.get(n);
            }
        }
        return null;
    }

    static Map<String, String> attributes(String s) {
        Map<String, String> a = new HashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(s);
        while (m.find()) {
            a.put(m.group(1), m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return a;
    }

    static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static byte[] gunzip(byte[] data) {
        try {
            return readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(data)));
        } catch (IOException e) {
            return data;
        }
    }
}
