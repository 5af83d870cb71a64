/*
 * Stand-in for the company's REST server (under /api/) and the SMS gateway (/api/mt/SendSMS), written
 * from Services/UserServices.java and the pojos. Records live in an in-memory table per entity, seeded
 * from /standin/seed.json; tests read and change them through table(name).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    interface Handler { Object run(Map<String, String> p) throws Exception; }

    private static final Object NO_CONTENT = new Object();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy");
    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Path uploadDir;
    private HttpServer http;

    public static StandInServer start(int port) throws Exception {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/api/", s::serve);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/api/");
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The live records of one table (e.g. "Registration", "SMS", "WhatsApp", "Uploads"). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private StandInServer() throws Exception {
        uploadDir = Files.createTempDirectory("standin-uploads");
        JsonObject seed = gson.fromJson(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (String t : seed.keySet())
            for (JsonElement e : seed.getAsJsonArray(t)) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("DayOffset"))
                    r.addProperty("Date", LocalDate.now().plusDays(r.remove("DayOffset").getAsInt()).format(DATE));
                table(t).add(r);
            }

        on("GET SelectUserLogin/{LoginID}/{LoginPass}", p -> {
            for (JsonObject r : table("Registration"))
                if (is(r, "LoginID", p.get("LoginID")) && is(r, "LoginPass", p.get("LoginPass"))) return named(r);
            return JsonNull.INSTANCE;
        });
        on("GET SelectBusinessByRegId/{RegId}", p -> {
            JsonObject r = find("Registration", "RegId", p.get("RegId"));
            return r == null ? JsonNull.INSTANCE : named(r);
        });
        on("POST Update_Registration", p -> {
            // The profile sends DOB as MM-dd-yyyy and reads it back as dd/MM/yyyy.
            if (p.containsKey("DOB")) p.put("DOB", p.get("DOB").replaceAll("^(\\d+)-(\\d+)-(\\d+)$", "$2/$1/$3"));
            return update("Registration", "RegId", p);
        });
        on("GET SelectCategory", p -> list("Category", p));
        on("GET SelectSubCategoryByCId/{CId}", p -> list("SubCategory", p, "CId"));
        on("GET SelectState", p -> list("State", p));
        on("GET SelectDistrictByStateId/{StateId}", p -> list("District", p, "StateId"));
        on("GET SelectTalukaByDistrictId/{DistrictId}", p -> list("Taluka", p, "DistrictId"));
        on("GET SelectCityByPSId/{PSId}", p -> list("City", p, "PSId"));
        for (String name : new String[]{"SelectBusiness", "SelectDashBoardBusiness"})
            on("GET " + name + "/{StateId}/{DistrictId}/{TahsilId}/{CityId}/{CId}/{SC_Ids}", p -> {
                JsonArray out = new JsonArray();
                for (JsonObject r : table("Registration")) {
                    boolean ok = true;
                    for (String k : new String[]{"StateId", "DistrictId", "TahsilId", "CityId", "CId", "SC_Ids"})
                        ok &= p.get(k).equals("0") || (r.has(k) && Arrays.asList(r.get(k).getAsString().split(",")).contains(p.get(k)));
                    if (ok) out.add(named(r));
                }
                return out;
            });

        catalogue("Service", "ServiceId", "SelectService", "SelectServiceCount", "ServiceCount",
                "SelectServiceByServiceId", "Insert_Service", "Update_Service", "Delete_Service", "uploadServicePhoto");
        catalogue("Offer", "OfferId", "Select_Offer", "Select_OfferCount", "OfferCount",
                "Select_OfferByOfferId", "Insert_Offer", "Update_Offer", "Delete_Offer", "uploadOfferPhoto");
        catalogue("Products", "ProductId", "Select_Products", "Select_ProductsCount", "ProductsCount",
                "Select_ProductsByProductId", "Insert_Products", "Update_Products", "Delete_Products", "uploadProductsPhoto");
        catalogue("Features", "FeatureId", "SelectFeatures", "SelectFeaturesCount", "FeaturesCount",
                "SelectFeaturesByFeatureId", "Insert_Features", "Update_Features", "Delete_Features", "uploadFeaturesPhoto");
        catalogue("Gallery", "GalleryId", "SelectGallery", "SelectGalleryCount", "GalleryCount",
                "SelectGalleryByGalleryId", "Insert_Gallery", "Update_Gallery", "Delete_Gallery", "uploadGalleryPhoto");
        on("GET Select_ActiveOffers/{RegId}", p -> list("Offer", p, "RegId"));

        on("POST Insert_Remainder", p -> insert("Remainder", "RemainderId", p));
        on("GET SelectTopRemainder/{RegId}", p -> top(list("Remainder", p, "RegId")));
        on("GET SelectTop5Enquiry/{RegId}", p -> {
            p.put("Date", LocalDate.now().format(DATE));
            return top(list("Enquiry", p, "RegId", "Date"));
        });
        on("GET SelectEnquiryDateWise/{RegId}/{DateFrom}/{DateTo}", p -> between(list("Enquiry", p, "RegId"), p));
        on("POST Delete_Enquiry", p -> delete("Enquiry", "Id", p));

        on("POST Insert_GreetingHistory", p -> {
            p.put("Date", LocalDate.now().format(DATE));
            return insert("GreetingHistory", "GreetingId", p);
        });
        on("GET SelectGreetingHistory/{RegId}/{GreetingType}/{DateFrom}/{DateTo}", p -> between(
                p.get("GreetingType").equals("0") ? list("GreetingHistory", p, "RegId")
                        : list("GreetingHistory", p, "RegId", "GreetingType"), p));
        on("POST UpdateGreetingCount", p -> {
            JsonObject r = find("Registration", "RegId", p.get("RegId"));
            r.addProperty("GreetingCount", r.get("GreetingCount").getAsInt() - Integer.parseInt(p.get("GreetingCount")));
            return r.get("GreetingCount");
        });
        on("POST uploadPhoto", p -> upload("GreetingHistory", "GreetingId", p));
        // Only adds the path parameters to the WhatsApp table and answers an empty body, so no
        // message goes out, unlike the real endpoint, which sends the image and text.
        on("GET SendWhatsAppImageWithText/{Mobile}/{GreetingId}/{BusinessName}/{Address}/{MobileNo1}",
                p -> { table("WhatsApp").add(record(p)); return ""; });
        on("GET EncryptId/{EId}", p -> Base64.getUrlEncoder().encodeToString(("id:" + p.get("EId")).getBytes(StandardCharsets.UTF_8)));
        on("GET SelectAppDetails/{AppVersion}", p -> {
            JsonObject r = find("AppDetails", "AppVersion", p.get("AppVersion"));
            return r == null ? NO_CONTENT : r;
        });
        // Stores the number and text in the SMS table and always answers ErrorCode "000" with
        // "Done", whatever the input, so no SMS is sent, unlike the gateway, which delivers the
        // message.
        on("GET mt/SendSMS", p -> {
            JsonObject r = new JsonObject();
            r.addProperty("number", p.get("number"));
            r.addProperty("text", p.get("text"));
            table("SMS").add(r);
            JsonObject ok = new JsonObject();
            ok.addProperty("ErrorCode", "000");
            ok.addProperty("ErrorMessage", "Done");
            return ok;
        });
    }

    private void catalogue(String t, String id, String select, String count, String countKey, String byId,
                           String insert, String update, String delete, String upload) {
        on("GET " + select + "/{RegId}", p -> list(t, p, "RegId"));
        on("GET " + count + "/{RegId}", p -> {
            JsonObject r = new JsonObject();
            r.addProperty(countKey, list(t, p, "RegId").size());
            return r;
        });
        on("GET " + byId + "/{" + id + "}", p -> {
            JsonObject r = find(t, id, p.get(id));
            return r == null ? JsonNull.INSTANCE : r;
        });
        on("POST " + insert, p -> insert(t, id, p));
        on("POST " + update, p -> update(t, id, p));
        on("POST " + delete, p -> delete(t, id, p));
        on("POST " + upload, p -> upload(t, id, p));
    }

    private void on(String spec, Handler h) { routes.put(spec, h); }

    private static boolean is(JsonObject r, String key, String value) {
        return r.has(key) && !r.get(key).isJsonNull() && r.get(key).getAsString().equals(value);
    }

    private JsonObject find(String t, String key, String value) {
        for (JsonObject r : table(t)) if (is(r, key, value)) return r;
        return null;
    }

    private JsonArray list(String t, Map<String, String> p, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject r : table(t)) {
            boolean ok = true;
            for (String k : keys) ok &= is(r, k, p.get(k));
            if (ok) out.add(r);
        }
        return out;
    }

    private static JsonArray top(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && out.size() < 5; i--) out.add(rows.get(i));
        return out;
    }

    private static JsonArray between(JsonArray rows, Map<String, String> p) {
        LocalDate from = LocalDate.parse(p.get("DateFrom"), DATE), to = LocalDate.parse(p.get("DateTo"), DATE);
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            LocalDate d = LocalDate.parse(e.getAsJsonObject().get("Date").getAsString(), DATE);
            if (!d.isBefore(from) && !d.isAfter(to)) out.add(e);
        }
        return out;
    }

    private static JsonObject record(Map<String, String> p) {
        JsonObject r = new JsonObject();
        p.forEach(r::addProperty);
        return r;
    }

    private JsonElement insert(String t, String id, Map<String, String> p) {
        int next = 1;
        for (JsonObject r : table(t)) next = Math.max(next, r.get(id).getAsInt() + 1);
        JsonObject r = record(p);
        r.addProperty(id, next);
        table(t).add(r);
        return new JsonPrimitive(next);
    }

    private JsonElement update(String t, String id, Map<String, String> p) {
        JsonObject r = find(t, id, p.get(id));
        if (r == null) return new JsonPrimitive(0);
        p.forEach((k, v) -> { if (!k.equals(id)) r.addProperty(k, v); });
        return r.get(id);
    }

    private Object delete(String t, String id, Map<String, String> p) {
        table(t).removeIf(r -> is(r, id, p.get(id)));
        return "";
    }

    private Object upload(String t, String id, Map<String, String> p) throws Exception {
        Path f = uploadDir.resolve(t + "_" + p.get("description") + "_" + p.get("filename"));
        Files.write(f, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject r = find(t, id, p.get("description"));
        if (r != null) r.addProperty("AppPhotoPath1", f.toString());
        JsonObject u = new JsonObject();
        u.addProperty("Table", t);
        u.addProperty(id, p.get("description"));
        u.addProperty("Path", f.toString());
        table("Uploads").add(u);
        return f.toString();
    }

    /** The account with the names of its category, state, district, taluka and city. */
    private JsonObject named(JsonObject r) {
        JsonObject out = r.deepCopy();
        String[][] joins = {{"Category", "CId", "CId", "Category"}, {"State", "StateId", "StateId", "StateName"},
                {"District", "DistrictId", "DistrictId", "DistrictName"}, {"Taluka", "TahsilId", "PSId", "PSName"},
                {"City", "CityId", "CityId", "CityName"}};
        for (String[] j : joins) {
            JsonObject o = r.has(j[1]) ? find(j[0], j[2], r.get(j[1]).getAsString()) : null;
            if (o != null) out.add(j[3], o.get(j[3]));
        }
        return out;
    }

    private static String decode(String s) throws Exception {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static void form(String body, Map<String, String> p) throws Exception {
        if (body == null || body.isEmpty()) return;
        for (String kv : body.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    /** Reads the parts of a multipart body: the file part's bytes go to "file" (ISO-8859-1 text) and "filename". */
    private static void multipart(String body, String boundary, Map<String, String> p) {
        for (String part : body.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                p.put("filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").replaceAll("[/\\\\]", "_"));
                p.put("file", value);
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private void serve(HttpExchange x) {
        try {
            String[] path = x.getRequestURI().getRawPath().substring("/api/".length()).split("/");
            Map<String, String> p = new HashMap<>();
            Handler h = null;
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String[] spec = e.getKey().split("[ /]");
                if (!spec[0].equals(x.getRequestMethod()) || spec.length - 1 != path.length) continue;
                Map<String, String> m = new HashMap<>();
                boolean ok = true;
                for (int i = 0; i < path.length && ok; i++) {
                    String s = spec[i + 1];
                    if (s.startsWith("{")) m.put(s.substring(1, s.length() - 1), decode(path[i].replace("+", "%2B")));
                    else ok = s.equalsIgnoreCase(path[i]);
                }
                if (ok) { h = e.getValue(); p = m; break; }
            }
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            form(x.getRequestURI().getRawQuery(), p);
            if (type.startsWith("multipart/")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
            else form(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), p);
            Object out;
            if (h == null) out = null;
            else synchronized (this) { out = h.run(p); }
            if (out == null) { x.sendResponseHeaders(404, -1); return; }
            if (out == NO_CONTENT) { x.sendResponseHeaders(204, -1); return; }
            byte[] bytes = (out instanceof String ? (String) out : gson.toJson(out)).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream o = x.getResponseBody()) { o.write(bytes); }
        } catch (Exception e) {
            try { x.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            x.close();
        }
    }
}
