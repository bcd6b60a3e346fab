// Stand-in for the course platform's server (see README): a small HTTP server on this machine that
// answers every request the app makes, from a plain-text data file named at its start. It is
// written from the app's callers and keeps its state (tokens, sessions) in memory.
package courseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class CourseServer {

    /**
     * The data file: one entry a line, "kind: field | field | ...". A course follows its
     * coursegroup, a tool its toolgroup; '#' starts a comment line.
     */
    static class Data {
        final Map<String, String> single = new HashMap<>();
        final List<String[]> loginTypes = new ArrayList<>();
        final Map<String, String> passwords = new LinkedHashMap<>();
        final Map<String, List<String>> userCourses = new HashMap<>();
        final Map<String, List<String[]>> courseGroups = new LinkedHashMap<>();
        final Map<String, Map<String, List<String[]>>> toolGroups = new HashMap<>();
        final List<String[]> portalTools = new ArrayList<>();
        final Map<String, List<String[]>> announcements = new HashMap<>();
        long tokenLifetimeMillis = 3600_000;

        Data(Path file) throws IOException {
            List<String[]> group = null, tools = null;
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                line = line.trim();
                int colon = line.indexOf(':');
                if (line.isEmpty() || line.startsWith("#") || colon < 0)
                    continue;
                String kind = line.substring(0, colon).trim();
                String[] f = line.substring(colon + 1).trim().split("\\s*\\|\\s*", -1);
                switch (kind) {
                    case "institute": case "platform": case "administrator":
                        single.put(kind, f[0]);
                        single.put(kind + ".url", f.length > 1 ? f[1] : "");
                        break;
                    case "logintype":
                        loginTypes.add(f);
                        break;
                    case "tokenlifetime":
                        tokenLifetimeMillis = Long.parseLong(f[0]) * 1000;
                        break;
                    case "user":
                        passwords.put(f[0], f[1]);
                        List<String> codes = new ArrayList<>();
                        for (String code : (f.length > 2 ? f[2] : "").split("\\s*,\\s*"))
                            if (!code.isEmpty())
                                codes.add(code);
                        userCourses.put(f[0], codes);
                        break;
                    case "coursegroup":
                        group = new ArrayList<>();
                        courseGroups.put(f[0], group);
                        break;
                    case "course":
                        group.add(f);
                        break;
                    case "toolgroup":
                        tools = new ArrayList<>();
                        toolGroups.computeIfAbsent(f[0], c -> new LinkedHashMap<>()).put(f[1], tools);
                        break;
                    case "tool":
                        tools.add(f);
                        break;
                    case "portaltool":
                        portalTools.add(f);
                        break;
                    case "announcement":
                        announcements.computeIfAbsent(f[0], l -> new ArrayList<>()).add(new String[]{f[1], f[2]});
                        break;
                    default:
                        throw new IOException("unknown entry: " + line);
                }
            }
        }
    }

    private final Data data;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    private final Map<String, Long> tokenTimes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    public CourseServer(int port, Path dataFile) throws IOException {
        // A client that speaks TLS here sends no request line; it is cut off after a second, so
        // that its https attempt fails at once.
        System.setProperty("sun.net.httpserver.maxReqTime", "1");
        data = new Data(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CourseServer server = new CourseServer(Integer.parseInt(args[0]), Path.of(args[1]));
        server.start();
        System.out.println("Course server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        // A path that starts with "//" parses as an authority, so the raw text is read instead.
        String raw = ex.getRequestURI().getScheme() != null ? ex.getRequestURI().getRawPath() : ex.getRequestURI().toString().split("\\?")[0];
        String path = raw.replaceAll("/{2,}", "/");
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Map<String, String> post = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        String token = post.get("token");
        String user = token == null ? null : userOf(token);
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        switch (path) {
            case "/":
                send(ex, 200, "text/html", "<html><body>Course platform</body></html>");
                return;
            case "/modules/mobile/midentity.php":
                StringBuilder xml = new StringBuilder("<identity>");
                xml.append(element("institute", "name", data.single.get("institute"), "url", data.single.get("institute.url")));
                xml.append(element("platform", "name", data.single.get("platform")));
                xml.append(element("administrator", "name", data.single.get("administrator")));
                for (String[] type : data.loginTypes)
                    xml.append(type.length > 1 && !type[1].isEmpty() ? element("auth", "title", type[0], "url", host + type[1]) : element("auth", "title", type[0]));
                sendXml(ex, xml.append("</identity>"));
                return;
            case "/modules/mobile/mlogin.php":
                if ("mobile".equals(query.get("profile"))) {
                    String name = post.get("uname");
                    send(ex, 200, "text/plain", isUser(name, post.get("pass")) ? newToken(name) : "FAILED");
                } else if (user == null) {
                    send(ex, 200, "text/plain", "EXPIRED");
                } else if (query.get("redirect") != null) {
                    String session = randomHex(16);
                    sessions.put(session, user);
                    ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                    ex.getResponseHeaders().add("Location", host + query.get("redirect"));
                    send(ex, 302, "text/plain", "");
                } else {
                    send(ex, 200, "text/plain", "OK");
                }
                return;
            case "/modules/mobile/mportfolio.php":
                if (user == null) {
                    send(ex, 200, "text/plain", "EXPIRED");
                    return;
                }
                xml = new StringBuilder("<portfolio>");
                for (Map.Entry<String, List<String[]>> group : data.courseGroups.entrySet()) {
                    StringBuilder courses = new StringBuilder();
                    for (String[] c : group.getValue())
                        if (data.userCourses.get(user).contains(c[0]))
                            courses.append(element("course", "code", c[0], "title", c[1], "description", c[2]));
                    if (courses.length() > 0)
                        xml.append(open("coursegroup", "name", group.getKey())).append(courses).append("</coursegroup>");
                }
                for (String[] tool : data.portalTools)
                    xml.append(tool(host, tool));
                sendXml(ex, xml.append("</portfolio>"));
                return;
            case "/modules/mobile/mtools.php":
                String course = query.get("course");
                if (user == null) {
                    send(ex, 200, "text/plain", "EXPIRED");
                } else if (!data.userCourses.get(user).contains(course)) {
                    send(ex, 200, "text/plain", "FAILED");
                } else {
                    xml = new StringBuilder("<tools>");
                    for (Map.Entry<String, List<String[]>> group : data.toolGroups.getOrDefault(course, Map.of()).entrySet()) {
                        xml.append(open("toolgroup", "name", group.getKey()));
                        for (String[] tool : group.getValue())
                            xml.append(tool(host, tool));
                        xml.append("</toolgroup>");
                    }
                    sendXml(ex, xml.append("</tools>"));
                }
                return;
            case "/modules/mobile/announcement.json":
                sendAnnouncements(ex, "mobile");
                return;
            case "/default/announcement.json":
                sendAnnouncements(ex, "default");
                return;
        }
        for (String[] type : data.loginTypes) {
            if (type.length > 1 && path.equals(type[1])) {
                String name = post.get("uname");
                if ("POST".equals(ex.getRequestMethod()) && isUser(name, post.get("pass"))) {
                    ex.getResponseHeaders().add("Location", "eclass-token:" + name + "%7C" + newToken(name));
                    send(ex, 302, "text/plain", "");
                } else {
                    send(ex, 200, "text/html", "<html><body><form method=\"post\" action=\"" + path + "\">"
                            + "<input name=\"uname\"/><input name=\"pass\" type=\"password\"/><input type=\"submit\"/></form></body></html>");
                }
                return;
            }
        }
        String page = ex.getRequestURI().getRawQuery() == null ? path : path + "?" + ex.getRequestURI().getRawQuery();
        String signedIn = sessions.get(cookie(ex, "session"));
        for (String[] tool : allTools()) {
            if (page.equals(tool[1])) {
                send(ex, 200, "text/html", "<html><body><h1>" + tool[0] + "</h1><p>Course: " + tool[2] + "</p><p>User: "
                        + (signedIn == null ? "not signed in" : signedIn) + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/html", "<html><body>Not found</body></html>");
    }

    /**
     * Every tool as name, page path and course ("" for the portal's own tools).
     */
    private List<String[]> allTools() {
        List<String[]> out = new ArrayList<>();
        for (String[] tool : data.portalTools)
            out.add(new String[]{tool[0], tool[2], ""});
        data.toolGroups.forEach((course, groups) -> groups.values().forEach(tools -> tools.forEach(
                tool -> out.add(new String[]{tool[0], tool[2], course}))));
        return out;
    }

    private String tool(String host, String[] tool) {
        String link = host + "/modules/mobile/mlogin.php?redirect=" + URLEncoder.encode(tool[2], StandardCharsets.UTF_8);
        return element("tool", "name", tool[0], "link", link, "redirect", tool[2], "type", tool[1]);
    }

    private boolean isUser(String name, String pass) {
        return name != null && pass != null && pass.equals(data.passwords.get(name));
    }

    private String newToken(String user) {
        String token = randomHex(16);
        tokenUsers.put(token, user);
        tokenTimes.put(token, System.currentTimeMillis());
        return token;
    }

    /**
     * The user of a token that is known and younger than the token lifetime, else null.
     */
    private String userOf(String token) {
        Long issued = tokenTimes.get(token);
        if (issued == null || System.currentTimeMillis() - issued > data.tokenLifetimeMillis)
            return null;
        return tokenUsers.get(token);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b)
            out.append(String.format("%02x", x));
        return out.toString();
    }

    private void sendAnnouncements(HttpExchange ex, String list) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] a : data.announcements.getOrDefault(list, List.of())) {
            json.append(json.length() > 1 ? "," : "").append("{\"version\": ").append(Integer.parseInt(a[0]))
                    .append(", \"text\": \"").append(a[1].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        send(ex, 200, "application/json", json.append("]").toString());
    }

    private static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String part : header.split(";\\s*"))
                if (part.startsWith(name + "="))
                    return part.substring(name.length() + 1);
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new HashMap<>();
        if (encoded == null || encoded.isEmpty())
            return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static String open(String name, String... attributes) {
        StringBuilder out = new StringBuilder("<").append(name);
        for (int i = 0; i < attributes.length; i += 2) {
            out.append(' ').append(attributes[i]).append("=\"").append(attributes[i + 1].replace("&", "&amp;")
                    .replace("\"", "&quot;").replace("<", "&lt;")).append('"');
        }
        return out.append('>').toString();
    }

    private static String element(String name, String... attributes) {
        return open(name, attributes).replaceAll(">$", "/>");
    }

    private void sendXml(HttpExchange ex, StringBuilder xml) throws IOException {
        send(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml);
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
