// Stand-in for the company backend: an HTTP server for the app's ManagerService routes, fed from seed.json and from what clients send.
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Store store;

    private Backend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    public static Backend start(String host, int port, Path seed) {
        try {
            Backend backend = new Backend(HttpServer.create(new InetSocketAddress(host, port), 0), new Store(seed));
            backend.server.createContext("/", backend::handle);
            backend.server.setExecutor(backend.executor);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        Backend backend = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("http://127.0.0.1:" + backend.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? null : JsonParser.parseString(text);
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            reply = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body, ex.getRequestHeaders());
        } catch (Store.Fail f) {
            status = f.status;
            reply = f.reply();
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            status = 400;
            reply = Store.message("Μη έγκυρο αίτημα: " + e.getMessage(), "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = Store.message("Σφάλμα διακομιστή", "Server error");
        }
        byte[] out = new GsonBuilder().disableHtmlEscaping().create().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonObject b, Headers h) {
        if (method.equals("POST") && path.equals("auth/login"))
            return store.login(b);
        String auth = h.getFirst("Authorization");
        String token = b.has("token") && !b.get("token").isJsonNull() ? b.get("token").getAsString()
                : auth != null ? auth.replaceFirst("(?i)^Bearer\\s+", "") : h.getFirst("token");
        Store.User u = store.session(token, b);
        String id = path.substring(path.lastIndexOf('/') + 1);
        switch (method + " " + path) {
            case "POST api/sync_settings": return store.syncSettings();
            case "POST api/getUserInfos": return store.userInfo(u);
            case "POST api/customerscord": return store.customers(u);
            case "POST api/syncCustomer": return store.syncCustomer(u, b);
            case "POST api/customer": return store.newCustomer(u, b);
            case "GET api/users": return store.users(u);
            case "POST api/users": return store.newUser(u, b);
            case "GET api/usertypes": return store.list("usertypes");
            case "GET api/tags": return store.list("tags");
            case "POST api/get_customer_gama": return store.gama(u, b);
            case "POST api/get_products": return store.prices(u, b);
            case "POST api/get_products_dev2": return store.balances(b);
            case "POST api/findPriceForProduct": return store.singlePrice(u, b);
            case "POST api/activeProducts": return store.inactive(b);
            case "POST api/temp_order2": return store.tempOrder(u, b);
            case "POST api/order2": return store.placeOrder(u, b, false);
            case "POST api/savedFavoriteOrder": return store.placeOrder(u, b, true);
            case "POST api/getOrders": return store.orders(u, b, "online");
            case "POST api/getPendingOrders": return store.orders(u, b, "pending");
            case "POST api/getFavoriteOrder": return store.orders(u, b, "favorite");
            case "POST api/getsavedOrder": return store.orders(u, b, "saved");
            case "GET api/orders": return store.adminOrders(u, q, "online");
            case "GET api/getFavoriteOrder": return store.adminOrders(u, q, "favorite");
            case "GET api/getsavedOrder": return store.adminOrders(u, q, "saved");
            case "POST api/valid_date": return store.validDate(b);
            case "POST api/checkHolidaysForMonth": return store.holidays(b);
            case "POST api/user_suppliers": return store.list("suppliers");
            case "POST api/getAddressesOfUser": return store.addresses(u, b);
            case "POST api/profile": return store.profile(u, b);
            case "POST api/financial_table": return store.financialTable(u, b);
            case "POST api/financial_table_details": return store.financialDetails(u, b);
            case "POST api/getBankData": return store.bankData(u, b);
            case "POST api/goals": return store.goals(u);
            case "POST api/getquestionnaires": return store.questionnaires(u);
            case "POST api/postanswer": return store.postAnswer(u, b);
            default:
        }
        if (method.equals("PATCH") && path.startsWith("api/users/"))
            return store.updateUser(u, id, b);
        if (method.equals("DELETE") && path.startsWith("api/savedFavoriteOrder/"))
            return store.deleteSaved(u, id);
        throw new Store.Fail(404, "Άγνωστη διαδρομή " + path, "Unknown route " + path);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        return q;
    }
}
