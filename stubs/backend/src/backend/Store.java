// Stand-in for the company backend: its data (seed.json plus what clients send) and the rules that compute every reply.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Store {

    static final class Fail extends RuntimeException {
        final int status;
        final String en;
        final JsonObject extra = new JsonObject();

        Fail(int status, String el, String en) {
            super(el);
            this.status = status;
            this.en = en;
        }

        JsonObject reply() {
            JsonObject m = message(getMessage(), en);
            extra.entrySet().forEach(e -> m.add(e.getKey(), e.getValue()));
            return m;
        }
    }

    static JsonObject message(String el, String en) {
        JsonObject m = new JsonObject();
        m.addProperty("message", el);
        m.addProperty("message_el", el);
        m.addProperty("message_en", en);
        return m;
    }

    static final class User {
        final JsonObject json;

        User(JsonObject json) {
            this.json = json;
        }

        String id() {
            return str(json, "_id");
        }

        String type() {
            return str(json, "type");
        }
    }

    private static final DateTimeFormatter DOTS = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter DASHES = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SLASHES = DateTimeFormatter.ofPattern("yyyy/M/d");
    private static final String[] DAYS_EL = {"Δευτέρα", "Τρίτη", "Τετάρτη", "Πέμπτη", "Παρασκευή", "Σάββατο", "Κυριακή"};
    private static final String[] MONTHS_EL = {"Ιανουαρίου", "Φεβρουαρίου", "Μαρτίου", "Απριλίου", "Μαΐου", "Ιουνίου",
            "Ιουλίου", "Αυγούστου", "Σεπτεμβρίου", "Οκτωβρίου", "Νοεμβρίου", "Δεκεμβρίου"};

    private final JsonObject seed;
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, JsonElement> answers = new HashMap<>();
    private int orderSeq = 10000;

    Store(Path seedFile) {
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement c : seed.getAsJsonArray("customers"))
            if (str(c.getAsJsonObject(), "rfCode").isEmpty())
                c.getAsJsonObject().addProperty("rfCode", rf(str(c.getAsJsonObject(), "code")));
        for (JsonElement o : seed.getAsJsonArray("orders"))
            orders.add(o.getAsJsonObject());
        orders.sort((a, b) -> str(b, "created_date").compareTo(str(a, "created_date")));
    }

    // ---- session ----

    synchronized JsonObject login(JsonObject b) {
        String name = str(b, "username").trim(), pass = str(b, "password");
        if (name.isEmpty() || pass.isEmpty())
            throw new Fail(400, "Συμπληρώστε όνομα χρήστη και κωδικό", "Fill in user name and password");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!str(u, "username").equalsIgnoreCase(name) || !str(u, "password").equals(pass))
                continue;
            if (!u.get("active").getAsBoolean())
                throw new Fail(403, "Ο λογαριασμός δεν είναι ενεργός", "The account is not active");
            String token = UUID.randomUUID().toString();
            User user = new User(u);
            sessions.put(token, user);
            JsonObject s = userInfo(user);
            s.addProperty("token", token);
            s.addProperty("userID", user.id());
            s.addProperty("type", user.type());
            s.addProperty("seller", u.get("seller").getAsBoolean());
            s.add("permissions", u.get("permissions").deepCopy());
            s.addProperty("companyAlias", str(company(), "alias"));
            s.addProperty("companyName", str(company(), "name"));
            return s;
        }
        throw new Fail(401, "Λάθος όνομα χρήστη ή κωδικός", "Wrong user name or password");
    }

    User session(String token, JsonObject b) {
        User u = token == null ? null : sessions.get(token);
        if (u == null)
            throw new Fail(401, "Η σύνδεση έληξε· συνδεθείτε ξανά", "Not signed in");
        if (!str(b, "userID").isEmpty() && !str(b, "userID").equals(u.id()))
            throw new Fail(403, "Ο χρήστης δεν αντιστοιχεί στη σύνδεση", "userID does not match the session");
        if (!str(b, "companyAlias").isEmpty() && !str(b, "companyAlias").equals(str(company(), "alias")))
            throw new Fail(403, "Άγνωστη εταιρεία", "Unknown company");
        return u;
    }

    synchronized JsonObject userInfo(User u) {
        JsonObject src = u.type().equals("1") ? customerByCode(str(u.json, "customer")) : u.json, p = new JsonObject();
        for (String k : new String[]{"code", "email", "phone", "afm", "rfCode"})
            p.addProperty(k, str(src, k));
        p.addProperty("name", !str(src, "companyName").isEmpty() ? str(src, "companyName") : (str(src, "name") + " " + str(src, "surname")).trim());
        p.addProperty("address", (str(src, "address") + " " + str(src, "tk") + " " + str(src, "city")).trim());
        return p;
    }

    JsonObject syncSettings() {
        JsonObject r = new JsonObject();
        r.add("settings", seed.get("settings").deepCopy());
        r.add("modules", seed.get("modules").deepCopy());
        return r;
    }

    JsonArray list(String name) {
        return seed.getAsJsonArray(name).deepCopy();
    }

    // ---- users (admin) ----

    synchronized JsonArray users(User u) {
        admin(u);
        JsonArray a = new JsonArray();
        seed.getAsJsonArray("users").forEach(e -> a.add(publicUser(e.getAsJsonObject())));
        return a;
    }

    synchronized JsonObject updateUser(User u, String id, JsonObject b) {
        admin(u);
        JsonObject target = find(seed.getAsJsonArray("users"), x -> str(x, "_id").equals(id));
        if (target == null)
            throw new Fail(404, "Ο χρήστης δεν βρέθηκε", "User not found");
        checkUser(b);
        for (String k : new String[]{"name", "surname", "code", "email", "type", "tags"})
            if (b.has(k))
                target.addProperty(k, str(b, k));
        if (b.has("active"))
            target.addProperty("active", b.get("active").getAsBoolean());
        return publicUser(target);
    }

    private void checkUser(JsonObject b) {
        if (b.has("email") && !str(b, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new Fail(400, "Μη έγκυρο email", "Invalid email");
        if (b.has("type") && find(seed.getAsJsonArray("usertypes"), x -> str(x, "_id").equals(str(b, "type"))) == null)
            throw new Fail(400, "Άγνωστος τύπος χρήστη", "Unknown user type");
        if (!str(b, "tags").isEmpty())
            for (String t : str(b, "tags").split(","))
                if (find(seed.getAsJsonArray("tags"), x -> str(x, "_id").equals(t.trim())) == null)
                    throw new Fail(400, "Άγνωστη ετικέτα " + t, "Unknown tag " + t);
    }

    synchronized JsonObject newUser(User u, JsonObject b) {
        if (!u.json.get("seller").getAsBoolean() && !isAdmin(u))
            throw new Fail(403, "Δεν επιτρέπεται", "Not allowed");
        if (str(b, "name").isEmpty() || str(b, "email").isEmpty())
            throw new Fail(400, "Συμπληρώστε όνομα και email", "Name and email are required");
        checkUser(b);
        JsonObject n = new JsonObject();
        n.addProperty("_id", "u" + (seed.getAsJsonArray("users").size() + 1));
        for (String k : new String[]{"name", "surname", "email", "phone"})
            n.addProperty(k, str(b, k));
        n.addProperty("username", str(b, "email"));
        n.addProperty("type", b.has("type") ? str(b, "type") : "1");
        n.addProperty("tags", str(b, "tags"));
        n.addProperty("active", false);
        seed.getAsJsonArray("users").add(n);
        return publicUser(n);
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject p = u.deepCopy();
        for (String k : new String[]{"password", "permissions", "customers", "goal", "username"})
            p.remove(k);
        return p;
    }

    // ---- customers ----

    synchronized JsonArray customers(User u) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("customers"))
            if (visible(u, e.getAsJsonObject()))
                a.add(e.deepCopy());
        return a;
    }

    synchronized JsonObject syncCustomer(User u, JsonObject b) {
        JsonObject c = customerFor(u, b).deepCopy();
        c.add("addresses", addresses(u, b));
        return c;
    }

    synchronized JsonObject newCustomer(User u, JsonObject b) {
        if (u.type().equals("1"))
            throw new Fail(403, "Δεν επιτρέπεται", "Not allowed");
        JsonArray form = array(find(seed.getAsJsonArray("modules"), x -> str(x, "alias").equals("signup")), "data");
        List<String> el = new ArrayList<>(), en = new ArrayList<>();
        for (JsonElement f : form)
            if (f.getAsJsonObject().get("required").getAsBoolean() && str(b, str(f.getAsJsonObject(), "alias")).trim().isEmpty()) {
                el.add(str(f.getAsJsonObject(), "name"));
                en.add(str(f.getAsJsonObject(), "name_en"));
            }
        if (!el.isEmpty())
            throw new Fail(400, "Συμπληρώστε: " + String.join(", ", el), "Required: " + String.join(", ", en));
        String afm = str(b, "afm").trim();
        if (!afm.matches("\\d{9}"))
            throw new Fail(400, "Το ΑΦΜ πρέπει να έχει 9 ψηφία", "The VAT number must have 9 digits");
        if (find(seed.getAsJsonArray("customers"), x -> str(x, "afm").equals(afm)) != null)
            throw new Fail(409, "Υπάρχει ήδη πελάτης με ΑΦΜ " + afm, "A customer with VAT number " + afm + " exists");
        int n = seed.getAsJsonArray("customers").size() + 1;
        JsonObject c = new JsonObject();
        c.addProperty("id", "cust" + n);
        c.addProperty("code", String.format("C%03d", n));
        c.addProperty("name", str(b, "name"));
        c.addProperty("companyName", str(b, "businessName"));
        for (String k : new String[]{"afm", "doy", "phone", "mobile", "email", "address", "tk", "city", "paymentMethod"})
            c.addProperty(k, str(b, k).trim());
        c.addProperty("cord", "");
        c.addProperty("checked", false);
        c.addProperty("rfCode", rf(str(c, "code")));
        seed.getAsJsonArray("customers").add(c);
        if (u.json.has("customers"))
            u.json.getAsJsonArray("customers").add(str(c, "code"));
        JsonObject r = c.deepCopy();
        r.addProperty("_id", str(c, "id"));
        return r;
    }

    synchronized JsonArray addresses(User u, JsonObject b) {
        JsonObject c = customerFor(u, b);
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("addresses"))
            if (str(e.getAsJsonObject(), "customer").equals(str(c, "code")))
                a.add(e.deepCopy());
        if (a.size() == 0 && !str(c, "address").isEmpty()) {
            JsonObject main = new JsonObject();
            main.addProperty("customer", str(c, "code"));
            main.addProperty("name", str(c, "companyName"));
            main.addProperty("place", str(c, "address"));
            for (String k : new String[]{"tk", "city", "phone"})
                main.addProperty(k, str(c, k));
            a.add(main);
        }
        return a;
    }

    // ---- catalogue, prices, balances ----

    synchronized JsonObject gama(User u, JsonObject b) {
        JsonObject c = customerFor(u, b), r = new JsonObject(), g = new JsonObject();
        JsonArray range = account(c).has("gama") ? account(c).getAsJsonArray("gama") : null;
        JsonArray cats = new JsonArray(), prods = new JsonArray(), gm = new JsonArray(), gc = new JsonArray(), gp = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            cat.addProperty("productCount", seed.getAsJsonArray("products").asList().stream()
                    .filter(p -> p.getAsJsonObject().get("active").getAsBoolean() && str(p.getAsJsonObject(), "team").equals(str(cat, "_id"))).count());
            cats.add(cat);
            if (range == null || range.contains(cat.get("_id"))) {
                gc.add(str(cat, "_id"));
                if (!gm.contains(cat.get("mcategory")))
                    gm.add(str(cat, "mcategory"));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("active").getAsBoolean())
                continue;
            JsonObject copy = p.deepCopy();
            copy.addProperty("price", unit(p, c, "TEM"));
            copy.add("prices", priceTypes(p, c));
            copy.addProperty("avail1", avail(p));
            copy.addProperty("lowstock", avail(p) < num(company(), "lowStock"));
            copy.addProperty("fc2", Normalizer.normalize((str(p, "description") + " " + str(p, "code") + " " + str(p, "barcode")
                    + " " + str(p, "manufacturer")).toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
            prods.add(copy);
            if (gc.contains(p.get("team")))
                gp.add(str(p, "code"));
        }
        r.add("mcategories", list("mcategories"));
        r.add("categories", cats);
        r.add("products", prods);
        g.add("mcategories", gm);
        g.add("categories", gc);
        g.add("products", gp);
        r.add("gama", g);
        return r;
    }

    synchronized JsonObject prices(User u, JsonObject b) {
        JsonObject c = pricingCustomer(u, b), r = new JsonObject();
        JsonArray rows = new JsonArray();
        for (String code : codes(b, "codes")) {
            JsonObject p = product(code);
            if (p == null || num(p, "price_clean") <= 0)
                continue;
            JsonObject row = new JsonObject();
            row.addProperty("ItemCode", code);
            row.addProperty("WholeSale_Price", unit(p, c, "TEM"));
            row.addProperty("code", code);
            row.addProperty("price", unit(p, c, "TEM"));
            row.addProperty("price_clean", num(p, "price_clean"));
            row.addProperty("fpa", str(p, "fpa"));
            row.addProperty("discount", num(account(c), "discount"));
            row.addProperty("currentPrice", "TEM");
            row.add("prices", priceTypes(p, c));
            rows.add(row);
        }
        r.add("prices", rows);
        return r;
    }

    synchronized JsonObject balances(JsonObject b) {
        JsonObject r = new JsonObject();
        JsonArray rows = new JsonArray();
        for (String code : codes(b, "codes")) {
            JsonObject p = product(code);
            if (p == null)
                continue;
            JsonObject row = new JsonObject();
            row.addProperty("ItemCode", code);
            row.addProperty("code", code);
            row.addProperty("avail1", avail(p));
            row.addProperty("lowstock", avail(p) < num(company(), "lowStock"));
            rows.add(row);
        }
        r.add("balances", rows);
        return r;
    }

    synchronized JsonObject singlePrice(User u, JsonObject b) {
        JsonObject c = pricingCustomer(u, b), line = new JsonObject();
        line.addProperty("code", str(b, "code"));
        line.add("portion", b.has("portion") ? b.get("portion") : new JsonPrimitive(1));
        if (b.has("currentPrice"))
            line.add("currentPrice", b.get("currentPrice"));
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject r = priceLines(c, lines).get(0).getAsJsonObject();
        r.addProperty("total", round(num(r, "lineTotal") + num(r, "vat")));
        return r;
    }

    synchronized JsonArray inactive(JsonObject b) {
        JsonArray r = new JsonArray();
        for (String code : codes(b, "products"))
            if (product(code) == null) {
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                r.add(o);
            }
        return r;
    }

    // ---- orders ----

    synchronized JsonObject tempOrder(User u, JsonObject b) {
        JsonObject c = orderCustomer(u, b);
        JsonArray lines = priceLines(c, array(b, "products"));
        JsonObject r = totals(lines);
        r.add("products", lines);
        return r;
    }

    synchronized JsonObject placeOrder(User u, JsonObject b, boolean keep) {
        JsonObject c = orderCustomer(u, b);
        JsonArray lines = priceLines(c, array(b, "products"));
        JsonObject t = totals(lines);
        boolean favorite = keep && b.has("favorite") && b.get("favorite").getAsBoolean();
        if (!keep) {
            for (String m : new String[]{"shipping", "payment"})
                if (moduleVisible(m) && str(b, m + "_method").isEmpty())
                    throw new Fail(400, m.equals("shipping") ? "Επιλέξτε τρόπο αποστολής" : "Επιλέξτε τρόπο πληρωμής",
                            "Choose a " + m + " method");
            double limit = num(account(c), "orderLimit");
            if (limit > 0 && num(t, "total") > limit) {
                Fail f = new Fail(499, "Η παραγγελία ξεπερνά το όριο των " + fmt(limit) + "€", "The order exceeds the limit of " + fmt(limit) + "€");
                f.extra.addProperty("value", String.format(Locale.ROOT, "%.2f", limit));
                throw f;
            }
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDate asked = str(b, "date").isEmpty() ? now.toLocalDate().plusDays(1) : parseDate(str(b, "date"));
        String delivery = nextWorking(asked.isBefore(now.toLocalDate()) ? now.toLocalDate() : asked).format(DOTS);
        JsonObject o = new JsonObject();
        int seq = ++orderSeq;
        o.addProperty("_id", "ord" + seq);
        o.addProperty("order_id", String.valueOf(seq));
        o.addProperty("date", delivery);
        o.addProperty("delivery_date", LocalDate.parse(delivery, DOTS) + "T00:00:00.000Z");
        o.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        o.addProperty("time_inserted", now.format(DateTimeFormatter.ofPattern("dd.MM.yyyy | HH:mm")));
        o.addProperty("created_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        o.addProperty("comments", str(b, "comments"));
        o.add("address", b.has("address") ? b.get("address") : JsonNull.INSTANCE);
        o.addProperty("receipt", str(b, "receipt"));
        o.addProperty("email", str(b, keep ? "email" : "cartemail"));
        o.addProperty("shipping_method", str(b, "shipping_method"));
        o.addProperty("payment_method", str(b, "payment_method"));
        o.addProperty("customer", str(c, "id"));
        if (str(c, "id").isEmpty())
            o.add("customerDetails", c);
        o.addProperty("erp_id", "");
        o.addProperty("orderStatus", keep ? "" : "Ανοιχτή");
        o.addProperty("total", num(t, "total"));
        o.addProperty("qty", lines.size());
        o.addProperty("product_name", str(lines.get(0).getAsJsonObject(), "description"));
        o.add("products", lines);
        o.addProperty("offline", false);
        o.addProperty("saved", keep && !favorite);
        o.addProperty("favorite", favorite);
        o.addProperty("rma", false);
        o.addProperty("pending", !keep);
        o.addProperty("userID", u.id());
        orders.add(0, o);
        return o.deepCopy();
    }

    synchronized JsonArray orders(User u, JsonObject b, String kind) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders)
            if (kindOf(o, kind) && (isAdmin(u) || (u.type().equals("1")
                    ? str(o, "customer").equals(str(customerByCode(str(u.json, "customer")), "id")) : str(o, "userID").equals(u.id())))
                    && (str(b, "order").isEmpty() || str(b, "order").equals(str(o, "order_id")))
                    && (str(b, "customerID").isEmpty() || str(b, "customerID").equals(str(o, "customer"))))
                a.add(o.deepCopy());
        return a;
    }

    synchronized JsonObject adminOrders(User u, Map<String, String> q, String kind) {
        admin(u);
        int limit = Integer.parseInt(q.getOrDefault("_limit", "40")), page = Integer.parseInt(q.getOrDefault("_page", "1"));
        JsonArray all = orders(u, new JsonObject(), kind), data = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < all.size() && i < page * limit; i++)
            data.add(all.get(i));
        JsonObject r = new JsonObject();
        r.add("data", data);
        r.addProperty("total", all.size());
        r.addProperty("page", page);
        r.addProperty("limit", limit);
        return r;
    }

    synchronized JsonObject deleteSaved(User u, String id) {
        for (JsonObject o : orders)
            if (str(o, "_id").equals(id) && (kindOf(o, "saved") || kindOf(o, "favorite")) && (isAdmin(u) || str(o, "userID").equals(u.id()))) {
                orders.remove(o);
                JsonObject r = message("Η παραγγελία διαγράφηκε", "The order was deleted");
                r.addProperty("_id", id);
                return r;
            }
        throw new Fail(404, "Η αποθηκευμένη παραγγελία δεν βρέθηκε", "Saved order not found");
    }

    private static boolean kindOf(JsonObject o, String kind) {
        boolean fav = o.get("favorite").getAsBoolean(), saved = o.get("saved").getAsBoolean();
        switch (kind) {
            case "favorite": return fav;
            case "saved": return saved && !fav;
            case "pending": return !fav && !saved && str(o, "erp_id").isEmpty() && str(o, "orderStatus").equals("Ανοιχτή");
            default: return !fav && !saved;
        }
    }

    private JsonObject orderCustomer(User u, JsonObject b) {
        if (str(b, "customerID").isEmpty() && b.has("customerDetails") && b.get("customerDetails").isJsonObject() && !u.type().equals("1")) {
            JsonObject d = b.getAsJsonObject("customerDetails").deepCopy();
            JsonObject known = find(seed.getAsJsonArray("customers"), x -> !str(x, "afm").isEmpty() && str(x, "afm").equals(str(d, "afm")) && visible(u, x));
            d.addProperty("id", "");
            return known != null ? known : d;
        }
        return customerFor(u, b);
    }

    private JsonArray priceLines(JsonObject c, JsonArray products) {
        if (products == null || products.size() == 0)
            throw new Fail(400, "Το καλάθι είναι άδειο", "The cart is empty");
        JsonArray out = new JsonArray();
        for (JsonElement e : products) {
            JsonObject line = e.getAsJsonObject(), p = product(str(line, "code"));
            if (p == null)
                throw new Fail(400, "Το είδος " + str(line, "code") + " δεν είναι διαθέσιμο", "Product " + str(line, "code") + " is not available");
            double portion = num(line, "portion"), sum = 0;
            if (line.has("sortiments") && line.get("sortiments").isJsonArray())
                for (JsonElement s : line.getAsJsonArray("sortiments")) {
                    JsonObject so = s.getAsJsonObject();
                    if (find(array(p, "sortiments"), x -> str(x, "subSortiment").equals(str(so, "subSortiment"))) == null)
                        throw new Fail(400, "Άγνωστο σορτιμέντο " + str(so, "subSortiment"), "Unknown sortiment " + str(so, "subSortiment"));
                    sum += num(so, "portion");
                }
            if (sum > 0)
                portion = sum;
            String name = str(p, "description");
            // a full-truck line is taken as sent: its load is weighed and invoiced on loading
            boolean full = line.has("full") && line.get("full").getAsBoolean();
            if (portion <= 0 && !full)
                throw new Fail(400, "Μη έγκυρη ποσότητα για " + name, "Invalid quantity for " + name);
            if (!p.get("decimalPortion").getAsBoolean() && portion != Math.floor(portion))
                throw new Fail(400, "Το " + name + " δεν δέχεται δεκαδική ποσότητα", name + " takes whole quantities only");
            String type = str(line, "currentPrice").isEmpty() ? "TEM" : str(line, "currentPrice");
            if (!type.equals("TEM") && !(type.equals("KIB") && num(p, "box") > 1))
                throw new Fail(400, "Άγνωστος τύπος τιμής " + type, "Unknown price type " + type);
            if (type.equals("TEM") && portion < num(p, "minPortion") && !full)
                throw new Fail(400, "Ελάχιστη ποσότητα για " + name + ": " + fmt(num(p, "minPortion")), "Minimum quantity for " + name + ": " + fmt(num(p, "minPortion")));
            double multiple = num(p, "multiplePortion");
            if (type.equals("TEM") && multiple > 0 && Math.abs(portion / multiple - Math.rint(portion / multiple)) > 1e-6)
                throw new Fail(400, "Η ποσότητα για " + name + " πρέπει να είναι πολλαπλάσιο του " + fmt(multiple), "Quantity must be a multiple of " + fmt(multiple));
            double unit = unit(p, c, type), net = round(unit * portion);
            JsonObject priced = line.deepCopy();
            priced.addProperty("description", name);
            priced.addProperty("portion", portion);
            priced.addProperty("currentPrice", type);
            priced.addProperty("price", unit);
            priced.addProperty("price_clean", round(num(p, "price_clean") * (type.equals("KIB") ? num(p, "box") : 1)));
            priced.addProperty("fpa", str(p, "fpa"));
            priced.addProperty("discount", num(account(c), "discount"));
            priced.addProperty("lineTotal", net);
            priced.addProperty("vat", round(net * num(p, "fpa") / 100));
            out.add(priced);
        }
        return out;
    }

    private static JsonObject totals(JsonArray lines) {
        double clean = 0, vat = 0;
        for (JsonElement e : lines) {
            clean += num(e.getAsJsonObject(), "lineTotal");
            vat += num(e.getAsJsonObject(), "vat");
        }
        JsonObject r = new JsonObject();
        r.addProperty("cleanTotal", round(clean));
        r.addProperty("vatTotal", round(vat));
        r.addProperty("total", round(clean + vat));
        return r;
    }

    private double unit(JsonObject p, JsonObject c, String type) {
        return round(round(num(p, "price_clean") * (1 - num(account(c), "discount") / 100)) * (type.equals("KIB") ? num(p, "box") : 1));
    }

    private JsonArray priceTypes(JsonObject p, JsonObject c) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("priceTypes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (str(t, "type").equals("KIB") && num(p, "box") <= 1)
                continue;
            t.addProperty("priceT", unit(p, c, str(t, "type")));
            t.addProperty("price_cleanT", round(num(p, "price_clean") * (str(t, "type").equals("KIB") ? num(p, "box") : 1)));
            a.add(t);
        }
        return a;
    }

    private int avail(JsonObject p) {
        double sold = 0;
        for (JsonObject o : orders)
            if (kindOf(o, "pending"))
                for (JsonElement l : o.getAsJsonArray("products"))
                    if (str(l.getAsJsonObject(), "code").equals(str(p, "code")))
                        sold += num(l.getAsJsonObject(), "portion") * (str(l.getAsJsonObject(), "currentPrice").equals("KIB") ? num(p, "box") : 1);
        return (int) Math.floor(num(p, "avail1") - sold);
    }

    // ---- dates ----

    JsonObject validDate(JsonObject b) {
        LocalDate asked = parseDate(str(b, "date")), today = LocalDate.now();
        LocalDate from = asked.isBefore(today) ? today : asked, day = nextWorking(from);
        JsonObject r = new JsonObject();
        r.addProperty("date", day.format(DOTS));
        String el = "", en = "";
        if (asked.isBefore(today)) {
            el = "Η " + asked.format(DOTS) + " έχει παρέλθει· η παράδοση ορίστηκε στις " + day.format(DOTS) + ".";
            en = asked.format(DOTS) + " is past; delivery set to " + day.format(DOTS) + ".";
        } else if (!day.equals(asked)) {
            String why = holidayName(asked);
            el = "Η " + asked.format(DOTS) + " είναι " + (why != null ? "αργία (" + why + ")" : DAYS_EL[asked.getDayOfWeek().ordinal()])
                    + "· η παράδοση μεταφέρθηκε στην επόμενη εργάσιμη, " + DAYS_EL[day.getDayOfWeek().ordinal()] + " " + day.format(DOTS) + ".";
            en = asked.format(DOTS) + " is not a working day; delivery moved to " + day.format(DOTS) + ".";
        }
        r.addProperty("message_el", el);
        r.addProperty("message_en", en);
        return r;
    }

    JsonObject holidays(JsonObject b) {
        LocalDate first = parseDate(str(b, "date")).withDayOfMonth(1);
        JsonArray days = new JsonArray(), named = new JsonArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            if (!working(d))
                days.add(d.format(DASHES));
            if (holidayName(d) != null) {
                JsonObject h = new JsonObject();
                h.addProperty("date", d.format(DASHES));
                h.addProperty("name", holidayName(d));
                named.add(h);
            }
        }
        JsonObject r = new JsonObject();
        r.add("no_working_days", days);
        r.add("holidays", named);
        r.addProperty("message_el", days.size() == 0 ? "Όλες οι ημέρες του μήνα είναι εργάσιμες" : "");
        r.addProperty("message_en", days.size() == 0 ? "Every day of the month is a working day" : "");
        return r;
    }

    private LocalDate nextWorking(LocalDate d) {
        while (!working(d))
            d = d.plusDays(1);
        return d;
    }

    private boolean working(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY && holidayName(d) == null;
    }

    private String holidayName(LocalDate d) {
        JsonObject h = seed.getAsJsonObject("holidays");
        String fixed = str(h.getAsJsonObject("fixed"), d.format(DateTimeFormatter.ofPattern("MM-dd")));
        if (!fixed.isEmpty())
            return fixed;
        int y = d.getYear(), a = y % 4, bb = y % 7, c = y % 19, dd = (19 * c + 15) % 30, e = (2 * a + 4 * bb - dd + 34) % 7;
        LocalDate easter = LocalDate.of(y, (dd + e + 114) / 31, (dd + e + 114) % 31 + 1).plusDays(13);
        String moving = str(h.getAsJsonObject("easterOffsets"), String.valueOf(d.toEpochDay() - easter.toEpochDay()));
        return moving.isEmpty() ? null : moving;
    }

    private static LocalDate parseDate(String s) {
        for (DateTimeFormatter f : new DateTimeFormatter[]{SLASHES, DOTS, DateTimeFormatter.ISO_LOCAL_DATE})
            try {
                return LocalDate.parse(s.trim(), f);
            } catch (DateTimeParseException ignored) {
            }
        throw new Fail(400, "Μη έγκυρη ημερομηνία: " + s, "Invalid date: " + s);
    }

    // ---- account data ----

    synchronized JsonObject profile(User u, JsonObject b) {
        JsonObject c = customerFor(u, b), acc = account(c), r = new JsonObject();
        double balance = 0, open = 0;
        for (JsonElement e : array(acc, "financial"))
            balance += num(e.getAsJsonObject(), "Debit") - num(e.getAsJsonObject(), "Credit");
        for (JsonObject o : orders)
            if (kindOf(o, "pending") && str(o, "customer").equals(str(c, "id")))
                open += num(o, "total");
        r.addProperty("balance", round(balance));
        r.addProperty("creditLimit", num(acc, "creditLimit"));
        r.addProperty("openOrders", round(open));
        r.addProperty("available", round(num(acc, "creditLimit") - balance - open));
        r.addProperty("discount", num(acc, "discount"));
        return r;
    }

    synchronized JsonArray financialTable(User u, JsonObject b) {
        JsonObject acc = account(customerFor(u, b));
        LocalDate from = str(b, "dateFrom").isEmpty() ? LocalDate.MIN : parseDate(str(b, "dateFrom"));
        LocalDate to = str(b, "dateTo").isEmpty() ? LocalDate.MAX : parseDate(str(b, "dateTo"));
        List<JsonObject> rows = new ArrayList<>();
        array(acc, "financial").forEach(e -> rows.add(e.getAsJsonObject()));
        rows.sort((x, y) -> str(x, "RefDate").compareTo(str(y, "RefDate")));
        JsonArray out = new JsonArray();
        double balance = 0;
        for (JsonObject row : rows) {
            balance = round(balance + num(row, "Debit") - num(row, "Credit"));
            LocalDate d = LocalDate.parse(str(row, "RefDate"));
            if (d.isBefore(from) || d.isAfter(to))
                continue;
            JsonObject r = row.deepCopy();
            r.remove("lines");
            r.addProperty("Balance", balance);
            out.add(r);
        }
        return out;
    }

    synchronized JsonArray financialDetails(User u, JsonObject b) {
        List<JsonObject> scope = new ArrayList<>();
        if (u.type().equals("1") || !str(b, "customer").isEmpty() || !str(b, "customerID").isEmpty())
            scope.add(customerFor(u, b));
        else
            for (JsonElement e : seed.getAsJsonArray("customers"))
                if (visible(u, e.getAsJsonObject()))
                    scope.add(e.getAsJsonObject());
        for (JsonObject c : scope) {
            JsonObject doc = find(array(account(c), "financial"), x -> str(x, "Ref1").equals(str(b, "docEntry")));
            if (doc == null)
                continue;
            JsonArray out = new JsonArray();
            for (JsonElement e : array(doc, "lines")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("LineTotal", round(num(l, "Quantity") * num(l, "Price")));
                out.add(l);
            }
            return out;
        }
        throw new Fail(404, "Το παραστατικό " + str(b, "docEntry") + " δεν βρέθηκε", "Document not found");
    }

    synchronized JsonObject bankData(User u, JsonObject b) {
        JsonObject c = customerFor(u, b), r = seed.getAsJsonObject("bank").deepCopy();
        r.addProperty("account", str(c, "code"));
        r.addProperty("customerID", str(c, "id"));
        return r;
    }

    synchronized JsonObject goals(User u) {
        JsonObject g = u.json.has("goal") ? u.json.getAsJsonObject("goal") : new JsonObject(), r = new JsonObject();
        LocalDate now = LocalDate.now();
        double current = num(g, "achieved");
        for (JsonObject o : orders)
            if (kindOf(o, "online") && str(o, "userID").equals(u.id()) && str(o, "created_date").startsWith(now.toString().substring(0, 7)))
                current += num(o, "total");
        r.addProperty("target", num(g, "target"));
        r.addProperty("target2", num(g, "target2"));
        r.addProperty("current", round(current));
        r.addProperty("text", "Στόχος πωλήσεων " + MONTHS_EL[now.getMonthValue() - 1] + " " + now.getYear());
        return r;
    }

    // ---- questionnaires ----

    synchronized JsonArray questionnaires(User u) {
        JsonArray a = list("questionnaires");
        for (JsonElement q : a)
            for (JsonElement e : array(q.getAsJsonObject(), "questions")) {
                JsonElement ans = answers.get(u.id() + "/" + str(e.getAsJsonObject(), "_id"));
                e.getAsJsonObject().add("answer", ans == null ? JsonNull.INSTANCE : ans);
            }
        return a;
    }

    synchronized JsonObject postAnswer(User u, JsonObject b) {
        JsonObject qn = find(seed.getAsJsonArray("questionnaires"), x -> str(x, "_id").equals(str(b, "questionnaireID")));
        if (qn == null)
            throw new Fail(404, "Το ερωτηματολόγιο δεν βρέθηκε", "Questionnaire not found");
        Map<String, String> given = new HashMap<>();
        for (JsonElement e : array(b, "answers"))
            given.put(str(e.getAsJsonObject(), "_id"), str(e.getAsJsonObject(), "answer"));
        for (String id : given.keySet())
            if (find(array(qn, "questions"), x -> str(x, "_id").equals(id)) == null)
                throw new Fail(400, "Άγνωστη ερώτηση " + id, "Unknown question " + id);
        for (JsonElement e : array(qn, "questions")) {
            JsonObject q = e.getAsJsonObject();
            String a = given.getOrDefault(str(q, "_id"), "").trim(), title = str(q.getAsJsonObject("title"), "el");
            if (a.isEmpty() && q.get("required").getAsBoolean())
                throw new Fail(400, "Απαντήστε στην ερώτηση: " + title, "Answer the question: " + str(q.getAsJsonObject("title"), "en"));
            if (!a.isEmpty() && str(q, "format").equals("RadioGroup")
                    && find(array(q, "options"), x -> str(x, "el").equals(a) || str(x, "en").equals(a)) == null)
                throw new Fail(400, "Μη έγκυρη επιλογή στην ερώτηση: " + title, "Invalid option for: " + str(q.getAsJsonObject("title"), "en"));
            if (!a.isEmpty() && str(q, "format").equals("Smile") && !(Double.parseDouble(a) >= 0 && Double.parseDouble(a) <= 5))
                throw new Fail(400, "Η βαθμολογία είναι από 0 έως 5", "Rating goes from 0 to 5");
        }
        given.forEach((id, a) -> answers.put(u.id() + "/" + id, new JsonPrimitive(a)));
        JsonObject r = message("Ευχαριστούμε για τις απαντήσεις σας", "Thank you for your answers");
        r.addProperty("answered", given.size());
        return r;
    }

    // ---- helpers ----

    private JsonObject company() {
        return seed.getAsJsonObject("company");
    }

    private boolean isAdmin(User u) {
        return u.json.getAsJsonObject("permissions").get("admin").getAsBoolean();
    }

    private void admin(User u) {
        if (!isAdmin(u))
            throw new Fail(403, "Μόνο για διαχειριστές", "Administrators only");
    }

    private boolean visible(User u, JsonObject c) {
        if (isAdmin(u))
            return true;
        if (u.type().equals("1"))
            return str(c, "code").equals(str(u.json, "customer"));
        return u.json.has("customers") && u.json.getAsJsonArray("customers").contains(c.get("code"));
    }

    private JsonObject customerFor(User u, JsonObject b) {
        if (u.type().equals("1"))
            return customerByCode(str(u.json, "customer"));
        String key = !str(b, "customer").isEmpty() ? str(b, "customer") : str(b, "customerID");
        if (key.isEmpty())
            throw new Fail(400, "Δεν έχει επιλεγεί πελάτης", "No customer picked");
        JsonObject c = find(seed.getAsJsonArray("customers"), x -> str(x, "code").equals(key) || str(x, "id").equals(key));
        if (c == null || !visible(u, c))
            throw new Fail(404, "Ο πελάτης " + key + " δεν βρέθηκε", "Customer " + key + " not found");
        return c;
    }

    private JsonObject pricingCustomer(User u, JsonObject b) {
        return u.type().equals("1") || !str(b, "customer").isEmpty() || !str(b, "customerID").isEmpty() ? customerFor(u, b) : null;
    }

    private JsonObject customerByCode(String code) {
        return find(seed.getAsJsonArray("customers"), x -> str(x, "code").equals(code));
    }

    private JsonObject account(JsonObject c) {
        JsonObject a = seed.getAsJsonObject("accounts").getAsJsonObject(str(c, "code"));
        return a == null ? new JsonObject() : a;
    }

    private JsonObject product(String code) {
        return find(seed.getAsJsonArray("products"), x -> str(x, "code").equals(code) && x.get("active").getAsBoolean());
    }

    private boolean moduleVisible(String alias) {
        JsonObject m = find(seed.getAsJsonArray("modules"), x -> str(x, "alias").equals(alias));
        return m != null && m.get("visible").getAsBoolean();
    }

    private static List<String> codes(JsonObject b, String key) {
        List<String> out = new ArrayList<>();
        for (String s : str(b, key).replace("\\,", ",").split(","))
            if (!s.trim().isEmpty())
                out.add(s.trim());
        return out;
    }

    private static String rf(String code) {
        String digits = (code.replaceAll("[^A-Za-z0-9]", "") + "RF00").toUpperCase().chars()
                .mapToObj(ch -> String.valueOf(Character.digit(ch, 36))).reduce("", String::concat);
        int check = 98 - new java.math.BigInteger(digits).mod(java.math.BigInteger.valueOf(97)).intValue();
        return String.format("RF%02d%s", check, code.replaceAll("[^A-Za-z0-9]", "").toUpperCase());
    }

    private static JsonObject find(JsonArray a, Predicate<JsonObject> p) {
        if (a != null)
            for (JsonElement e : a)
                if (p.test(e.getAsJsonObject()))
                    return e.getAsJsonObject();
        return null;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        try {
            return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
