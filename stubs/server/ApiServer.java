// Stand-in for the app's API server, which can't be had here: a small HTTP server on localhost
// that answers the app's form posts (login, user info, TD switch, navigation tabs, version list)
// with JSON. The switch, tabs, versions and known users come from api-data.properties beside it.
// Run: java stubs/server/ApiServer.java [port]   (default port 8866, the one NetworkHost.PUBLISH uses)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ApiServer {

    private static final Properties data = new Properties();
    private static final Map<String, String> idsByPhone = new LinkedHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        Path file = Paths.get(System.getProperty("data", "stubs/server/api-data.properties"));
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", ApiServer::serve);
        server.start();
        System.out.println("API stand-in server on http://localhost:" + port + " with " + file);
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        switch (path) {
            case "/api/login":
                String phone = form.getOrDefault("phone", "");
                idsByPhone.putIfAbsent(phone, String.valueOf(idsByPhone.size() + 1));
                body = user(idsByPhone.get(phone), phone);
                break;
            case "/api/userInfo":
                body = null;
                for (Map.Entry<String, String> entry : idsByPhone.entrySet()) {
                    if (entry.getValue().equals(form.get("userId"))) {
                        body = user(entry.getValue(), entry.getKey());
                    }
                }
                break;
            case "/api/tdSwitch":
                body = data.getProperty("td_switch");
                break;
            case "/api/navigationTab":
                body = data.getProperty("navigation_tab");
                break;
            case "/api/version":
                body = data.getProperty("version");
                break;
            default:
                body = null;
        }
        if (body == null) {
            status = 404;
            body = "{\"error\":\"not found\"}";
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " " + form + " -> " + status + " " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String user(String id, String phone) {
        String name = data.getProperty("user." + phone);
        return "{\"data\":{\"client\":{\"userId\":\"" + id + "\",\"phone\":\"" + escape(phone) + "\""
                + (name == null ? "" : ",\"name\":\"" + escape(name) + "\"") + "}}}";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }
}
