/*
 * Stand-in for GlowList's PHP backend (the server behind ServiceGenerator.BASE_URL), for the tests and
 * for the start. It answers every Userinterface call the app makes, working on its own store: one Gson
 * JsonObject loaded from stubs/backend/data.json (classpath resource "data.json") and kept in memory.
 * It listens on 127.0.0.1 on a free port; point the app at baseUrl() with ServiceGenerator.builder.
 * Every answer is HTTP 200 with JSON; ids and numbers are JSON strings, as the app's Gson models need,
 * unless a test sets statusFor or hold.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class Backend {
    /** Salons per page of api/get_businesses: small, so the app's paging is exercised. */
    public static final int PAGE_SIZE = 2;
    private static final int STEP = 30; // minutes between time slots

    private final JsonObject db;
    private final HttpServer server;
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    /** For tests: a path (below index.php/) answered with this HTTP status instead, or, for 0, a dropped connection. */
    public final Map<String, Integer> statusFor = new ConcurrentHashMap<>();
    /** For tests: while set, each call waits here (up to ten seconds) before it is answered. */
    public volatile CountDownLatch hold;

    /** Loads the starting data and listens on 127.0.0.1 on a free port. */
    public static Backend start() throws IOException { return new Backend(loadData()); }

    /** "http://127.0.0.1:<port>/index.php/", for ServiceGenerator.builder.baseUrl(...). */
    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/"; }
    public void stop() { server.stop(0); }

    /** The live store (same layout as data.json). Read it under synchronized (data()) if a call may be running. */
    public JsonObject data() { return db; }
    public static void main(String[] a) throws IOException { System.out.println(start().baseUrl()); }

    private Backend(JsonObject data) throws IOException {
        db = data;
        for (String k : new String[]{"categories", "salons", "users", "coupons", "reviews", "replies", "orders", "appointments", "devices"})
            if (!db.has(k)) db.add(k, new JsonArray());
        if (!db.has("pages")) db.add("pages", new JsonObject());
        // customer side
        routes.put("api/signup", this::signup);
        routes.put("api/login", r -> login(r, "customer"));
        routes.put("api/update_profile", this::updateProfile);
        routes.put("api/change_password", this::changePassword);
        routes.put("api/get_categories", this::categories);
        routes.put("api/get_businesses", this::businesses);
        routes.put("api/get_busness_search", this::search);
        routes.put("api/services_by_category", r -> ok(services(r.get("bus_id"))));
        routes.put("api/get_stylers", this::stylers);
        routes.put("api/get_time_slot", this::timeSlots);
        routes.put("api/get_coupon", this::coupon);
        routes.put("api/add_appointment", r -> book(r, "card"));
        routes.put("api/add_appointmentV2", r -> book(r, r.get("payment_type").isEmpty() ? "cash" : r.get("payment_type")));
        routes.put("api/my_appointments", this::myAppointments);
        routes.put("api/cancel_appointment", this::cancel);
        routes.put("api/change_appointment", this::change);
        routes.put("api/payment_process", this::payment);
        routes.put("api/add_business_review", this::addReview);
        routes.put("api/get_reviews", r -> ok(reviewsWhere("bus_id", r.get("bus_id"))));
        routes.put("api/get_allreviews", r -> ok(reviewsWhere("user_id", r.get("user_id"))));
        routes.put("api/get_replies", this::replies);
        routes.put("api/reply", r -> reply(r, false));
        routes.put("api/get_pages", this::page);
        routes.put("api/set_device", this::setDevice);
        // salon admin side
        routes.put("salonapi/login", r -> login(r, "admin"));
        routes.put("salonapi/all_appointments", this::allAppointments);
        routes.put("salonapi/appointments_calendar", this::calendar);
        routes.put("salonapi/get_employee_appointments", this::employeeAppointments);
        routes.put("salonapi/customers", this::customers);
        routes.put("salonapi/services", r -> ok(services(r.get("bus_id"))));
        routes.put("salonapi/get_reviews", r -> ok(reviewsWhere("bus_id", r.get("bus_id"))));
        routes.put("salonapi/get_replies", this::replies);
        routes.put("salonapi/reply", r -> reply(r, true));

        // Answer at once on a kept-alive connection (no Nagle wait); read when the JDK server first starts.
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    // ---------------------------------------------------------------- HTTP

    /** One request: its path below index.php/, and every query and form field (form wins on a clash). */
    static final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();

        Req(String path) { this.path = path; }

        /** The first of these fields that was sent, trimmed, or "". */
        String get(String... names) {
            for (String n : names) if (p.get(n) != null) return p.get(n).trim();
            return "";
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String body = "";
        JsonObject res;
        try {
            if ("POST".equals(ex.getRequestMethod()))
                body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("index.php/")) path = path.substring("index.php/".length());
            CountDownLatch wait = hold;
            if (wait != null) wait.await(10, TimeUnit.SECONDS);
            Integer status = statusFor.get(path);
            if (status != null) {
                System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> HTTP " + status);
                if (status == 0) { ex.close(); return; } // closed before any header: the connection drops
                ex.sendResponseHeaders(status, -1);
                ex.close();
                return;
            }
            Req r = new Req(path);
            parse(ex.getRequestURI().getRawQuery(), r);
            parse(body, r);
            Function<Req, JsonObject> h = routes.get(path);
            synchronized (db) {
                res = h == null ? fail("Unknown path " + path) : h.apply(r);
            }
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            res = fail("Server error: " + e);
        }
        byte[] out = res.toString().getBytes(StandardCharsets.UTF_8);
        System.err.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI()
                + (body.isEmpty() ? "" : " {" + (body.length() > 200 ? body.substring(0, 200) + "..." : body) + "}")
                + " -> " + (res.has("response") ? "response=" + res.get("response") : "ok") + ", " + out.length + " bytes");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Query strings and form bodies: the app does not encode query values. */
    private static void parse(String raw, Req r) {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = decode(i < 0 ? part : part.substring(0, i)), v = i < 0 ? "" : decode(part.substring(i + 1));
            r.p.put(k, v);
        }
    }

    private static String decode(String s) { try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; } }

    private static JsonObject loadData() throws IOException {
        Enumeration<URL> urls = Backend.class.getClassLoader().getResources("data.json");
        while (urls.hasMoreElements()) { // another stand-in could ship a data.json too: take ours
            try (InputStream in = urls.nextElement().openStream()) {
                JsonObject o = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                if (o.has("salons")) return o;
            }
        }
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- small helpers

    /** A JsonObject from key, value pairs; values are strings, numbers, booleans, JSON elements or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString()); // numbers go out as strings too
        }
        return o;
    }

    static JsonObject ok(JsonElement data) { return obj("response", true, "message", "Success", "error", "", "data", data); }
    static JsonObject ok(JsonElement data, String msg) { JsonObject o = ok(data); o.addProperty("message", msg); return o; }
    static JsonObject fail(String msg) { return obj("response", false, "message", msg, "error", msg, "data", null); }

    /** A refusal the booking screens show as "select another date or time": response true, empty data. */
    static JsonObject taken() {
        String msg = "This time is already booked, please choose another date or time";
        return obj("response", true, "message", msg, "error", msg, "data", new JsonArray(), "order", null);
    }

    /** A field as text, "" when missing or null. */
    static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }
    private JsonArray arr(String name) { return db.getAsJsonArray(name); }

    /** The objects of a JSON array, for plain for-loops. */
    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(JsonArray a, String field, String value) {
        for (JsonObject o : objs(a)) if (s(o, field).equals(value)) return o;
        return null;
    }

    static String nextId(JsonArray a, String field) {
        int max = 0;
        for (JsonObject o : objs(a)) max = Math.max(max, toInt(s(o, field), 0));
        return String.valueOf(max + 1);
    }

    static int toInt(String v, int dflt) { try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return dflt; } }
    static double toDouble(String v, double dflt) { try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return dflt; } }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    /** yyyy-MM-dd or yyyy-M-d to yyyy-MM-dd; null when not a date. */
    static String date(String v) {
        try { return LocalDate.parse(v.trim(), DateTimeFormatter.ofPattern("uuuu-M-d")).toString(); } catch (RuntimeException e) { return null; }
    }

    /** Minutes since midnight of HH:mm or HH:mm:ss ("24:30:00" is allowed); -1 when not a time. */
    static int mins(String t) {
        String[] a = t.trim().split(":");
        if (a.length < 2) return -1;
        int h = toInt(a[0], -1), m = toInt(a[1], -1);
        return h < 0 || m < 0 || m > 59 ? -1 : h * 60 + m;
    }

    static String hms(int m) { return String.format(Locale.ROOT, "%02d:%02d:00", m / 60, m % 60); }
    static String day(String isoDate) { return LocalDate.parse(isoDate).getDayOfWeek().name().toLowerCase(Locale.ROOT); }
    static String slug(String title) { return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"); }
    private JsonObject user(String id) { return find(arr("users"), "user_id", id); }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : objs(arr("users"))) if (s(u, "user_email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private JsonObject salon(String id) { return find(arr("salons"), "bus_id", id); }
    private String title(JsonObject salon) { return salon == null ? "" : s(salon.getAsJsonObject("info"), "bus_title"); }
    private JsonObject service(JsonObject salon, String id) { return salon == null ? null : find(salon.getAsJsonArray("services"), "id", id); }
    private JsonObject styler(JsonObject salon, String id) { return salon == null ? null : find(salon.getAsJsonArray("stylers"), "id", id); }
    private JsonObject order(String id) { return find(arr("orders"), "order_id", id); }
    private JsonObject category(String id) { return find(arr("categories"), "id", id); }

    // ---------------------------------------------------------------- accounts

    /** The Example.data the app reads after signup and both logins. */
    private JsonObject userOut(JsonObject u) {
        JsonObject salon = salon(s(u, "business_id"));
        JsonObject business = null;
        if (salon != null) {
            business = new JsonObject();
            for (Map.Entry<String, JsonElement> e : salon.entrySet())
                if (e.getValue().isJsonPrimitive()) business.add(e.getKey(), e.getValue());
            business.addProperty("bus_title", s(salon.getAsJsonObject("info"), "bus_title"));
        }
        return obj("user_id", s(u, "user_id"), "user_fullname", s(u, "user_fullname"), "user_email", s(u, "user_email"),
                "user_phone", s(u, "user_phone"), "user_type_id", "admin".equals(s(u, "user_type")) ? "1" : "2",
                "business_id", s(u, "business_id"), "logged_in", true, "created_at", s(u, "created_at"),
                "business", business, "business_info", salon == null ? null : infoOut(salon));
    }

    private JsonObject signup(Req r) {
        String name = r.get("user_fullname", "name", "fullname"), email = r.get("user_email", "email"),
                phone = r.get("user_phone", "phone", "mobile"), pass = r.get("password", "user_password");
        if (name.isEmpty() || !email.contains("@") || pass.isEmpty())
            return fail("Name, a valid email and a password are required");
        if (userByEmail(email) != null) return fail("This email is already registered");
        JsonObject u = obj("user_id", nextId(arr("users"), "user_id"), "user_type", "customer", "business_id", "",
                "user_fullname", name, "user_email", email, "user_phone", phone, "password", pass, "created_at", now());
        arr("users").add(u);
        return ok(userOut(u), "Account created");
    }

    private JsonObject login(Req r, String type) {
        JsonObject u = userByEmail(r.get("user_email", "email", "username"));
        if (u == null || !s(u, "password").equals(r.get("password", "user_password")) || !type.equals(s(u, "user_type")))
            return fail("Invalid email or password");
        return ok(userOut(u), "Logged in");
    }

    private JsonObject updateProfile(Req r) {
        JsonObject u = user(r.get("user_id"));
        String name = r.get("user_fullname"), email = r.get("user_email"), phone = r.get("user_phone");
        if (u == null) return fail("Unknown user");
        if (name.isEmpty() || !email.contains("@")) return fail("Name and a valid email are required");
        JsonObject other = userByEmail(email);
        if (other != null && other != u) return fail("This email is already registered");
        u.addProperty("user_fullname", name);
        u.addProperty("user_email", email);
        u.addProperty("user_phone", phone);
        return ok(userOut(u));
    }

    private JsonObject changePassword(Req r) {
        JsonObject u = user(r.get("user_id"));
        String cur = r.get("c_password"), next = r.get("n_password");
        if (u == null) return fail("Unknown user");
        if (!s(u, "password").equals(cur)) return fail("The current password is wrong");
        if (next.length() < 6) return fail("The new password needs at least 6 characters");
        if (!next.equals(r.get("r_password"))) return fail("The new passwords do not match");
        u.addProperty("password", next);
        return ok(obj("user_id", s(u, "user_id")));
    }

    /** Keeps the device sent by GetDeviceToken: form fields device_id (the push token), user_id and key_name ("android"). */
    private JsonObject setDevice(Req r) {
        String token = r.get("device_id"), userId = r.get("user_id");
        if (token.isEmpty() || token.equals("0")) return fail("No device token");
        JsonObject d = find(arr("devices"), "device_token", token);
        if (d == null) arr("devices").add(d = obj("device_token", token));
        d.addProperty("user_id", userId.isEmpty() ? "0" : userId);
        d.addProperty("device_type", r.get("key_name").isEmpty() ? "android" : r.get("key_name"));
        d.addProperty("updated_at", now());
        return ok(d);
    }

    private JsonObject page(Req r) {
        JsonObject p = db.getAsJsonObject("pages").getAsJsonObject(r.get("key"));
        if (p == null) return fail("No such page");
        String ar = "ar".equals(r.get("lang")) && p.has("content_ar") ? "_ar" : ""; // the page in the language asked for
        return ok(obj("key", r.get("key"), "title", s(p, "title" + ar), "content", s(p, "content" + ar)));
    }

    // ---------------------------------------------------------------- salons

    private JsonObject categories(Req r) {
        JsonObject data = new JsonObject();
        for (JsonObject c : objs(arr("categories"))) data.add(s(c, "id"), categoryOut(c, ""));
        return ok(data);
    }

    private JsonObject categoryOut(JsonObject c, String busId) {
        return obj("id", s(c, "id"), "bus_id", busId, "slug", s(c, "slug"), "photo", s(c, "photo"), "created_at", "2024-01-01 00:00:00",
                "updated_at", "2024-01-01 00:00:00", "deleted_at", "", "status", "1", "title", s(c, "title"), "description", s(c, "description"));
    }

    private JsonObject infoOut(JsonObject salon) {
        JsonObject info = salon.getAsJsonObject("info"), o = new JsonObject();
        for (String k : new String[]{"bus_title", "salo_name", "bus_address", "bus_info", "bus_cancel_policy", "bus_owner", "salo_speciality"})
            o.addProperty(k, s(info, k));
        if (s(o, "salo_name").isEmpty()) o.addProperty("salo_name", s(info, "bus_title"));
        return o;
    }

    /** A salon's rating, the mean of its reviews ("0.0" with none). */
    private String rating(String busId) {
        JsonArray list = reviewsWhere("bus_id", busId);
        double sum = 0;
        for (JsonObject rv : objs(list)) sum += toDouble(s(rv, "ratings"), 0);
        return String.format(Locale.ROOT, "%.1f", list.size() == 0 ? 0 : sum / list.size());
    }

    /** A salon as Salooninfo reads it: every key present, maps as objects, more_images and working_hours as JSON text. */
    private JsonObject salonOut(JsonObject sa) {
        String id = s(sa, "bus_id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bus_id", "user_id", "bus_slug", "bus_email", "bus_google_street", "bus_latitude", "bus_longitude",
                "bus_contact", "bus_logo", "bus_status", "bus_fee", "bus_con_time", "country_name", "city_name", "postal_code", "is_trusted",
                "salo_phone", "salo_photo", "create_at", "deleted_at", "user_fullname", "user_email", "created_at", "photo_image", "img_path"})
            o.addProperty(k, s(sa, k));
        JsonObject admin = find(arr("users"), "business_id", id);
        o.addProperty("user_id", admin == null ? "0" : s(admin, "user_id"));
        o.addProperty("bus_slug", slug(title(sa)));
        o.addProperty("bus_status", "1");
        o.addProperty("create_at", s(sa, "created_at"));
        o.addProperty("country_name", "United Arab Emirates");
        o.addProperty("salo_phone", s(sa, "bus_contact"));
        o.addProperty("photo_image", s(sa, "salo_photo"));
        JsonObject photos = new JsonObject();
        JsonArray images = sa.getAsJsonArray("images");
        for (int i = 0; images != null && i < images.size(); i++) photos.addProperty(String.valueOf(i + 1), images.get(i).getAsString());
        o.addProperty("more_images", photos.toString());
        o.add("all_photos", photos);
        o.add("info", infoOut(sa));
        o.add("locations", obj("city", s(sa, "city_name"), "country", "United Arab Emirates"));
        JsonObject cats = new JsonObject();
        for (JsonObject sv : objs(sa.getAsJsonArray("services"))) {
            JsonObject c = category(s(sv, "category_id"));
            if (c != null) cats.addProperty(s(c, "id"), s(c, "title"));
        }
        o.add("categories", cats);
        o.addProperty("review_count", String.valueOf(reviewsWhere("bus_id", id).size()));
        o.addProperty("rating", rating(id));
        JsonObject wh = sa.getAsJsonObject("working_hours");
        o.add("schedule", obj("id", id, "bus_id", id, "working_days", String.join(",", wh.keySet()), "book_type", "slot",
                "morning_time_start", "", "morning_time_end", "", "morning_tokens", "", "afternoon_time_start", "", "afternoon_time_end", "",
                "afternoon_tokens", "", "evening_time_start", "", "evening_time_end", "", "evening_tokens", "", "working_hours", wh.toString()));
        return o;
    }

    private boolean hasCategory(JsonObject sa, String catId) {
        return find(sa.getAsJsonArray("services"), "category_id", catId) != null;
    }

    /** get_businesses: by business_id, category_id, location_id (a city name; "0"/"" = all), form rating (at or above), page. */
    private JsonObject businesses(Req r) {
        String bus = r.get("business_id"), cat = r.get("category_id"), city = r.get("location_id"), rating = r.get("rating");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject sa : objs(arr("salons"))) {
            if (!bus.isEmpty() && !bus.equals(s(sa, "bus_id"))) continue;
            if (!cat.isEmpty() && !cat.equals("0") && !hasCategory(sa, cat)) continue;
            if (!city.isEmpty() && !city.equals("0") && !city.equals("null") && !city.equalsIgnoreCase(s(sa, "city_name"))) continue;
            if (!rating.isEmpty() && Double.parseDouble(rating(s(sa, "bus_id"))) < toDouble(rating, 0)) continue;
            hits.add(sa);
        }
        int page = toInt(r.get("page"), 0);
        int from = page > 0 ? (page - 1) * PAGE_SIZE : 0, to = page > 0 ? Math.min(hits.size(), from + PAGE_SIZE) : hits.size();
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) list.add(salonOut(hits.get(i)));
        return ok(obj("salooninfo", list, "total", hits.size(), "page", page));
    }

    /** Every salon by name, for the search box; an optional search/keyword field narrows it. */
    private JsonObject search(Req r) {
        String q = r.get("search", "keyword", "name").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject sa : objs(arr("salons"))) {
            String title = title(sa);
            if (title.toLowerCase(Locale.ROOT).contains(q))
                list.add(obj("bus_id", s(sa, "bus_id"), "content", title, "title", title, "city_name", s(sa, "city_name"),
                        "bus_google_street", s(sa, "bus_google_street")));
        }
        return ok(list);
    }

    /** Services of a salon grouped by category, keyed by category id (customer and admin lists). */
    private JsonObject services(String busId) {
        JsonObject data = new JsonObject(), sa = salon(busId);
        if (sa == null) return data;
        for (JsonObject c : objs(arr("categories"))) {
            JsonArray list = new JsonArray();
            for (JsonObject sv : objs(sa.getAsJsonArray("services")))
                if (s(sv, "category_id").equals(s(c, "id")))
                    list.add(obj("id", s(sv, "id"), "bus_id", busId, "category_id", s(sv, "category_id"),
                            "service_slug", slug(s(sv, "title")),
                            "service_price", s(sv, "service_price"), "service_discount", s(sv, "service_discount"),
                            "business_approxtime", s(sv, "business_approxtime"), "title", s(sv, "title"), "description", s(sv, "description")));
            if (list.size() > 0) data.add(s(c, "id"), obj("category", categoryOut(c, busId), "services", list));
        }
        return data;
    }

    /** A stylist with the keys of both readers: the stylers map (name, designation, photo_url) and Employee (name_en, ...). */
    private JsonObject stylerOut(JsonObject sa, JsonObject st) {
        JsonObject wh = st.has("working_hours") ? st.getAsJsonObject("working_hours") : sa.getAsJsonObject("working_hours");
        return obj("id", s(st, "id"), "bus_id", s(sa, "bus_id"), "user_id", s(st, "user_id").isEmpty() ? "0" : s(st, "user_id"),
                "mobile_no", s(st, "mobile_no"), "photo", s(st, "photo"), "working_hours", wh.toString(),
                "date_created", s(sa, "created_at"), "date_updated", s(sa, "created_at"), "date_deleted", "",
                "name", s(st, "name_en"), "designation", s(st, "designation_en"), "photo_url", s(st, "photo"),
                "name_en", s(st, "name_en"), "name_ar", s(st, "name_ar"), "designation_en", s(st, "designation_en"),
                "designation_ar", s(st, "designation_ar"));
    }

    // ---------------------------------------------------------------- availability

    /** Minutes a service takes (its business_approxtime), 30 when unknown; takes the first of "3,4,". */
    private int duration(JsonObject sa, String serviceIds) {
        JsonObject sv = sa == null ? null : service(sa, serviceIds.split(",")[0].trim());
        return Math.max(STEP, toInt(s(sv, "business_approxtime"), STEP));
    }

    private boolean works(JsonObject sa, JsonObject st, String date, int start) {
        JsonObject wh = st.has("working_hours") ? st.getAsJsonObject("working_hours") : sa.getAsJsonObject("working_hours");
        JsonObject h = wh.getAsJsonObject(day(date));
        return h != null && start >= mins(s(h, "from")) && start < mins(s(h, "to"));
    }

    /** Whether the stylist has a live (not cancelled) appointment overlapping [start, start+dur) that day. */
    private boolean busy(JsonObject sa, String empId, String date, int start, int dur, String exceptId) {
        for (JsonObject a : objs(arr("appointments"))) {
            if (!s(a, "bus_id").equals(s(sa, "bus_id")) || !s(a, "employee_id").equals(empId) || !s(a, "appointment_date").equals(date)
                    || s(a, "booking_status").equals("cancelled") || s(a, "id").equals(exceptId)) continue;
            int st = mins(s(a, "start_time")), d = duration(sa, s(a, "service_id"));
            if (start < st + d && st < start + dur) return true;
        }
        return false;
    }

    private List<JsonObject> freeStylers(JsonObject sa, String date, int start, int dur, String exceptId) {
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject st : objs(sa.getAsJsonArray("stylers")))
            if (works(sa, st, date, start) && !busy(sa, s(st, "id"), date, start, dur, exceptId)) free.add(st);
        return free;
    }

    /** All stylists of bus_id; with date and time, only those working then and not booked. */
    private JsonObject stylers(Req r) {
        JsonObject sa = salon(r.get("bus_id")), map = new JsonObject();
        if (sa != null) {
            String date = date(r.get("date"));
            int t = mins(r.get("time"));
            List<JsonObject> list = date != null && t >= 0 ? freeStylers(sa, date, t, duration(sa, r.get("service_id")), "")
                    : objs(sa.getAsJsonArray("stylers"));
            for (JsonObject st : list) map.add(s(st, "id"), stylerOut(sa, st));
        }
        return ok(obj("stylers", map));
    }

    /** Slots every 30 minutes of the salon's hours that weekday; is_booked when no stylist is free then. */
    private JsonObject timeSlots(Req r) {
        JsonObject sa = salon(r.get("bus_id"));
        String date = date(r.get("date"));
        if (sa == null || date == null) return fail("Unknown salon or date");
        JsonObject data = obj("morning", new JsonArray(), "afternoon", new JsonArray(), "evening", new JsonArray());
        JsonObject h = sa.getAsJsonObject("working_hours").getAsJsonObject(day(date));
        int dur = duration(sa, r.get("service_id")), token = 0;
        if (h != null)
            for (int m = mins(s(h, "from")); m + STEP <= mins(s(h, "to")); m += STEP)
                data.getAsJsonArray(m < 12 * 60 ? "morning" : m < 17 * 60 ? "afternoon" : "evening")
                        .add(slot(hms(m), freeStylers(sa, date, m, dur, "").isEmpty(), ++token));
        return ok(data);
    }

    private static JsonObject slot(String time, boolean booked, int token) {
        JsonObject o = obj("slot", time, "is_booked", booked);
        o.addProperty("time_token", token); // TimeSlots reads an int
        return o;
    }

    // ---------------------------------------------------------------- bookings

    /** The stored coupon for this code and salon, if still valid. */
    private JsonObject findCoupon(String code, String busId) {
        for (JsonObject c : objs(arr("coupons")))
            if (s(c, "coupon_code").equalsIgnoreCase(code) && (s(c, "bus_id").equals("0") || s(c, "bus_id").equals(busId))
                    && s(c, "valid_until").compareTo(LocalDate.now().toString()) >= 0) return c;
        return null;
    }

    private JsonObject coupon(Req r) {
        JsonObject c = findCoupon(r.get("coupon_code"), r.get("bus_id"));
        if (c == null) return fail("This coupon code is not valid");
        return ok(obj("coupon_code", s(c, "coupon_code"), "title", s(c, "title"), "discount", s(c, "discount"),
                "discount_type", s(c, "discount_type")), "Coupon applied");
    }

    /** add_appointment(V2): one appointment per service ("1,2,") with its stylist ("0,5,", 0 = anyone) and one order. */
    private JsonObject book(Req r, String paymentType) {
        JsonObject sa = salon(r.get("bus_id")), u = user(r.get("user_id"));
        String date = date(r.get("appointment_date")), code = r.get("coupon_code");
        int start = mins(r.get("start_time"));
        if (sa == null || u == null || date == null || start < 0) return fail("Unknown salon or user, or a bad date or time");
        String[] svcIds = r.get("services").split(","), emps = r.get("employee_id").split(",");
        JsonObject coupon = code.isEmpty() ? null : findCoupon(code, s(sa, "bus_id"));
        if (!code.isEmpty() && coupon == null) return fail("This coupon code is not valid");
        String orderId = nextId(arr("orders"), "order_id");
        List<JsonObject> made = new ArrayList<>();
        int sub = 0, total = 0;
        for (int i = 0; i < svcIds.length; i++) {
            if (svcIds[i].trim().isEmpty()) continue; // the list ends with a comma
            JsonObject sv = service(sa, svcIds[i].trim());
            if (sv == null) return rollback(made, fail("Unknown service " + svcIds[i]));
            String emp = i < emps.length ? emps[i].trim() : "0";
            int dur = duration(sa, s(sv, "id"));
            List<JsonObject> free = freeStylers(sa, date, start, dur, "");
            JsonObject st = null;
            for (JsonObject f : free) if (emp.isEmpty() || emp.equals("0") || s(f, "id").equals(emp)) { st = f; break; }
            if (st == null) return rollback(made, taken());
            int price = toInt(s(sv, "service_price"), 0), amount = price;
            if (coupon != null && s(coupon, "discount_type").equals("%")) amount = price - Math.round(price * toInt(s(coupon, "discount"), 0) / 100f);
            else if (coupon != null && made.isEmpty()) amount = Math.max(0, price - toInt(s(coupon, "discount"), 0)); // a fixed amount, once
            sub += price;
            total += amount;
            JsonObject a = obj("id", nextId(arr("appointments"), "id"), "order_id", orderId, "user_id", s(u, "user_id"), "bus_id", s(sa, "bus_id"),
                    "service_id", s(sv, "id"), "employee_id", s(st, "id"), "appointment_date", date, "start_time", hms(start),
                    "booking_status", "pending", "payment_amount", amount, "comments", r.get("comments"), "created_at", now());
            arr("appointments").add(a);
            made.add(a);
        }
        if (made.isEmpty()) return fail("No service chosen");
        JsonObject order = obj("order_id", orderId, "user_id", s(u, "user_id"), "bus_id", s(sa, "bus_id"), "sub_total", sub,
                "discount", sub - total, "order_total", total, "coupon_code", coupon == null ? "" : s(coupon, "coupon_code"),
                "payment_type", paymentType.equals("card") ? "card" : "cash", "payment_status", "PENDING", "ref", "", "created_at", now());
        arr("orders").add(order);
        JsonArray data = new JsonArray();
        for (JsonObject a : made)
            data.add(obj("order_id", orderId, "appointment_id", s(a, "id"), "service_id", s(a, "service_id"), "employee_id", s(a, "employee_id"),
                    "appointment_date", date, "start_time", s(a, "start_time")));
        JsonObject res = ok(data, "Appointment booked");
        res.add("order", order);
        return res;
    }

    private JsonObject rollback(List<JsonObject> made, JsonObject answer) {
        for (JsonObject a : made) arr("appointments").remove(a);
        return answer;
    }

    /** The appointment fields both lists read (customer: Appointment; admin: AllApmntsAdminData, flat). */
    private JsonObject appointmentOut(JsonObject a) {
        JsonObject sa = salon(s(a, "bus_id")), sv = sa == null ? null : service(sa, s(a, "service_id")), o = order(s(a, "order_id"));
        JsonObject st = sa == null ? null : styler(sa, s(a, "employee_id"));
        JsonObject out = a.deepCopy(), u = user(s(a, "user_id"));
        for (String k : new String[]{"user_fullname", "user_email", "user_phone"}) out.addProperty(k, s(u, k));
        out.addProperty("title_en", s(sv, "title"));
        out.addProperty("app_name", s(sv, "title"));
        out.addProperty("bus_title", title(sa));
        out.addProperty("name_en", s(st, "name_en"));
        out.addProperty("payment_mode", s(o, "payment_type").equals("card") ? "PayU" : "Visit");
        out.addProperty("payment_status", s(o, "payment_status"));
        out.addProperty("order_total", s(o, "order_total"));
        return out;
    }

    private List<JsonObject> appointmentsWhere(String field, String value) {
        List<JsonObject> list = objs(arr("appointments"));
        list.removeIf(a -> !s(a, field).equals(value));
        list.sort((x, y) -> (s(x, "appointment_date") + s(x, "start_time")).compareTo(s(y, "appointment_date") + s(y, "start_time")));
        return list;
    }

    private JsonObject myAppointments(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : appointmentsWhere("user_id", r.get("user_id"))) {
            JsonObject sa = salon(s(a, "bus_id")), st = sa == null ? null : styler(sa, s(a, "employee_id"));
            JsonArray business = new JsonArray();
            if (sa != null) business.add(salonOut(sa));
            JsonObject emp = st != null ? stylerOut(sa, st) : obj("id", "0", "bus_id", s(a, "bus_id"), "name_en", "", "name_ar", "", "designation_en", "",
                    "designation_ar", "", "user_id", "0", "mobile_no", "", "photo", "", "working_hours", "", "date_created", "", "date_updated", "", "date_deleted", "");
            data.add(obj("appointment", appointmentOut(a), "employee", emp, "business", business));
        }
        return ok(data);
    }

    private JsonObject cancel(Req r) {
        JsonObject a = find(arr("appointments"), "id", r.get("app_id"));
        if (a == null || !s(a, "user_id").equals(r.get("user_id"))) return fail("No such appointment");
        if (s(a, "booking_status").equals("completed")) return fail("A completed appointment cannot be cancelled");
        a.addProperty("booking_status", "cancelled");
        return ok(obj("id", s(a, "id"), "booking_status", "cancelled"));
    }

    /** change_appointment: services carries the appointment id; employee_id 0 keeps the stylist if free, else any free one. */
    private JsonObject change(Req r) {
        JsonObject a = find(arr("appointments"), "id", r.get("services"));
        String date = date(r.get("appointment_date")), emp = r.get("employee_id");
        int start = mins(r.get("start_time"));
        if (a == null || !s(a, "user_id").equals(r.get("user_id")) || s(a, "booking_status").equals("cancelled")
                || s(a, "booking_status").equals("completed")) return fail("This appointment cannot be changed");
        if (date == null || start < 0) return fail("Please choose a date and a time");
        JsonObject sa = salon(s(a, "bus_id"));
        List<JsonObject> free = freeStylers(sa, date, start, duration(sa, s(a, "service_id")), s(a, "id"));
        JsonObject st = null;
        String want = emp.isEmpty() || emp.equals("0") ? s(a, "employee_id") : emp;
        for (JsonObject f : free) if (s(f, "id").equals(want)) st = f;
        if (st == null && (emp.isEmpty() || emp.equals("0")) && !free.isEmpty()) st = free.get(0);
        if (st == null) return taken();
        a.addProperty("appointment_date", date);
        a.addProperty("start_time", hms(start));
        a.addProperty("employee_id", s(st, "id"));
        JsonArray data = new JsonArray();
        data.add(obj("order_id", s(a, "order_id"), "appointment_id", s(a, "id"), "appointment_date", date, "start_time", hms(start), "employee_id", s(st, "id")));
        return ok(data, "Appointment changed");
    }

    /** payment_process: marks the order(s) ("3" or "3,4,") paid and keeps the payment reference. */
    private JsonObject payment(Req r) {
        JsonArray paid = new JsonArray();
        for (String id : r.get("order_id").split(",")) {
            JsonObject o = order(id.trim());
            if (o == null) continue;
            o.addProperty("payment_status", "SUCCESS");
            o.addProperty("ref", r.get("ref"));
            o.addProperty("paid_at", now());
            paid.add(o);
        }
        return paid.size() == 0 ? fail("No such order") : ok(paid);
    }

    // ---------------------------------------------------------------- reviews

    private JsonObject reviewOut(JsonObject rv) {
        JsonObject sa = salon(s(rv, "bus_id")), st = sa == null ? null : styler(sa, s(rv, "employee_id"));
        JsonObject out = rv.deepCopy();
        out.addProperty("bus_title", title(sa));
        out.add("employee", st == null ? JsonNull.INSTANCE : obj("id", s(st, "id"), "name", s(st, "name_en")));
        return out;
    }

    private JsonArray reviewsWhere(String field, String value) {
        JsonArray list = new JsonArray();
        for (int i = arr("reviews").size() - 1; i >= 0; i--) { // newest first
            JsonObject rv = arr("reviews").get(i).getAsJsonObject();
            if (s(rv, field).equals(value)) list.add(reviewOut(rv));
        }
        return list;
    }

    /** A customer reviews a salon; the service and stylist come from their latest appointment there. */
    private JsonObject addReview(Req r) {
        JsonObject u = user(r.get("user_id")), sa = salon(r.get("bus_id"));
        String text = r.get("reviews");
        double rating = toDouble(r.get("rating"), -1);
        if (u == null || sa == null || text.isEmpty() || rating < 0 || rating > 5) return fail("A review needs a user, a salon, a text and a rating 0-5");
        JsonObject last = null;
        for (JsonObject a : appointmentsWhere("user_id", s(u, "user_id")))
            if (s(a, "bus_id").equals(s(sa, "bus_id")) && !s(a, "booking_status").equals("cancelled")) last = a;
        JsonObject sv = last == null ? null : service(sa, s(last, "service_id"));
        JsonObject rv = obj("id", nextId(arr("reviews"), "id"), "bus_id", s(sa, "bus_id"), "user_id", s(u, "user_id"),
                "user_fullname", s(u, "user_fullname"), "reviews", text, "ratings", String.format(Locale.ROOT, "%.1f", rating),
                "service", s(sv, "title"), "employee_id", last == null ? "0" : s(last, "employee_id"), "created_at", now());
        arr("reviews").add(rv);
        return ok(reviewOut(rv));
    }

    private JsonObject replies(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject rp : objs(arr("replies"))) {
            if (!s(rp, "review_id").equals(r.get("review_id"))) continue;
            String author = s(rp, "by").equals("salon") ? title(salon(s(rp, "bus_id"))) : s(user(s(rp, "user_id")), "user_fullname");
            list.add(obj("data", obj("id", s(rp, "id"), "review_id", s(rp, "review_id"), "comments", s(rp, "comments"), "created_at", s(rp, "created_at")),
                    "user", obj("user_id", s(rp, "user_id"), "user_fullname", author),
                    "reply_to", obj("user_id", s(rp, "reply_to_user"), "user_fullname", s(rp, "reply_to_name")),
                    "salon", author));
        }
        return ok(list);
    }

    /** A reply to a review: from the salon (salonapi/, or api/ by that salon's admin) or from a customer. */
    private JsonObject reply(Req r, boolean bySalon) {
        JsonObject rv = find(arr("reviews"), "id", r.get("review_id"));
        String text = r.get("comments"), userId = r.get("user_id");
        if (rv == null || text.isEmpty()) return fail("A reply needs a review and a text");
        JsonObject u = user(userId);
        if (!bySalon && u == null) return fail("Please sign in to reply");
        boolean salonSide = bySalon || ("admin".equals(s(u, "user_type")) && s(u, "business_id").equals(s(rv, "bus_id")));
        // The customer screen sends the review's stylist as reply_to_user, the admin screens the reviewer.
        String to = r.get("reply_to_user");
        String toName = bySalon ? s(user(to), "user_fullname") : s(styler(salon(s(rv, "bus_id")), to), "name_en");
        if (toName.isEmpty()) toName = s(rv, "user_fullname");
        JsonObject rp = obj("id", nextId(arr("replies"), "id"), "review_id", s(rv, "id"), "bus_id", s(rv, "bus_id"),
                "user_id", userId, "reply_to_user", to, "reply_to_name", toName, "by", salonSide ? "salon" : "user",
                "comments", text, "created_at", now());
        arr("replies").add(rp);
        return ok(rp);
    }

    // ---------------------------------------------------------------- salon admin

    private JsonObject allAppointments(Req r) {
        JsonArray data = new JsonArray();
        for (JsonObject a : appointmentsWhere("bus_id", r.get("bus_id"))) data.add(appointmentOut(a));
        return ok(data);
    }

    private JsonObject calendar(Req r) {
        JsonObject sa = salon(r.get("bus_id"));
        JsonArray list = new JsonArray();
        if (sa != null) for (JsonObject st : objs(sa.getAsJsonArray("stylers"))) list.add(stylerOut(sa, st));
        JsonObject res = ok(list);
        res.add("employees", list); // AppmntCalenderResponse reads "employees"
        return res;
    }

    /** The appointments of one stylist that cover a time of a day (one cell of the staff grid each). */
    private JsonObject employeeAppointments(Req r) {
        JsonObject sa = salon(r.get("bus_id"));
        String date = date(r.get("date"));
        int t = mins(r.get("time"));
        JsonArray data = new JsonArray();
        if (sa != null && date != null && t >= 0)
            for (JsonObject a : appointmentsWhere("employee_id", r.get("employee_id"))) {
                int st = mins(s(a, "start_time"));
                if (s(a, "bus_id").equals(s(sa, "bus_id")) && s(a, "appointment_date").equals(date) && !s(a, "booking_status").equals("cancelled")
                        && st <= t && t < st + duration(sa, s(a, "service_id")))
                    data.add(obj("id", s(a, "id"), "designation_en", s(service(sa, s(a, "service_id")), "title"),
                            "user_fullname", s(user(s(a, "user_id")), "user_fullname"), "start_time", s(a, "start_time")));
            }
        return ok(data);
    }

    /** The customers who booked at this salon, with how many appointments each. */
    private JsonObject customers(Req r) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (JsonObject a : appointmentsWhere("bus_id", r.get("bus_id")))
            if (!s(a, "booking_status").equals("cancelled")) count.merge(s(a, "user_id"), 1, Integer::sum);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            JsonObject u = user(e.getKey());
            data.add(obj("user_id", e.getKey(), "user_fullname", s(u, "user_fullname"), "user_email", s(u, "user_email"),
                    "user_phone", s(u, "user_phone"), "appointments", e.getValue(), "created_at", s(u, "created_at")));
        }
        return ok(data);
    }
}
