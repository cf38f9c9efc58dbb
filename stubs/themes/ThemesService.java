// Stand-in for the themes service behind AdLoaded.main_app_link_service and AdLoaded.url, which
// can't be reached here: an HTTP server on 127.0.0.1 that answers from a data file (themes.json
// beside this file, or another one given). The start and the tests point AdLoaded at url(page).
package themes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ThemesService {
    public static final String DATA_FILE = "stubs/themes/themes.json";
    private static final String SERVER_ERROR = "The page cannot be displayed because an internal server error has occurred.";

    private final JSONObject data;
    private final HttpServer server;

    public ThemesService(String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String page) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/www/SelteTra/" + page;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String pkgName = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "pkg_name");
        JSONArray themes = data.optJSONArray("themes");
        int status = 500;
        String reply = SERVER_ERROR;
        try {
            String page = exchange.getRequestURI().getPath();
            if (page.endsWith("/getMainApp.php") && lists(themes, pkgName)) {
                status = 200;
                reply = data.getJSONObject("main_app").toString();
            } else if (page.endsWith("/getRecommendedThemes.php")) {
                JSONArray others = new JSONArray();
                for (int i = 0; i < themes.length(); i++) {
                    if (!themes.getJSONObject(i).getString("pkg_name").equals(pkgName)) {
                        others.put(themes.getJSONObject(i));
                    }
                }
                status = 200;
                reply = new JSONObject().put("response", others).toString();
            }
        } catch (JSONException e) {
            status = 500;
            reply = SERVER_ERROR;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean lists(JSONArray themes, String pkgName) throws JSONException {
        for (int i = 0; i < themes.length(); i++) {
            if (themes.getJSONObject(i).getString("pkg_name").equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
