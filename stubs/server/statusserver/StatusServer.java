/*
 * Stand-in for the status server, which can't be had here. It answers category.php, sms.php and
 * like.php from the small data file stubs/server/statuses.json, and serves the category images
 * under stubs/server/admin/. The test JVM resolves status-host.example to this machine through
 * the hosts file in stubs/. While the system property statusserver.broken is set, sms.php answers
 * with an HTML error page, as a failing PHP server does; the tests set it.
 */
package statusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the data file once per JVM into memory and routes every request under the application root
 * through one synchronized handler, so the like counter, which is bumped in place in the shared
 * newest-first list, stays consistent across concurrent calls and lasts only until the JVM exits.
 * Category counts and pages both come from the same filter, so they always agree, and every number
 * goes out as a JSON string. An unknown status id for a like, or a page that is not a number,
 * becomes an empty 400 reply instead of an exception.
 */
public class StatusServer {
    /** The server's page size, sent as "limit". */
    public static final int PAGE_SIZE = 10;
    private static final String ROOT = "/application/statusapp/";
    private static final Path DIR = Paths.get("stubs", "server");

    private final JSONArray categories;
    /** Newest first: the data file lists statuses oldest first. */
    private final JSONArray statuses = new JSONArray();

    private StatusServer(JSONObject data) throws JSONException {
        categories = data.getJSONArray("categories");
        JSONArray all = data.getJSONArray("statuses");
        for (int i = all.length() - 1; i >= 0; i--) {
            statuses.put(all.getJSONObject(i));
        }
    }

    /** Starts the server once per JVM, on port 80 of the loopback address. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("statusserver.started") != null) {
            return;
        }
        String data = new String(Files.readAllBytes(DIR.resolve("statuses.json")), StandardCharsets.UTF_8);
        StatusServer server = new StatusServer(new JSONObject(data));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        http.createContext(ROOT, server::handle);
        http.start();
        System.setProperty("statusserver.started", "true");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        try {
            if (path.equals("api/category.php")) {
                reply(exchange, 200, categories().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("api/sms.php") && System.getProperty("statusserver.broken") != null) {
                reply(exchange, 200, "<html><body>Database error</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("api/sms.php")) {
                reply(exchange, 200, page(query.get("category_id"), Integer.parseInt(query.getOrDefault("page", "1")))
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("api/like.php")) {
                reply(exchange, 200, like(query.get("sms_id")).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("admin/") && Files.isRegularFile(DIR.resolve(path))) {
                reply(exchange, 200, Files.readAllBytes(DIR.resolve(path)));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } catch (JSONException | NumberFormatException e) {
            reply(exchange, 400, new byte[0]);
        }
    }

    private JSONObject categories() throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
            category.put("category_num_sms", "" + matching(category.getString("category_id")).length());
            result.put(category);
        }
        return new JSONObject().put("category", result);
    }

    /** The statuses of one category, or all when categoryId is null, newest first. */
    private JSONArray matching(String categoryId) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject status = statuses.getJSONObject(i);
            if (categoryId == null || categoryId.equals(status.getString("category_id"))) {
                result.put(status);
            }
        }
        return result;
    }

    /** Page numbers count from 1; a page past the end has an empty result. */
    private JSONObject page(String categoryId, int page) throws JSONException {
        JSONArray all = matching(categoryId);
        JSONArray result = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, all.length()); i++) {
            JSONObject status = all.getJSONObject(i);
            result.put(new JSONObject().put("sms_id", status.getString("sms_id"))
                    .put("sms", status.getString("sms")).put("sms_like", status.getString("sms_like")));
        }
        return new JSONObject().put("page", "" + page).put("total_rec", "" + all.length())
                .put("limit", "" + PAGE_SIZE).put("result", result);
    }

    private JSONObject like(String smsId) throws JSONException {
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject status = statuses.getJSONObject(i);
            if (status.getString("sms_id").equals(smsId)) {
                status.put("sms_like", "" + (Integer.parseInt(status.getString("sms_like")) + 1));
                return new JSONObject().put("sms_id", smsId).put("sms_like", status.getString("sms_like"));
            }
        }
        throw new JSONException("no status " + smsId);
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
