/*
 * Stand-in for the app's REST backend (the real one can't be had); serves the paths the app calls
 * from a seed file and what the app posts.
 *
 * A JDK HttpServer on a free loopback port. Paths are looked up in Routes; each reply is worked
 * out from the request and the Store, in the envelope the app reads:
 * {"isError", "status", "msg", "data"}.
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {
    /** The seeded user's login id and password (the "users" record of seed.json). */
    public static final String USER_INPUT_ID = "DL1001";
    public static final String USER_PASSWORD = "field@123";
    public static final String USER_SAAS_NAME = "SOLDATIA";

    /** Paths served whatever token they carry: the app calls them before it has one. */
    private static final Set<String> OPEN = Set.of("/mobile/appLogin/v1", "/mobile/getSaasListFn/v2",
            "/mobile/getLangType/v1", "/mobile/getAppVersion/v1", "/mobile/forgotPassword/v1",
            "/mobile/verifyPassword/v1");

    /** The uploads' bucket (res/raw/awsconfiguration.json of the app), path-style. */
    private static final String S3_BUCKET_PATH = "/media-store-sample/";

    private final Store store = new Store();
    private final Map<String, Routes.Route> routes;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> userId
    private final Map<String, byte[]> s3Bytes = new ConcurrentHashMap<>();   // uploaded object key -> bytes
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubBackend() throws IOException {
        routes = Routes.load();
        try (InputStream in = StubBackend.class.getResourceAsStream("/stubbackend/seed.json")) {
            if (in == null) throw new IOException("/stubbackend/seed.json not on the class path");
            store.load(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static StubBackend start() throws IOException {
        StubBackend backend = new StubBackend();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** A copy of what the store holds now in the collection. */
    public List<JsonObject> records(String collection) {
        return store.all(collection);
    }

    /** Stores a record (merged into the one with the same id), as if the backend's own data held it. */
    public void put(String collection, String idField, JsonObject record) {
        store.save(collection, idField, record);
    }

    /** One request: its method, query, body, the id after the route's path and the caller. */
    private static final class Call {
        String method, suffix = "", token = "";
        Map<String, List<String>> query;
        JsonObject body, user;
    }

    /**
     * The S3 bucket the uploads go to (path-style, as the app's S3 client is pointed here): a PUT
     * stores the object's key, size and MD5 in the "s3objects" collection, and its bytes, and answers
     * with its ETag; a GET of an uploaded object's path answers its bytes (404 for another).
     */
    private void s3(HttpExchange ex, String key) throws IOException {
        if (ex.getRequestMethod().equalsIgnoreCase("GET")) {
            byte[] object = s3Bytes.get(key);
            if (object == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            String type = java.net.URLConnection.guessContentTypeFromName(key);
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, object.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(object);
            }
            return;
        }
        if (!ex.getRequestMethod().equalsIgnoreCase("PUT")) {
            ex.sendResponseHeaders(405, -1);
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
        String md5;
        try {
            md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(body)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        JsonObject object = new JsonObject();
        object.addProperty("key", key);
        object.addProperty("size", body.length);
        object.addProperty("md5", md5);
        store.save("s3objects", "key", object);
        s3Bytes.put(key, body);
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        ex.sendResponseHeaders(200, -1);
        ex.close();
    }

    /**
     * A file the records of the route's collection name by URL in its idField (a user's health card):
     * a one-page PDF of the record's name, card number and description; 404 if no record names it.
     */
    private void pdf(HttpExchange ex, Routes.Route r, String fileName) throws IOException {
        JsonObject owner = null;
        for (JsonObject row : store.all(r.collection))
            if (Store.str(row.get(r.idField)).endsWith("/" + fileName)) owner = row;
        if (owner == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String[] lines = {"Health card " + fileName.replaceFirst("\\.pdf$", ""),
                Store.str(owner.get("firstName")) + " " + Store.str(owner.get("lastName")), Store.str(owner.get("descMediclaim"))};
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 20 160 Td");
        for (String line : lines) text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") Tj 0 -20 Td");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 320 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JPEG listing the route's collection, a line a record: its idField then its name (the holiday list). */
    private void listImage(HttpExchange ex, Routes.Route r) throws IOException {
        List<JsonObject> rows = store.all(r.collection);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 40 + 20 * rows.size(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < rows.size(); i++)
            g.drawString(Store.str(rows.get(i).get(r.idField)) + "  " + Store.str(rows.get(i).get("name")), 10, 30 + 20 * i);
        g.dispose();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", bytes);
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** The payload of a signed aws-chunked body: "hex-size;chunk-signature=..\r\n" data "\r\n", to a 0-size chunk. */
    private static byte[] unchunk(byte[] body) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') lineEnd++;
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) break;
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith(S3_BUCKET_PATH)) {
            s3(ex, ex.getRequestURI().getPath().substring(S3_BUCKET_PATH.length()));
            return;
        }
        String filePath = ex.getRequestURI().getPath();
        Routes.Route fileRoute = routes.get(filePath.substring(0, Math.max(0, filePath.lastIndexOf('/'))));
        if (fileRoute != null && fileRoute.behaviour.equals("pdf")) {
            pdf(ex, fileRoute, filePath.substring(filePath.lastIndexOf('/') + 1));
            return;
        }
        if (fileRoute != null && fileRoute.behaviour.equals("listimage")) {
            listImage(ex, fileRoute);
            return;
        }
        int status = 200;
        JsonObject reply;
        try {
            Call c = new Call();
            c.method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            c.query = parseForm(ex.getRequestURI().getRawQuery());
            c.body = readBody(ex);
            Routes.Route route = routes.get(path);
            int cut = path.lastIndexOf('/');
            if (route == null && cut > 0) {
                route = routes.get(path.substring(0, cut));
                c.suffix = path.substring(cut + 1);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("JWT ")) c.token = auth.substring(4).trim();
            boolean tokenSent = !c.token.isEmpty() && !c.token.equals("null");
            if (route == null) {
                status = 404;
                reply = plainError("Not found");
            } else if ((tokenSent && !tokens.containsKey(c.token) || !tokenSent && route.options.containsKey("token"))
                    && !OPEN.contains(route.path)) {   // "token": the route answers only a logged-in caller
                status = 401;
                reply = plainError("Unauthorized");
            } else {
                c.user = user(tokenSent ? tokens.get(c.token) : null);
                reply = serve(route, c);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = error(e.toString());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject serve(Routes.Route r, Call c) {
        switch (r.behaviour) {
            case "list": return list(r, c);
            case "punches":   // posted punches, each kept with the caller's userId
                c.body.add("userId", c.user.get("userId"));
                return save(r, c);
            case "attendancedays": return attendanceDays(r, c);
            case "attendancetimes": return attendanceTimes(r, c);
            case "teamattendance": return teamAttendance(r, c);
            case "surveydetails": return surveyDetails(r, c);
            case "surveycounts": return surveyCounts(r, c);
            case "beneficiarysurveycounts": return beneficiarySurveyCounts(c);
            case "surveyanalytics": return surveyAnalytics(c);
            case "one": {
                List<JsonObject> rows = store.find(r.collection, filters(r, c));
                return rows.isEmpty() ? error("No data found") : ok("Success", rows.get(0));
            }
            case "group": {
                JsonObject groups = new JsonObject();
                for (JsonObject row : store.find(r.collection, filters(r, c))) {
                    String key = Store.str(row.get(r.options.get("by")));
                    if (!groups.has(key)) groups.add(key, new JsonArray());
                    groups.getAsJsonArray(key).add(row);
                }
                return ok("Success", groups);
            }
            case "crud":
                if (c.method.equals("GET")) return list(r, c);
                return c.method.equals("DELETE") ? delete(r, c) : save(r, c);
            case "page": return page(r, c);
            case "collected": return list(r, c, collected(r, c));
            case "collect":   // a collection, with the workforce member who posted it
                c.body.add("byWfId", c.user.get("wfId"));
                c.body.addProperty("collectedBy", Store.str(c.user.get("firstName")) + " " + Store.str(c.user.get("lastName")));
                return save(r, c);
            case "orders": {   // requisitions with what was paid for them
                JsonObject reply = list(r, c);
                for (JsonElement e : reply.getAsJsonArray("data")) orderPaid(e.getAsJsonObject());
                return reply;
            }
            case "dlegroup": return c.method.equals("GET") ? list(r, c) : dleGroup(r, c);
            case "daycount": return dayCount(r);
            case "save": return save(r, c);
            case "submit":   // survey submissions, each kept with the workforce member who submitted it
                c.body.add("byWfId", c.user.get("wfId"));
                return save(r, c);
            case "apisave": {
                saveOne(r, c.body);
                JsonObject reply = ok("Saved successfully", new JsonPrimitive("Saved successfully"));
                reply.addProperty("error", 0);
                return reply;
            }
            case "leaverequest": return leaveRequest(r, c);
            case "delete": return delete(r, c);
            case "login": return login(c);
            case "logout":
                tokens.remove(c.token);
                return ok("Logged out successfully", new JsonObject());
            case "user": {
                JsonObject u = c.user.deepCopy();
                u.remove("password");
                JsonArray data = new JsonArray();
                data.add(u);
                return ok("Success", data);
            }
            case "version": return version(c);
            case "otp": return otp(r, c);
            case "tiles": return tiles(c);
            case "responses": return responseCount(c);
            case "hashkeys": return hashKeys(c);
            case "lastattendance": {   // the type of the caller's own last punch
                List<JsonObject> rows = punches(r, Store.str(c.user.get("userId")));
                JsonObject data = new JsonObject();
                data.addProperty("TYPE", rows.isEmpty() ? 1 : (int) num(rows.get(rows.size() - 1).get("type")));
                return ok("Success", data);
            }
            case "beatplans": return beatPlans(r);
            case "referrals": return c.method.equals("GET") ? referrals(r) : save(r, c);
            case "events": return events(r, c);
            case "eventdetail": {   // the stored event with every field any event has, null where not saved yet
                Set<String> fields = new java.util.LinkedHashSet<>();
                for (JsonObject e : store.all(r.collection)) fields.addAll(e.keySet());
                List<JsonObject> rows = store.find(r.collection, filters(r, c));
                for (JsonObject row : rows)
                    for (String f : fields) if (!row.has(f)) row.add(f, com.google.gson.JsonNull.INSTANCE);
                return ok("Success", Store.array(rows));
            }
            case "apifind": {   // a MyApi look-up: {status, isError, data, error:int}, "error" when nothing matches
                List<JsonObject> rows = store.find(r.collection, filters(r, c));
                JsonObject reply = rows.isEmpty() ? plainError("No data found") : ok("Success", Store.array(rows));
                if (rows.isEmpty()) reply.addProperty("status", "error");
                reply.addProperty("error", rows.isEmpty() ? 1 : 0);
                return reply;
            }
            case "households": return households(c);
            case "hash": return ok("Success", new JsonPrimitive(sha512(Store.str(c.body.get("hashKey")))));
            case "farmdash": return farmDash(r, c);
            case "cancelorder": return cancelOrder(r, c);
            case "sell": return sell(r, c);
            case "requisition": return requisition(r, c);
            case "ledger": return ledger(r, c);
            case "spotsale":   // a submitted spot sale: dated today, by the caller (sellers are keyed by workforce id)
                c.body.addProperty("date", LocalDate.now().toString());
                c.body.add("userId", c.user.get("wfId"));
                return save(r, c);
            case "spothistory": return spotHistory(r);
            case "spotanalytics": return spotAnalytics(r, c, false);
            case "spotgraph": return spotAnalytics(r, c, true);
            case "paid": return paid(r, c);
            case "online": {   // the seeded online payments and every ONLINE collection the app posted
                List<JsonObject> rows = store.all(r.collection);
                for (JsonObject p : store.all("collections")) {
                    if (!Store.str(p.get("mode")).equalsIgnoreCase("ONLINE")) continue;
                    JsonObject t = new JsonObject();
                    t.addProperty("txnid", Store.str(p.get("txnId")));
                    t.addProperty("status", Store.str(p.get("status")));
                    t.addProperty("amount", Store.str(p.get("amount")));
                    t.addProperty("creationDate", Store.str(p.get("collectionDate")));
                    rows.add(t);
                }
                return ok("Success", Store.array(rows));
            }
            default: return error("No behaviour " + r.behaviour);
        }
    }

    /** The user's punches (userId as stored with each), oldest first. */
    private List<JsonObject> punches(Routes.Route r, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store.all(r.collection)) if (Store.str(p.get("userId")).equals(userId)) rows.add(p);
        rows.sort(java.util.Comparator.comparing(p -> Store.str(p.get("time"))));
        return rows;
    }

    /** The day of a punch's time ("2024-03-04 09:02:11"). */
    private static LocalDate punchDay(JsonObject punch) {
        return date(Store.str(punch.get("time")).split(" ")[0]);
    }

    /**
     * A day's punches as the history and the team report show them: the first punch in (HH:mm), the
     * last punch out ("0" if none) and the time between each in and its out as H:mm ("0" if none).
     */
    private static JsonObject attendanceDay(LocalDate day, List<JsonObject> punches) {
        String in = "0", out = "0";
        long seconds = 0;
        java.time.LocalDateTime since = null;
        for (JsonObject p : punches) {
            String time = Store.str(p.get("time"));
            java.time.LocalDateTime at = java.time.LocalDateTime.parse(time.replace(' ', 'T'));
            if (num(p.get("type")) == 0) {
                if (in.equals("0")) in = time.substring(11, 16);
                since = at;
            } else {
                out = time.substring(11, 16);
                if (since != null) seconds += java.time.Duration.between(since, at).getSeconds();
                since = null;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("day", day.toString());
        row.addProperty("inTime", in);
        row.addProperty("outTime", out);
        row.addProperty("totalHours", out.equals("0") ? "0" : String.format("%d:%02d", seconds / 3600, seconds / 60 % 60));
        return row;
    }

    /** The caller's attendance history: a row per day punched, between startDate and endDate when both are sent. */
    private JsonObject attendanceDays(Routes.Route r, Call c) {
        LocalDate from = date(sent(c, "startDate")), to = date(sent(c, "endDate"));
        Map<LocalDate, List<JsonObject>> byDay = new TreeMap<>();
        for (JsonObject p : punches(r, Store.str(c.user.get("userId")))) {
            LocalDate day = punchDay(p);
            if (day == null || from != null && to != null && (day.isBefore(from) || day.isAfter(to))) continue;
            byDay.computeIfAbsent(day, d -> new ArrayList<>()).add(p);
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<LocalDate, List<JsonObject>> d : byDay.entrySet()) days.add(attendanceDay(d.getKey(), d.getValue()));
        return ok("Success", days);
    }

    /** The caller's punches on the date sent, each with its TIME. */
    private JsonObject attendanceTimes(Routes.Route r, Call c) {
        LocalDate day = date(sent(c, "date"));
        JsonArray times = new JsonArray();
        for (JsonObject p : punches(r, Store.str(c.user.get("userId")))) {
            if (day == null || !day.equals(punchDay(p))) continue;
            JsonObject t = new JsonObject();
            t.add("id", p.get(r.idField));
            t.addProperty("date", day.toString());
            t.add("TIME", p.get("time"));
            times.add(t);
        }
        return ok("Success", times);
    }

    /**
     * The team report for the date sent: each member reporting to the caller (reportingList), with
     * that day's first in, last out, hours and punches; nothing marked for a member who did not punch.
     */
    private JsonObject teamAttendance(Routes.Route r, Call c) {
        LocalDate day = date(sent(c, "date"));
        JsonArray team = new JsonArray();
        for (JsonObject member : store.find("reportingList", Map.of("managerId", List.of(Store.str(c.user.get("wfId")))))) {
            JsonObject user = store.byIdCopy("users", "wfId", Store.str(member.get("wfId")));
            long userId = (long) num(user == null ? member.get("wfId") : user.get("userId"));
            List<JsonObject> punches = punches(r, String.valueOf(userId));
            punches.removeIf(p -> day == null || !day.equals(punchDay(p)));
            JsonObject row = day == null ? new JsonObject() : attendanceDay(day, punches);
            row.addProperty("userId", userId);
            row.add("name", member.get("name"));
            JsonArray list = new JsonArray();
            for (JsonObject p : punches) {
                JsonObject a = new JsonObject();
                a.add("ATTENDANCE_ID", p.get(r.idField));
                a.addProperty("USER_ID", userId);
                a.add("TYPE", p.get("type"));
                a.add("TIME", p.get("time"));
                a.add("LATITUDE", p.get("lat"));
                a.add("LONGITUDE", p.get("lng"));
                list.add(a);
            }
            row.add("attendance", list);
            team.add(row);
        }
        return ok("Success", team);
    }

    /**
     * The first answer of each stored survey submission by that workforce member (byWfId), or by
     * anyone for null: its survey, sub-survey, beneficiary and community.
     */
    private List<JsonObject> submissions(String wfId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : submitted(wfId)) {
            JsonArray answers = arr(s, "response");
            if (answers.size() > 0) out.add(answers.get(0).getAsJsonObject());
        }
        return out;
    }

    /** The stored survey submissions by that workforce member (byWfId), or by anyone for null. */
    private List<JsonObject> submitted(String wfId) {
        List<JsonObject> out = store.all("surveyResponses");
        if (wfId != null) out.removeIf(s -> !Store.str(s.get("byWfId")).equals(wfId));
        return out;
    }

    /** The team member a wfId query names, else the caller. */
    private String wfIdOf(Call c) {
        return first(c.query, "wfId").isEmpty() ? Store.str(c.user.get("wfId")) : first(c.query, "wfId");
    }

    /** The survey definitions' object of that id field and value (a survey, sub-survey or question), or {}. */
    private JsonObject surveyPart(String field, String id) {
        List<JsonElement> open = new ArrayList<>();
        for (JsonObject p : store.all("surveyProjects")) open.add(p);
        while (!open.isEmpty()) {
            JsonElement e = open.remove(0);
            if (e.isJsonArray()) e.getAsJsonArray().forEach(open::add);
            if (!e.isJsonObject()) continue;
            if (Store.str(e.getAsJsonObject().get(field)).equals(id)) return e.getAsJsonObject();
            open.addAll(e.getAsJsonObject().asMap().values());
        }
        return new JsonObject();
    }

    /**
     * A survey's responses: a row for each stored submission of the survey by the team member a wfId
     * names (else by the caller), named after its beneficiary (see customerById) and with each
     * question's answer (the selected options, else what was written); only the beneficiary's when a
     * beneficiaryId is sent; oldest first; the page asked (page, limit).
     */
    private JsonObject surveyDetails(Routes.Route r, Call c) {
        String survey = first(c.query, "surveyId"), beneficiary = first(c.query, "beneficiaryId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : submitted(wfIdOf(c))) {
            JsonArray answers = arr(s, "response");
            if (answers.size() == 0 || !Store.str(answers.get(0).getAsJsonObject().get("surveyId")).equals(survey)) continue;
            JsonObject first = answers.get(0).getAsJsonObject(), row = new JsonObject();
            java.time.LocalDateTime end = java.time.LocalDateTime.parse(Store.str(s.get("endTime")).replace(' ', 'T'));
            row.addProperty("surveyId", (long) num(survey, 0));
            row.addProperty("date", end.format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH)));
            row.addProperty("time", end.format(java.time.format.DateTimeFormatter.ofPattern("HH:mm")));
            row.add("name", surveyPart("surveyId", survey).get("surveyName"));
            row.addProperty("ts", end.toInstant(java.time.ZoneOffset.UTC).toEpochMilli());
            String customerId = Store.str(first.get("beneficiaryId")), communityId = Store.str(first.get("communityId"));
            row.add("customerId", num(customerId, -1) > 0 ? first.get("beneficiaryId") : com.google.gson.JsonNull.INSTANCE);
            row.add("communityId", num(communityId, -1) > 0 ? first.get("communityId") : com.google.gson.JsonNull.INSTANCE);
            JsonObject ben = customerById(customerId);
            if (ben != null) {
                for (String field : new String[] {"photograph", "firstName", "middleName", "lastName", "mobile"})
                    row.addProperty(field, Store.str(ben.get(field)));
            }
            JsonArray data = new JsonArray();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject(), q = new JsonObject();
                List<String> chosen = new ArrayList<>(), written = new ArrayList<>();
                for (JsonElement o : arr(a, "answerList")) {
                    String option = Store.str(o.getAsJsonObject().get("option"));
                    if (num(o.getAsJsonObject().get("selected")) == 1) chosen.add(option);
                    else if (!option.isEmpty()) written.add(option);
                }
                q.add("quesId", a.get("questionId"));
                q.add("question", surveyPart("quesId", Store.str(a.get("questionId"))).get("question"));
                q.addProperty("answer", String.join(", ", chosen.isEmpty() ? written : chosen));
                q.add("quesType", a.get("questionType"));
                data.add(q);
            }
            row.add("data", data);
            rows.add(row);
        }
        if (num(beneficiary, -1) > 0) rows.removeIf(row -> !Store.str(row.get("customerId")).equals(beneficiary));
        rows.sort(java.util.Comparator.comparingLong(row -> (long) num(row.get("ts"))));
        if (num(first(c.query, "limit"), 0) > 0)
            rows = pageOf(rows, (int) num(first(c.query, "page"), 1), (int) num(first(c.query, "limit"), 0));
        return ok("Success", Store.array(rows));
    }

    /**
     * The survey counters: the seeded counts (surveyCounts, by kind) plus each stored submission of
     * the caller, counted as the app counts it by its sub-survey's type: Consumer per beneficiary,
     * Community... per sub-survey (kind "coummunity", as the app reads it), any other type individual.
     */
    private JsonObject surveyCounts(Routes.Route r, Call c) {
        Map<String, Integer> counts = new LinkedHashMap<>();   // kind/surveyId/subSurveyId[/customerId] -> count
        for (JsonObject row : store.all(r.collection))
            for (JsonElement e : arr(row, "subSurveys")) {
                JsonObject sub = e.getAsJsonObject();
                String key = Store.str(row.get("kind")) + "/" + Store.str(row.get("surveyId")) + "/" + Store.str(sub.get("subSurveyId"));
                if (!sub.has("consumers")) counts.merge(key, (int) num(sub.get("count")), Integer::sum);
                for (JsonElement x : arr(sub, "consumers"))
                    counts.merge(key + "/" + Store.str(x.getAsJsonObject().get("customerId")), (int) num(x.getAsJsonObject().get("count")), Integer::sum);
            }
        for (JsonObject a : submissions(wfIdOf(c))) {
            String type = Store.str(surveyPart("subSurveyId", Store.str(a.get("subSurveyId"))).get("surveyTypeName"));
            String kind = type.equalsIgnoreCase("Consumer") ? "consumer" : type.startsWith("Community") ? "coummunity" : "individual";
            String key = kind + "/" + Store.str(a.get("surveyId")) + "/" + Store.str(a.get("subSurveyId"));
            counts.merge(kind.equals("consumer") ? key + "/" + Store.str(a.get("beneficiaryId")) : key, 1, Integer::sum);
        }
        JsonObject data = new JsonObject();
        for (String kind : new String[] {"individual", "consumer", "coummunity"}) data.add(kind, new JsonArray());
        Map<String, JsonObject> parts = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            String[] k = e.getKey().split("/");
            JsonObject survey = parts.get(k[0] + "/" + k[1]), sub = parts.get(k[0] + "/" + k[1] + "/" + k[2]);
            if (survey == null) {
                survey = new JsonObject();
                survey.addProperty("surveyId", (long) num(k[1], 0));
                survey.add("subSurveys", new JsonArray());
                data.getAsJsonArray(k[0]).add(survey);
                parts.put(k[0] + "/" + k[1], survey);
            }
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("subSurveyId", (long) num(k[2], 0));
                if (k.length > 3) sub.add("consumers", new JsonArray());
                survey.getAsJsonArray("subSurveys").add(sub);
                parts.put(k[0] + "/" + k[1] + "/" + k[2], sub);
            }
            if (k.length < 4) {
                sub.addProperty("count", e.getValue());
                continue;
            }
            JsonObject consumer = new JsonObject();
            consumer.addProperty("customerId", (long) num(k[3], -1));
            consumer.addProperty("count", e.getValue());
            sub.getAsJsonArray("consumers").add(consumer);
        }
        return ok("Success", data);
    }

    /** A beneficiary's responses to a sub-survey: the seeded count (beneficiarySurveyCounts) plus the stored submissions. */
    private int surveyedCount(String subSurveyId, String customerId) {
        int count = 0;
        for (JsonObject g : store.all("beneficiarySurveyCounts"))
            for (JsonElement b : arr(g, "beneficiary"))
                if (Store.str(g.get("subSurveyId")).equals(subSurveyId) && Store.str(b.getAsJsonObject().get("customerId")).equals(customerId))
                    count += (int) num(b.getAsJsonObject().get("count"));
        for (JsonObject a : submissions(null))
            if (Store.str(a.get("subSurveyId")).equals(subSurveyId) && Store.str(a.get("beneficiaryId")).equals(customerId)) count++;
        return count;
    }

    /** For each stored household (groupId), its members' responses to the sub-survey asked. */
    private JsonObject beneficiarySurveyCounts(Call c) {
        String subSurveyId = first(c.query, "subSurveyId");
        JsonArray data = new JsonArray();
        for (JsonObject h : store.all("households")) {
            JsonArray members = new JsonArray();
            for (JsonElement b : arr(h, "customer")) {
                JsonObject member = new JsonObject();
                member.add("customerId", b.getAsJsonObject().get("customerId"));
                member.addProperty("count", surveyedCount(subSurveyId, Store.str(b.getAsJsonObject().get("customerId"))));
                members.add(member);
            }
            JsonObject group = new JsonObject();
            group.addProperty("subSurveyId", (long) num(subSurveyId, 0));
            group.add("groupId", h.get("cusGroupId"));
            group.add("beneficiary", members);
            data.add(group);
        }
        return ok("Success", data);
    }

    /** A beneficiary's responses per survey of the project asked (surveys without any left out); an error when none. */
    private JsonObject surveyAnalytics(Call c) {
        String customerId = first(c.query, "customerId");
        JsonArray data = new JsonArray();
        for (JsonObject p : store.find("surveyProjects", Map.of("projectId", List.of(first(c.query, "projectId")))))
            for (JsonElement e : arr(p, "surveyData")) {
                JsonObject survey = e.getAsJsonObject();
                int total = 0;
                for (JsonElement sub : arr(survey, "subSurvey"))
                    total += surveyedCount(Store.str(sub.getAsJsonObject().get("subSurveyId")), customerId);
                if (total == 0) continue;
                JsonObject row = new JsonObject();
                row.add("surveyId", survey.get("surveyId"));
                row.add("surveyName", survey.get("surveyName"));
                row.addProperty("total", total);
                data.add(row);
            }
        return data.size() == 0 ? error("No data found") : ok("Success", data);
    }

    private JsonObject list(Routes.Route r, Call c) {
        return list(r, c, store.find(r.collection, filters(r, c)));
    }

    /** The rows, kept and changed by the route's options. */
    private JsonObject list(Routes.Route r, Call c, List<JsonObject> rows) {
        for (String[] range : r.specs("range")) {   // range=from:to:field, rows dated between the sent dates (query or body; 2024-3-5 as the app writes them)
            final LocalDate from = date(sent(c, range[0])), to = date(sent(c, range[1]));
            if (from != null && to != null)
                rows.removeIf(row -> date(Store.str(row.get(range[2]))) == null
                        || date(Store.str(row.get(range[2]))).isBefore(from) || date(Store.str(row.get(range[2]))).isAfter(to));
        }
        if (rows.isEmpty() && "error".equals(r.options.get("empty"))) return error("No data found");
        for (String[] out : r.specs("out"))   // out=from:to, a field the app reads back under another name
            for (JsonObject row : rows) if (row.has(out[0])) row.add(out[1], row.get(out[0]));
        for (String[] search : r.specs("search")) {   // search=param: rows (and nested "data" rows) holding the text
            String text = first(c.query, search[0]).toLowerCase();
            if (text.isEmpty()) continue;
            for (JsonObject row : rows)
                if (row.get("data") != null && row.get("data").isJsonArray()) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement e : row.getAsJsonArray("data")) if (holds(e, text)) kept.add(e);
                    row.add("data", kept);
                }
            rows.removeIf(row -> !holds(row, text)
                    || row.get("data") != null && row.get("data").isJsonArray() && row.getAsJsonArray("data").isEmpty());
        }
        for (String[] less : r.specs("less"))   // less=field:collection:key:rowKey:amount, minus the stored amounts
            for (JsonObject row : rows) {
                double paid = 0;
                for (JsonObject p : store.all(less[1]))
                    if (Store.str(p.get(less[2])).equals(Store.str(row.get(less[3])))) paid += num(p.get(less[4]));
                row.addProperty(less[0], num(row.get(less[0])) - paid);
            }
        return ok("Success", Store.array(rows));
    }

    /** Query parameters, then the body's plain fields, renamed by the route's "as" option. */
    private Map<String, List<String>> filters(Routes.Route r, Call c) {
        Map<String, List<String>> f = new LinkedHashMap<>(c.query);
        for (Map.Entry<String, JsonElement> e : c.body.entrySet())
            if (e.getValue().isJsonPrimitive()) f.putIfAbsent(e.getKey(), List.of(e.getValue().getAsString()));
        for (String[] as : r.specs("as")) {
            List<String> v = f.remove(as[0]);
            if (v != null && as.length > 1 && !as[1].isEmpty()) f.put(as[1], v);
        }
        for (String[] self : r.specs("self"))   // self=param:field, the param naming the caller (inputId=USER)
            if (f.remove(self[0]) != null) f.put(self[1], List.of(Store.str(c.user.get("wfId"))));
        if (!c.suffix.isEmpty()) f.put(r.idField, List.of(c.suffix));
        return f;
    }

    /** Whether a primitive value in the element (searched through) holds the lower-case text. */
    private static boolean holds(JsonElement e, String text) {
        if (e.isJsonPrimitive()) return e.getAsString().toLowerCase().contains(text);
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (holds(x, text)) return true;
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (holds(x.getValue(), text)) return true;
        return false;
    }

    /**
     * The farmer's farms, each with the expenses and sales stored for it (farmExpenses, farmSales)
     * added to those it was seeded with; a stored expense replaces the seeded one of the same farmExpId.
     */
    private JsonObject farmDash(Routes.Route r, Call c) {
        List<JsonObject> farms = store.find(r.collection, filters(r, c));
        for (JsonObject farm : farms) {
            String farmId = Store.str(farm.get("farmId"));
            JsonArray expenses = new JsonArray(), sales = new JsonArray();
            Set<String> stored = new HashSet<>();
            for (JsonObject e : store.all("farmExpenses"))
                if (Store.str(e.get("farmId")).equals(farmId)) {
                    expenses.add(e);
                    stored.add(Store.str(e.get("farmExpId")));
                }
            for (JsonElement e : arr(farm, "expenses"))
                if (!stored.contains(Store.str(e.getAsJsonObject().get("farmExpId")))) expenses.add(e);
            sales.addAll(arr(farm, "sales"));
            for (JsonObject s : store.all("farmSales"))
                if (Store.str(s.get("farmId")).equals(farmId)) sales.add(s);
            farm.add("expenses", expenses);
            farm.add("sales", sales);
        }
        return ok("Success", Store.array(farms));
    }

    /** Stores the cancellation and marks the requisition (requisitionHistory, by order_id) cancelled. */
    private JsonObject cancelOrder(Routes.Route r, Call c) {
        synchronized (store) {
            JsonObject order = store.byId("requisitionHistory", "order_id", Store.str(c.body.get("orderId")));
            if (order == null) return error("No order " + Store.str(c.body.get("orderId")));
            if (!"ORDERED".equalsIgnoreCase(Store.str(order.get("orderStatus")))) return error("Order cannot be cancelled");
            JsonObject paid = orderPaid(order.deepCopy());
            if (num(paid.get("collected")) >= num(paid.get("sum"))) return error("A paid order cannot be cancelled");
            order.addProperty("orderStatus", "CANCELLED");
            JsonObject track = new JsonObject();
            track.addProperty("status", "CANCELLED");
            track.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            if (!order.has("trackingData") || !order.get("trackingData").isJsonArray()) order.add("trackingData", new JsonArray());
            order.getAsJsonArray("trackingData").add(track);
            return ok("Order cancelled successfully", saveOne(r, c.body));
        }
    }

    /**
     * Stores the sold lines (one cart, one cartId), then lists them in saleHistory as one order of
     * the beneficiary their uuid names, nothing paid yet; names and images from the stock list.
     */
    private JsonObject sell(Routes.Route r, Call c) {
        synchronized (store) {
            long cartId = store.newId();
            c.body.addProperty("cartId", cartId);
            c.body.add("byWfId", c.user.get("wfId"));
            JsonObject reply = save(r, c);
            JsonObject order = new JsonObject(), customer = null;
            JsonArray products = new JsonArray();
            double sum = 0, margin = 0;
            for (JsonElement e : lines(reply)) {
                JsonObject line = e.getAsJsonObject(), product = product(line.get("itemId"), "stock");
                if (customer == null) customer = customer(Store.str(line.get("uuid")))[1];
                JsonObject row = new JsonObject();
                row.addProperty("product", Store.str(product.get("productName")));
                row.addProperty("productImage", Store.str(product.get("productImage")));
                row.addProperty("qty", (int) num(line.get("qty")));
                row.addProperty("amount", num(line.get("amount")));
                row.addProperty("policyType", Store.str(line.get("policyType")));
                products.add(row);
                sum += num(line.get("amount")) * num(line.get("qty"));
                margin += (num(line.get("amount")) - num(line.get("dlePrice"))) * num(line.get("qty"));
                lowerStock(Store.str(line.get("itemId")), num(line.get("qty")));
            }
            if (customer == null) customer = new JsonObject();
            order.addProperty("cartId", cartId);
            order.addProperty("customerName", Store.str(customer.get("firstName")) + " " + Store.str(customer.get("lastName")));
            order.addProperty("customerId", (long) num(customer.get("customerId")));
            order.addProperty("salesDate", LocalDate.now().toString());
            order.addProperty("sum", sum);
            order.addProperty("margin", (long) margin);
            order.addProperty("pendingAmount", sum);
            order.add("product", products);
            store.save("saleHistory", "cartId", order);
            return reply;
        }
    }

    /**
     * Stores the requisition's lines (one order_id), then lists them in requisitionHistory as one
     * ORDERED order at DLE prices, margin MRP - DLE, for the customer (type CUSTOMER) its uuid names.
     */
    private JsonObject requisition(Routes.Route r, Call c) {
        synchronized (store) {
            long orderId = store.newId();
            c.body.addProperty("order_id", orderId);
            c.body.add("byWfId", c.user.get("wfId"));
            JsonObject reply = save(r, c);
            JsonObject order = new JsonObject();
            JsonArray products = new JsonArray();
            double sum = 0, margin = 0;
            for (JsonElement e : lines(reply)) {
                JsonObject line = e.getAsJsonObject();
                JsonObject product = product(line.get("itemId"), "requisitionProducts", "tailorProducts");
                double qty = num(line.get("qty")), dle = num(line.get("dlePrice")), mrp = num(line.get("mrp"));
                JsonObject row = new JsonObject();
                row.add("productId", line.get("itemId"));
                row.addProperty("productName", Store.str(product.get("productName")));
                row.addProperty("qty", (int) qty);
                row.addProperty("productImage", Store.str(product.get("productImage")));
                row.addProperty("amount", qty * dle);
                row.addProperty("mrp", mrp);
                row.addProperty("mop", num(line.get("mop")));
                row.addProperty("dlePrice", dle);
                row.addProperty("margin", mrp - dle);
                products.add(row);
                sum += qty * dle;
                margin += qty * (mrp - dle);
            }
            String type = Store.str(c.body.get("type"));
            order.addProperty("order_id", orderId);
            order.addProperty("paymentStatus", 0);
            order.addProperty("type", type);
            order.addProperty("orderStatus", "ORDERED");
            order.addProperty("orderDate", LocalDate.now().toString());
            order.addProperty("sum", sum);
            order.addProperty("margin", margin);
            order.addProperty("collected", 0.0);
            if (type.equalsIgnoreCase("CUSTOMER")) {
                JsonObject[] found = customer(Store.str(c.body.get("uuid")));
                order.addProperty("customerAutoId", Store.str(found[1].get("customerAutoId")));
                order.addProperty("customerFirstName", Store.str(found[1].get("firstName")));
                order.addProperty("customerLastName", Store.str(found[1].get("lastName")));
                order.addProperty("customerMobile", Store.str(found[0].get("mobile")));
            }
            order.add("products", products);
            JsonObject track = new JsonObject();
            track.addProperty("status", "ORDERED");
            track.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            JsonArray tracking = new JsonArray();
            tracking.add(track);
            order.add("trackingData", tracking);
            store.save("requisitionHistory", "order_id", order);
            return reply;
        }
    }

    /** The records a batch save answered with. */
    private static JsonArray lines(JsonObject reply) {
        JsonElement data = reply.get("data");
        if (data.isJsonArray()) return data.getAsJsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet())
            if (e.getValue().isJsonArray()) return e.getValue().getAsJsonArray();
        JsonArray one = new JsonArray();
        one.add(data);
        return one;
    }

    /** The product of that productId in the collections' rows or their "products" lists ({} if none). */
    private JsonObject product(JsonElement productId, String... collections) {
        String id = Store.str(productId);
        for (String collection : collections)
            for (JsonObject row : store.all(collection)) {
                if (Store.str(row.get("productId")).equals(id)) return row;
                for (JsonElement p : arr(row, "products"))
                    if (Store.str(p.getAsJsonObject().get("productId")).equals(id)) return p.getAsJsonObject();
            }
        return new JsonObject();
    }

    /** The household and the beneficiary ("customer" row) of that uniqueId; {} for what is not found. */
    private JsonObject[] customer(String uniqueId) {
        for (JsonObject h : store.all("households"))
            for (JsonElement b : arr(h, "customer"))
                if (Store.str(b.getAsJsonObject().get("uniqueId")).equals(uniqueId)) return new JsonObject[] {h, b.getAsJsonObject()};
        return new JsonObject[] {new JsonObject(), new JsonObject()};
    }

    /**
     * A ledger. The id sent as payeeId names an order when a sale (saleHistory cartId) or, with
     * salesType=requisition, a requisition (requisitionHistory order_id) has it: the rows are the
     * route's rows and the collections stored against that order, each with the order's sum as total.
     * Otherwise it names a payee: the route's rows of the payee, then the collections stored for the
     * payee (sales, not requisitions), with the payee's last total.
     */
    private JsonObject ledger(Routes.Route r, Call c) {
        String id = first(c.query, r.idField);
        boolean requisition = first(c.query, "salesType").equalsIgnoreCase("requisition");
        List<JsonObject> orders = requisition ? store.find("requisitionHistory", Map.of("order_id", List.of(id)))
                : store.find("saleHistory", Map.of("cartId", List.of(id)));
        List<JsonObject> rows = new ArrayList<>(), paid = new ArrayList<>();
        double total = 0;
        if (orders.isEmpty() || id.isEmpty()) {
            rows.addAll(store.find(r.collection, Map.of(r.idField, List.of(id))));
            for (JsonObject row : rows) total = num(row.get("total"));
            for (JsonObject p : store.all("collections"))
                if (Store.str(p.get(r.idField)).equals(id) && !Store.str(p.get("salesType")).equalsIgnoreCase("requisition") && received(p)) paid.add(p);
        } else {
            total = num(orders.get(0).get("sum"));
            for (JsonObject row : store.all(r.collection))
                if (Store.str(row.get("orderId")).equals(id) && requisition == Store.str(row.get("salesType")).equalsIgnoreCase("requisition"))
                    rows.add(row);
            for (JsonObject p : store.all("collections"))
                if (Store.str(p.get("orderId")).equals(id) && requisition == Store.str(p.get("salesType")).equalsIgnoreCase("requisition")
                        && received(p)) paid.add(p);
        }
        for (JsonObject p : paid) {
            JsonObject row = new JsonObject();
            row.addProperty("collect", num(p.get("amount")));
            row.addProperty("paymentCollectDate", Store.str(p.get("collectionDate")));
            row.addProperty("creationDate", Store.str(p.get("collectionDate")));
            if (num(Store.str(p.get("user_id")), -1) > 0) row.add("collectorId", p.get("user_id"));
            if (num(Store.str(p.get("payeeId")), -1) > 0) row.add("payeeId", p.get("payeeId"));
            rows.add(row);
        }
        for (JsonObject row : rows) row.addProperty("total", total);
        return ok("Success", Store.array(rows));
    }

    /** The workforce list: search or filter by inputKey/input, then pages of perPage rows. */
    private JsonObject page(Routes.Route r, Call c) {
        List<JsonObject> rows = store.find(r.collection, filters(r, c));
        String key = first(c.query, "inputKey"), input = first(c.query, "input");
        if (!input.isEmpty() && !key.equals("clear")) rows.removeIf(row -> !matches(row, key, input));   // "clear": no filter
        for (String[] omit : r.specs("omit"))   // fields only the detail call carries
            for (JsonObject row : rows) row.remove(omit[0]);
        int perPage = Math.max(1, (int) num(first(c.query, "perPage"), 200));
        JsonObject data = new JsonObject();
        data.add("data", Store.array(pageOf(rows, (int) num(first(c.query, "pageNumber"), 1), perPage)));
        JsonObject reply = ok("Success", data);
        reply.addProperty("totalPages", Math.max(1, (rows.size() + perPage - 1) / perPage));
        return reply;
    }

    /** Page pageNo (from 1, a lower one counts as 1) of perPage rows; empty past the last. */
    private static List<JsonObject> pageOf(List<JsonObject> rows, int pageNo, int perPage) {
        int from = Math.min(rows.size(), (Math.max(1, pageNo) - 1) * perPage);
        return rows.subList(from, Math.min(rows.size(), from + perPage));
    }

    private static boolean matches(JsonObject row, String key, String input) {
        if (!key.isEmpty())
            return List.of(input.split(",")).contains(Store.str(row.get(key)));
        for (Map.Entry<String, JsonElement> e : row.entrySet())
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().toLowerCase().contains(input.toLowerCase()))
                return true;
        return false;
    }

    /**
     * Stores the body. A body holding its records in a "response" or "data" array is a batch: each
     * record is stored with the body's plain fields, and the reply lists them.
     */
    private JsonObject save(Routes.Route r, Call c) {
        String key = batchKey(c.body);
        if (key == null) return ok("Saved successfully", saveOne(r, c.body));
        JsonArray items = c.body.getAsJsonArray(key);
        for (String[] replace : r.specs("replace"))
            for (JsonElement item : items) {
                String value = Store.str(item.getAsJsonObject().get(replace[0]));
                if (!value.isEmpty()) store.delete(r.writeCollection, replace[0], value);
            }
        JsonArray saved = new JsonArray();
        for (JsonElement item : items) {
            JsonObject record = item.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> e : c.body.entrySet())
                if (e.getValue().isJsonPrimitive() && !record.has(e.getKey())) record.add(e.getKey(), e.getValue());
            saved.add(saveOne(r, record));
        }
        if (c.method.equals("PUT")) return ok("Saved successfully", saved);
        JsonObject data = new JsonObject();
        data.add(key, saved);
        return ok("Saved successfully", data);
    }

    private static String batchKey(JsonObject body) {
        for (String key : new String[] {"response", "data"}) {
            JsonElement v = body.get(key);
            if (v == null || !v.isJsonArray()) continue;
            boolean objects = true;
            for (JsonElement e : v.getAsJsonArray()) objects &= e.isJsonObject();
            if (objects) return key;
        }
        return null;
    }

    /**
     * Copies aliased fields (alias=from:to, where the app posts a field under another name than
     * it reads back), gives new nested rows their ids, then stores the record. A record naming a tabType and an
     * actionType (the workforce edits) changes only that list of the stored record: insert,
     * update, delete, or primary (the sent row becomes the only selected one); tabType basic changes
     * the record's own fields. A new record of a route with dated=field gets today's date there.
     */
    private JsonObject saveOne(Routes.Route r, JsonObject record) {
        for (String[] alias : r.specs("alias"))
            if (!record.has(alias[1]) && record.has(alias[0])) record.add(alias[1], record.get(alias[0]));
        for (String[] child : r.specs("child")) {
            JsonElement rows = record.get(child[0]);
            if (rows == null || !rows.isJsonArray()) continue;
            for (JsonElement e : rows.getAsJsonArray()) {
                JsonObject row = e.getAsJsonObject();
                if (Store.isBlankId(Store.str(row.get(child[1])))) row.addProperty(child[1], store.newId());
                if (child.length > 2 && Store.str(row.get(child[2])).isEmpty()) row.addProperty(child[2], "BEN" + Store.str(row.get(child[1])));
            }
        }
        synchronized (store) {
            String tab = Store.str(record.remove("tabType")), action = Store.str(record.remove("actionType"));
            JsonObject existing = store.byId(r.writeCollection, r.idField, Store.str(record.get(r.idField)));
            if (existing == null && r.options.containsKey("dated") && !record.has(r.options.get("dated")))   // dated=field: the day it was made
                record.addProperty(r.options.get("dated"), LocalDate.now().toString());
            if (tab.isEmpty() || existing == null) return store.save(r.writeCollection, r.idField, record);
            if (tab.equals("basic")) {   // an edit of the record's own fields: its lists stay
                for (Map.Entry<String, JsonElement> e : record.entrySet())
                    if (!e.getValue().isJsonArray()) existing.add(e.getKey(), e.getValue());
                return existing.deepCopy();
            }
            JsonArray sent = record.has(tab) && record.get(tab).isJsonArray() ? record.getAsJsonArray(tab) : new JsonArray();
            Set<String> ids = new HashSet<>();
            for (JsonElement e : sent) ids.add(Store.str(e.getAsJsonObject().get("id")));
            JsonArray kept = new JsonArray();
            if (existing.has(tab) && existing.get(tab).isJsonArray())
                for (JsonElement e : existing.getAsJsonArray(tab)) {
                    JsonObject row = e.getAsJsonObject();
                    if (ids.contains(Store.str(row.get("id")))) continue;
                    if (action.equals("primary") && row.has("selected")) row.addProperty("selected", 0);
                    kept.add(row);
                }
            if (!action.equals("delete")) kept.addAll(sent);
            existing.add(tab, kept);
            return existing.deepCopy();
        }
    }

    /**
     * A leave request: refused when the applicant already has a leave (not disapproved) on any of
     * its days; else stored as Pending for the applicant's reporting manager, with the name and
     * type the approval list shows.
     */
    private JsonObject leaveRequest(Routes.Route r, Call c) {
        String wfId = Store.str(c.body.get("wfId"));
        String from = Store.str(c.body.get("startDate")), to = Store.str(c.body.get("endDate"));
        synchronized (store) {
            for (JsonObject leave : store.all(r.collection))
                if (Store.str(leave.get("wfId")).equals(wfId) && !Store.str(leave.get("approved")).equals("Disapproved")
                        && Store.str(leave.get("startDate")).compareTo(to) <= 0 && Store.str(leave.get("endDate")).compareTo(from) >= 0)
                    return error("Leave already applied for these dates");
            JsonObject wf = store.byId("workforces", "wfId", wfId);
            JsonObject leave = c.body.deepCopy();
            if (wf != null) {
                leave.addProperty("fullName", Store.str(wf.get("firstName")) + " " + Store.str(wf.get("lastName")));
                leave.add("wfTypeDisplay", wf.get("workforceType"));
                leave.add("managerId", wf.get("reportingManager"));
            }
            leave.addProperty("leaveCount", Store.str(c.body.get("leaveCount")));
            leave.addProperty("applyDate", LocalDate.now().toString());
            leave.addProperty("approved", "Pending");
            saveOne(r, leave);
        }
        JsonObject reply = ok("Leave request submitted", new JsonPrimitive("Leave request submitted"));
        reply.addProperty("error", 0);
        return reply;
    }

    /** Deletes by the id after the path, the idField query value or targetId; nested rows too. */
    private JsonObject delete(Routes.Route r, Call c) {
        String id = !c.suffix.isEmpty() ? c.suffix : first(c.query, r.idField);
        if (id.isEmpty()) id = first(c.query, "targetId");
        int removed = store.delete(r.writeCollection, r.idField, id);
        for (String[] child : r.specs("child")) removed += store.removeNested(r.writeCollection, child[0], child[1], id);
        if (removed == 0) return error("No record with id " + id);
        return ok("Deleted successfully", new JsonPrimitive("Deleted successfully"));
    }

    private JsonObject login(Call c) {
        String inputId = Store.str(c.body.get("inputId")), password = Store.str(c.body.get("password"));
        String saasName = Store.str(c.body.get("saasName"));
        for (JsonObject u : store.all("users")) {
            if (inputId.equalsIgnoreCase(Store.str(u.get("inputId"))) && password.equals(Store.str(u.get("password")))
                    && saasName.equalsIgnoreCase(Store.str(u.get("saasName")))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, Store.str(u.get("userId")));
                u.remove("password");
                u.remove("awsKey");
                u.remove("awsSecret");
                u.addProperty("token", token);
                return ok("Login successfully", u);
            }
        }
        return error("Invalid login id, password or domain");
    }

    /** The user a token belongs to; without a token, the first seeded user. */
    private JsonObject user(String userId) {
        List<JsonObject> users = store.all("users");
        for (JsonObject u : users) if (Store.str(u.get("userId")).equals(userId)) return u;
        return users.isEmpty() ? new JsonObject() : users.get(0);
    }

    /** isError only when the app's versionCode is below the minimum the seed names. */
    private JsonObject version(Call c) {
        JsonObject v = store.all("appVersion").get(0);
        if (num(first(c.query, "versionCode"), 0) < num(v.get("minVersionCode")))
            return error("A new version of the app is available. Please update.");
        return ok("App is up to date", v);
    }

    /**
     * Sends an OTP for the key the route names (stored in "otps"), or, when the body has one,
     * checks it; a checked OTP with a password sets that user's password.
     */
    private JsonObject otp(Routes.Route r, Call c) {
        String key = Store.str(c.body.get(r.idField));
        boolean forUser = r.idField.equals("inputId");
        if (!c.body.has("otp")) {
            if (forUser && store.byId("users", "inputId", key) == null) return error("User not found");
            JsonObject otp = new JsonObject();
            otp.addProperty(r.idField, key);
            otp.addProperty("otp", String.format("%06d", random.nextInt(1_000_000)));
            store.delete(r.collection, r.idField, key);
            store.save(r.collection, r.idField, otp);
            return ok("OTP sent successfully", new JsonObject());
        }
        synchronized (store) {
            JsonObject sent = store.byId(r.collection, r.idField, key);
            if (sent == null || !Store.str(sent.get("otp")).equals(Store.str(c.body.get("otp"))))
                return error("Invalid OTP");
            store.delete(r.collection, r.idField, key);
            JsonObject user = forUser ? store.byId("users", "inputId", key) : null;
            if (user != null && c.body.has("password")) user.add("password", c.body.get("password"));
        }
        return ok(forUser ? "Password changed successfully" : "OTP verified", new JsonObject());
    }

    /**
     * Dashboard tiles summed from what the app stored (sales, collections, requisitions, spot sales,
     * households) by the caller, or by the team member a wfId names (type=teams).
     */
    private JsonObject tiles(Call c) {
        double sale = 0, income = 0, collected = 0, paid = 0, spot = 0;
        String wfId = wfIdOf(c);
        JsonObject who = store.byIdCopy("users", "wfId", wfId);
        String userId = who == null ? "" : Store.str(who.get("userId"));
        for (JsonObject s : by("sales", "byWfId", wfId)) {
            sale += num(s.get("amount")) * num(s.get("qty"));
            income += (num(s.get("amount")) - num(s.get("dlePrice"))) * num(s.get("qty"));
        }
        for (JsonObject p : by("collections", "byWfId", wfId))
            if (Store.str(p.get("payeeId")).equals(userId)) paid += num(p.get("amount"));
            else collected += num(p.get("amount"));
        List<JsonObject> spotSales = by("spotSales", "userId", wfId);
        for (JsonObject s : spotSales) spot += num(s.get("totalAmount"));
        int customers = 0;
        List<JsonObject> households = by("households", "createdBy", userId);
        for (JsonObject h : households) customers += h.has("customer") ? h.getAsJsonArray("customer").size() : 0;
        JsonObject d = new JsonObject();
        d.addProperty("saleToBen", (long) sale);
        d.addProperty("collecToBen", (long) collected);
        d.addProperty("outstanding", (long) (sale - collected));
        d.addProperty("income", (long) income);
        d.addProperty("payToDharma", (long) paid);
        int orders = by("requisitions", "byWfId", wfId).size();
        d.addProperty("order", orders);
        d.addProperty("requisitionTotal", orders);
        d.addProperty("spotSale", (long) spot);
        d.addProperty("DL Haat", spotSales.size());
        d.addProperty("houseHold", households.size());
        d.addProperty("beneficary", customers);
        return ok("Success", d);
    }

    /**
     * Counts the stored survey submissions of the team member a wfId names (else the caller's) per
     * survey, sub-survey and cause, named from the survey definitions and grouped by project:
     * {totalCount, data: {project: [rows]}}.
     */
    private JsonObject responseCount(Call c) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonObject byProject = new JsonObject();
        int total = 0;
        for (JsonObject a : submissions(wfIdOf(c))) {
            String survey = Store.str(a.get("surveyId")), sub = Store.str(a.get("subSurveyId"));
            String cause = Store.str(a.get("causesId"));
            total++;
            JsonObject row = rows.get(survey + "/" + sub + "/" + cause);
            if (row == null) {
                row = describe(survey, sub, cause);
                rows.put(survey + "/" + sub + "/" + cause, row);
                String project = Store.str(row.get("projectName"));
                if (!byProject.has(project)) byProject.add(project, new JsonArray());
                byProject.getAsJsonArray(project).add(row);
            }
            row.addProperty("count", row.get("count").getAsInt() + 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", total);
        data.add("data", byProject);
        return ok("Success", data);
    }

    private JsonObject describe(String survey, String sub, String cause) {
        JsonObject row = new JsonObject();
        row.addProperty("surveyId", (long) num(survey, 0));
        row.addProperty("surveyName", "");
        row.addProperty("surveyTypeName", "");
        row.addProperty("projectName", "");
        row.addProperty("causeName", "");
        row.addProperty("count", 0);
        for (JsonObject p : store.all("surveyProjects"))
            for (JsonElement s : arr(p, "surveyData")) {
                if (!Store.str(s.getAsJsonObject().get("surveyId")).equals(survey)) continue;
                row.add("projectName", p.get("projectName"));
                row.add("surveyName", s.getAsJsonObject().get("surveyName"));
                for (JsonElement ss : arr(s.getAsJsonObject(), "subSurvey")) {
                    if (!Store.str(ss.getAsJsonObject().get("subSurveyId")).equals(sub)) continue;
                    row.add("surveyTypeName", ss.getAsJsonObject().get("surveyTypeName"));
                    for (JsonElement cs : arr(ss.getAsJsonObject(), "causes"))
                        if (Store.str(cs.getAsJsonObject().get("causeId")).equals(cause))
                            row.add("causeName", cs.getAsJsonObject().get("causeName"));
                }
            }
        return row;
    }

    /** For each sent hashCode key, whether a stored record already has it. */
    private JsonObject hashKeys(Call c) {
        JsonArray keys = new JsonArray();
        for (JsonElement k : arr(c.body, "keys")) {
            String key = Store.str(k.getAsJsonObject().get("key"));
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("isExist", !key.isEmpty() && store.anyWith("hashCode", key));
            keys.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("keys", keys);
        return ok("Success", data);
    }

    /** Stored beat plans by date and workforce type; today and later are active, the rest previous. */
    private JsonObject beatPlans(Routes.Route r) {
        Map<String, Map<String, JsonArray>> byDate = new TreeMap<>();
        for (JsonObject plan : store.all(r.collection)) {
            JsonObject wf = new JsonObject();
            wf.add("wfId", plan.get("wfId"));
            byDate.computeIfAbsent(Store.str(plan.get("dateOfPlanning")), d -> new TreeMap<>())
                    .computeIfAbsent(Store.str(plan.get("wfType")), t -> new JsonArray()).add(wf);
        }
        String today = LocalDate.now().toString();
        JsonArray active = new JsonArray(), previous = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> d : byDate.entrySet()) {
            JsonArray types = new JsonArray();
            for (Map.Entry<String, JsonArray> t : d.getValue().entrySet()) {
                JsonObject type = new JsonObject();
                type.addProperty("wfType", t.getKey());
                type.addProperty("total", t.getValue().size());
                type.add("wfIds", t.getValue());
                types.add(type);
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("date", displayDate(d.getKey()));   // shown as dd-MMM-yyyy, as the app reads it back
            plan.add("id", types);
            (d.getKey().compareTo(today) >= 0 ? active : previous).add(plan);
        }
        JsonObject data = new JsonObject();
        data.add("data", active);
        data.add("previous", previous);
        return ok("Success", data);
    }

    /**
     * The seeded referrals, then each one the app made (writeCollection) as a list row named from the
     * stored beneficiary, clinic and its services; the feedback stored for a referral is merged into its row.
     */
    private JsonObject referrals(Routes.Route r) {
        List<JsonObject> rows = store.all(r.collection);
        for (JsonObject made : store.all(r.writeCollection)) {
            JsonObject row = new JsonObject();
            row.addProperty("ReferenceId", Store.str(made.get(r.idField)));
            row.addProperty("Attended", 0);
            row.add("AssignedDate", made.get("assignedDate"));
            String appointment = Store.str(made.get("appointmentDate"));   // none picked: stored as null
            row.add("AppointmentDate", appointment.isEmpty() ? com.google.gson.JsonNull.INSTANCE : new JsonPrimitive(appointment));
            row.addProperty("CustomerName", "");
            JsonObject ben = customerById(Store.str(made.get("customerId")));
            if (ben != null) row.addProperty("CustomerName", Store.str(ben.get("firstName")) + " " + Store.str(ben.get("lastName")));
            JsonObject clinic = store.byId("clinics", "VendorId", Store.str(made.get("vendorId")));
            if (clinic == null) clinic = new JsonObject();
            row.addProperty("VendorType", Store.str(clinic.get("VendorType")));
            row.addProperty("CompanyName", Store.str(clinic.get("CompanyName")));
            row.addProperty("VendorName", (Store.str(clinic.get("FirstName")) + " " + Store.str(clinic.get("LastName"))).trim());
            for (String line : new String[] {"AddressLine1", "AddressLine2", "AddressLine3", "AddressLine4"})
                row.addProperty(line, Store.str(clinic.get(line)));
            row.addProperty("Remarks", "");
            JsonArray services = new JsonArray();
            for (String id : Store.str(made.get("serviceId")).split(","))
                for (JsonObject v : store.all("vendorServices"))
                    if (Store.str(v.get("VendorId")).equals(Store.str(made.get("vendorId"))) && Store.str(v.get("ServiceTypeId")).equals(id)) {
                        JsonObject service = new JsonObject();
                        service.add("serviceId", v.get("ServiceTypeId"));
                        service.add("service", v.get("ServiceType"));
                        services.add(service);
                    }
            row.add("ServiceTypes", services);
            rows.add(row);
        }
        for (JsonObject f : store.all("referralFeedback"))
            for (JsonObject row : rows)
                if (Store.str(row.get("ReferenceId")).equals(Store.str(f.get("referenceId")))) {
                    row.addProperty("Feedback", Store.str(f.get("feedback")));
                    for (String field : new String[] {"clinicStaff", "privacy", "options", "oppurtunity", "overall", "selectedServices"})
                        row.addProperty(field, Store.str(f.get(field)));
                    row.addProperty("Remarks", Store.str(f.get("remarks")));
                }
        return ok("Success", Store.array(rows));
    }

    /**
     * A type's events: the seeded ones, then those the app saved (writeCollection), named after their
     * type; one is completed once its module 3 (setup1) is in.
     */
    private JsonObject events(Routes.Route r, Call c) {
        List<JsonObject> rows = store.find(r.collection, filters(r, c));
        Set<String> listed = new HashSet<>();
        for (JsonObject e : store.all(r.collection)) listed.add(Store.str(e.get(r.idField)));
        String type = first(c.query, "eventTypeId");
        for (JsonObject saved : store.all(r.writeCollection)) {
            if (listed.contains(Store.str(saved.get(r.idField))) || !Store.str(saved.get("eventTypeId")).equals(type)) continue;
            JsonObject eventType = store.byId("eventTypes", "eventTypeId", type);
            JsonObject row = new JsonObject();
            row.add(r.idField, saved.get(r.idField));
            row.add("eventTypeId", saved.get("eventTypeId"));
            row.addProperty("eventName", eventType == null ? "" : Store.str(eventType.get("eventName")));
            row.addProperty("locationName", Store.str(saved.get("locationName")));
            row.addProperty("eventDate", Store.str(saved.get("eventDate")));
            String setup = Store.str(saved.get("setup1"));
            row.addProperty("isCompleted", setup.isEmpty() || setup.equals("null") ? 0 : 1);
            rows.add(row);
        }
        return ok("Success", Store.array(rows));
    }

    /** A yyyy-MM-dd date as dd-MMM-yyyy (03-Mar-2024); other text as it is. */
    private static String displayDate(String date) {
        try {
            return LocalDate.parse(date).format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH));
        } catch (java.time.format.DateTimeParseException e) {
            return date;
        }
    }

    /**
     * Household sync: each sent household (houseHoldId = the server's cusGroupId once known) is
     * stored with its beneficiaries as "customer" rows; the reply maps the app's local ids to the
     * server ids. POST answers {data: [..]}, PUT answers [..].
     */
    private JsonObject households(Call c) {
        JsonArray out = new JsonArray();
        synchronized (store) {
            for (JsonElement e : arr(c.body, "data")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                String id = Store.str(h.get("houseHoldId"));
                JsonObject existing = Store.isBlankId(id) ? null : store.byId("households", "cusGroupId", id);
                long cusGroupId = existing != null ? (long) num(existing.get("cusGroupId"))
                        : Store.isBlankId(id) ? store.newId() : (long) num(id, 0);
                if (existing == null && Store.str(h.get("createdBy")).isEmpty()) h.add("createdBy", c.user.get("userId"));   // the caller made it
                Map<String, JsonObject> customers = new LinkedHashMap<>();
                if (existing != null)
                    for (JsonElement x : arr(existing, "customer"))
                        customers.put(Store.str(x.getAsJsonObject().get("customerId")), x.getAsJsonObject());
                JsonArray benReply = new JsonArray();
                for (JsonElement b : arr(h, "beneficiary")) {
                    JsonObject ben = b.getAsJsonObject();
                    if (Store.isBlankId(Store.str(ben.get("customerId")))) ben.addProperty("customerId", store.newId());
                    customers.put(Store.str(ben.get("customerId")), ben);
                    JsonObject ids = new JsonObject();
                    ids.add("id", ben.get("id"));
                    ids.add("customerId", ben.get("customerId"));
                    benReply.add(ids);
                }
                h.remove("beneficiary");
                h.addProperty("cusGroupId", cusGroupId);
                if (!h.has("mobile")) h.addProperty("mobile", "");
                h.add("customer", Store.array(new ArrayList<>(customers.values())));
                h.addProperty("total", customers.size());
                JsonObject stored = store.save("households", "cusGroupId", h);
                JsonObject row = new JsonObject();
                row.add("id", h.get("id"));
                row.addProperty("cusGroupId", cusGroupId);
                row.addProperty("houseHoldId", cusGroupId);
                row.add("mobile", stored.get("mobile"));
                row.add("houseName", stored.get("houseName"));
                row.add("beneficiary", benReply);
                out.add(row);
            }
        }
        if (c.method.equals("PUT")) return ok("Saved successfully", out);
        JsonObject data = new JsonObject();
        data.add("data", out);
        return ok("Saved successfully", data);
    }

    /**
     * Spot sale orders: the seeded ones and those the app submitted (product amounts = price x quantity);
     * an order counts as received when paid at the sale or once its payments cover it.
     */
    private JsonObject spotHistory(Routes.Route r) {
        List<JsonObject> rows = store.all(r.collection);
        for (JsonObject sale : store.all("spotSales")) {
            JsonObject order = new JsonObject();
            order.add("spotSaleHdrId", sale.get("spotSaleId"));
            order.addProperty("isReceived", (int) num(sale.get("paymentReceived")));
            order.add("date", sale.get("date"));
            JsonObject customer = sale.getAsJsonObject("customer");
            order.addProperty("customerName", Store.str(customer.get("firstName")) + " " + Store.str(customer.get("lastName")));
            JsonArray products = new JsonArray();
            for (JsonObject line : spotLines(sale)) {
                JsonObject p = new JsonObject();
                p.add("spotSaleDtlId", line.get("spotSaleDtlId"));
                p.add("amount", line.get("totalSalePrice"));
                p.addProperty("quantity", (int) num(line.get("quantity")));
                p.add("productName", line.get("productName"));
                p.add("productImage", line.get("productImage"));
                products.add(p);
            }
            order.add("product", products);
            rows.add(order);
        }
        for (JsonObject row : rows) {
            double total = 0, paid = 0;
            for (JsonElement p : arr(row, "product")) total += num(p.getAsJsonObject().get("amount"));
            for (JsonObject p : store.all("spotSalePayments"))
                if (Store.str(p.get("spotSaleHdrId")).equals(Store.str(row.get("spotSaleHdrId")))) paid += num(p.get("amount"));
            if (num(row.get("isReceived")) > 0) paid = total;
            else if (paid > 0 && paid >= total) row.addProperty("isReceived", 1);
            row.addProperty("paymentReceived", String.valueOf((long) paid));
        }
        return ok("Success", Store.array(rows));
    }

    /** The sale lines of a submitted spot sale, in the shape of the seeded spotSaleLines. */
    private List<JsonObject> spotLines(JsonObject sale) {
        List<JsonObject> lines = new ArrayList<>();
        int i = 0;
        for (JsonElement e : arr(sale, "products")) {
            JsonObject p = e.getAsJsonObject(), line = new JsonObject();
            JsonObject product = store.byIdCopy("spotProducts", "productId", Store.str(p.get("productId")));
            double total = num(p.get("price")) * num(p.get("quantity"));
            line.addProperty("spotSaleHdrId", Store.str(sale.get("spotSaleId")));
            line.addProperty("spotSaleDtlId", (long) num(sale.get("spotSaleId")) * 100 + ++i);
            line.add("date", sale.get("date"));
            line.add("creationDate", sale.get("date"));
            line.addProperty("productId", Store.str(p.get("productId")));
            line.addProperty("totalSalePrice", String.valueOf((long) total));
            line.addProperty("quantity", Store.str(p.get("quantity")));
            line.addProperty("productName", product == null ? "" : Store.str(product.get("productName")));
            line.addProperty("productImage", product == null ? "" : Store.str(product.get("productImage")));
            line.addProperty("collected", num(sale.get("paymentReceived")) > 0 ? String.valueOf((long) total) : "0");
            line.addProperty("villageId", Store.str(sale.getAsJsonObject("customer").get("villageId")));
            line.addProperty("userId", Store.str(sale.get("userId")));
            lines.add(line);
        }
        return lines;
    }

    /**
     * Spot sale analytics over the seeded and submitted sale lines, kept by date range and by the
     * village, individual and product lists sent (comma lists; empty, or product 0, keeps all):
     * the lines grouped by date, or for the graph one {value: quantity} per product. What was paid
     * for an order later (spotSalePayments) counts as collected on its lines, in turn.
     */
    private JsonObject spotAnalytics(Routes.Route r, Call c, boolean graph) {
        List<JsonObject> lines = store.all(r.collection);
        for (JsonObject sale : store.all("spotSales")) lines.addAll(spotLines(sale));
        Map<String, Double> paid = new java.util.HashMap<>();
        for (JsonObject p : store.all("spotSalePayments")) paid.merge(Store.str(p.get("spotSaleHdrId")), num(p.get("amount")), Double::sum);
        for (JsonObject line : lines) {
            double left = paid.getOrDefault(Store.str(line.get("spotSaleHdrId")), 0.0);
            double more = Math.min(left, num(line.get("totalSalePrice")) - num(line.get("collected")));
            if (more <= 0) continue;
            line.addProperty("collected", String.valueOf((long) (num(line.get("collected")) + more)));
            paid.put(Store.str(line.get("spotSaleHdrId")), left - more);
        }
        String from = Store.str(c.body.get("startDate")), to = Store.str(c.body.get("endDate"));
        Map<String, JsonArray> byDate = new TreeMap<>();
        Map<String, Long> byProduct = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            String date = Store.str(line.get("date"));
            if ((!from.isEmpty() && date.compareTo(from) < 0) || (!to.isEmpty() && date.compareTo(to) > 0)) continue;
            if (!inList(c.body, "villageList", line, "villageId") || !inList(c.body, "indvidualList", line, "userId")
                    || !inList(c.body, "productIdList", line, "productId")) continue;
            byDate.computeIfAbsent(date, d -> new JsonArray()).add(line);
            byProduct.merge(Store.str(line.get("productId")), (long) num(line.get("quantity")), Long::sum);
        }
        JsonArray data = new JsonArray();
        if (graph) {
            for (long quantity : byProduct.values()) {
                JsonObject bar = new JsonObject();
                bar.addProperty("value", String.valueOf(quantity));
                data.add(bar);
            }
        } else {
            for (Map.Entry<String, JsonArray> d : byDate.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.getKey());
                day.add("data", d.getValue());
                data.add(day);
            }
        }
        return ok("Success", data);
    }

    private static boolean inList(JsonObject body, String listField, JsonObject line, String field) {
        List<String> wanted = new ArrayList<>();
        for (String v : Store.str(body.get(listField)).split(",")) if (!v.trim().isEmpty() && !v.trim().equals("0")) wanted.add(v.trim());
        return wanted.isEmpty() || wanted.contains(Store.str(line.get(field)));
    }

    /**
     * A payee's balance or transactions: the seeded record, with every collection stored for that
     * payee since (cash, cheque, or online with status Success) added to what was paid and taken
     * off what is outstanding; transactions list each such collection.
     */
    private JsonObject paid(Routes.Route r, Call c) {
        List<JsonObject> rows = store.find(r.collection, filters(r, c));
        if (rows.isEmpty()) return error("No data found");
        JsonObject row = rows.get(0);
        String payee = Store.str(row.get("payeeId"));
        String paidField = row.has("payedAmount") ? "payedAmount" : "payment";
        String dueField = row.has("outstandingAmount") ? "outstandingAmount" : "outstanding";
        for (JsonObject p : store.all("collections")) {
            if (!Store.str(p.get("payeeId")).equals(payee) || !received(p)) continue;
            double amount = num(p.get("amount"));
            row.addProperty(paidField, num(row.get(paidField)) + amount);
            row.addProperty(dueField, num(row.get(dueField)) - amount);
            if (!row.has("history")) continue;
            JsonObject t = new JsonObject();
            t.addProperty("amount", amount);
            t.add("transId", p.get("collectionId"));
            t.addProperty("collectionDate", Store.str(p.get("collectionDate")));
            t.add("mode", p.get("mode"));
            t.addProperty("collectedBy", Store.str(c.user.get("firstName")) + " " + Store.str(c.user.get("lastName")));
            t.add("wfCode", c.user.get("wfCode"));
            t.add("wfId", c.user.get("wfId"));
            t.addProperty("imageUrl", Store.str(p.get("imageUrl")));
            row.getAsJsonArray("history").add(t);
        }
        return ok("Success", row);
    }

    /** The stored records of the collection whose field holds the value. */
    private List<JsonObject> by(String collection, String field, String value) {
        List<JsonObject> rows = store.all(collection);
        rows.removeIf(row -> !Store.str(row.get(field)).equals(value));
        return rows;
    }

    /** A collection that was received: cash or cheque (no status), or online with status Success. */
    private static boolean received(JsonObject collection) {
        String status = Store.str(collection.get("status"));
        return status.isEmpty() || status.equalsIgnoreCase("Success");
    }

    /**
     * A collection list: the route's rows (the backend's earlier collections), then a row for each
     * collection the app stored and received, for a payee the list knows (one with a row in the
     * balance collection, or a beneficiary for payees=customers, a workforce member for
     * payees=workforces), its total the payee's balance before it: the balance after the payee's last
     * earlier collection (that row's total - collect), for a beneficiary plus the sales to them since.
     * With "latest" a payee's newest row stands alone, newest first; otherwise the rows are grouped
     * by day under "date".
     */
    private List<JsonObject> collected(Routes.Route r, Call c) {
        boolean customers = "customers".equals(r.options.get("payees"));
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject row : store.all(r.options.get("balance"))) last.put(Store.str(row.get("payeeId")), row);
        Map<String, Double> balance = new LinkedHashMap<>();
        List<JsonObject> made = new ArrayList<>();
        for (JsonObject p : store.all("collections")) {
            String payee = Store.str(p.get("payeeId"));
            JsonObject who = customers ? customerById(payee) : store.byIdCopy("workforces", "wfId", payee);
            if (!received(p) || who == null && !last.containsKey(payee)) continue;
            JsonObject before = last.get(payee);
            double total = balance.computeIfAbsent(payee, k -> {
                double b = before == null ? 0 : num(before.get("total")) - num(before.get("collect"));
                String since = before == null ? "" : Store.str(before.get("creationDate"));
                if (customers)
                    for (JsonObject sale : store.all("saleHistory"))
                        if (Store.str(sale.get("customerId")).equals(k) && Store.str(sale.get("salesDate")).compareTo(since) > 0) b += num(sale.get("sum"));
                return b;
            });
            JsonObject row = before == null ? new JsonObject() : before.deepCopy();
            if (who != null && customers) {
                for (String f : new String[] {"firstName", "middleName", "lastName", "photograph"}) row.addProperty(f, Store.str(who.get(f)));
                row.addProperty("phoneNumber", Store.str(who.get("mobile")));
            } else if (who != null) {
                row.addProperty("dleName", Store.str(who.get("firstName")) + " " + Store.str(who.get("lastName")));
                row.addProperty("wfPhotograph", Store.str(who.get("profilePic")));
                JsonObject user = store.byIdCopy("users", "wfId", payee);
                if (user != null) row.add("phoneNumber", user.get("phoneNumber"));
            }
            row.addProperty("payeeId", payee);
            row.addProperty("collectorId", num(Store.str(p.get("user_id")), 0) > 0 ? Store.str(p.get("user_id")) : Store.str(p.get("byWfId")));
            row.addProperty("total", total);
            row.addProperty("collect", num(p.get("amount")));
            row.addProperty("amount", num(p.get("amount")));
            row.addProperty("creationDate", Store.str(p.get("collectionDate")));
            row.addProperty("collectedBy", Store.str(p.get("collectedBy")));
            balance.put(payee, total - num(p.get("amount")));
            made.add(0, row);
        }
        if (r.options.containsKey("latest")) {
            Map<String, JsonObject> newest = new LinkedHashMap<>();
            for (JsonObject row : made) newest.putIfAbsent(Store.str(row.get("payeeId")), row);
            for (JsonObject row : store.find(r.collection, filters(r, c))) newest.putIfAbsent(Store.str(row.get("payeeId")), row);
            return new ArrayList<>(newest.values());
        }
        Map<String, JsonObject> days = new TreeMap<>();
        for (JsonObject day : store.find(r.collection, filters(r, c))) days.put(Store.str(day.get("date")), day);
        for (int i = made.size() - 1; i >= 0; i--) {
            String date = Store.str(made.get(i).get("creationDate"));
            date = date.length() > 10 ? date.substring(0, 10) : date;
            JsonObject day = days.computeIfAbsent(date, d -> new JsonObject());
            day.addProperty("date", date);
            if (!day.has("data")) day.add("data", new JsonArray());
            day.getAsJsonArray("data").add(made.get(i));
        }
        return new ArrayList<>(days.values());
    }

    /**
     * The beneficiary ("customer" row of a household) of that customerId, with the household's mobile
     * when she has none; else the team's beneficiary (beneficiaries) of that id; or null.
     */
    private JsonObject customerById(String customerId) {
        for (JsonObject h : store.all("households"))
            for (JsonElement b : arr(h, "customer"))
                if (Store.str(b.getAsJsonObject().get("customerId")).equals(customerId)) {
                    JsonObject ben = b.getAsJsonObject();
                    if (Store.str(ben.get("mobile")).isEmpty()) ben.add("mobile", h.get("mobile"));
                    return ben;
                }
        return store.byIdCopy("beneficiaries", "customerId", customerId);
    }

    /** The requisition with what was received for it added to "collected", and paymentStatus 1 once anything was. */
    private JsonObject orderPaid(JsonObject order) {
        double paid = num(order.get("collected"));
        for (JsonObject p : store.all("collections"))
            if (Store.str(p.get("orderId")).equals(Store.str(order.get("order_id")))
                    && Store.str(p.get("salesType")).equalsIgnoreCase("requisition") && received(p)) paid += num(p.get("amount"));
        order.addProperty("collected", paid);
        if (paid > 0) order.addProperty("paymentStatus", 1);
        return order;
    }

    /** Lowers the stock of the product, in the catalogue's categories and its other sections alike. */
    private void lowerStock(String productId, double qty) {
        store.update("stock", row -> {
            List<JsonObject> products = new ArrayList<>(List.of(row));
            for (JsonElement p : arr(row, "products")) products.add(p.getAsJsonObject());
            for (JsonObject p : products)
                if (Store.str(p.get("productId")).equals(productId) && p.has("stock"))
                    p.addProperty("stock", Math.max(0, (long) (num(p.get("stock")) - qty)));
        });
    }

    /**
     * A new DLE group (writeCollection, as the group list reads it): named after its project, from its
     * effective date, with the ticked workforce members as its members (dleGroupMembers).
     */
    private JsonObject dleGroup(Routes.Route r, Call c) {
        JsonObject project = store.byIdCopy("groupProjects", "projectId", Store.str(c.body.get("projectId")));
        String start = Store.str(c.body.get("effectiveDate"));
        start = start.length() > 10 ? start.substring(0, 10) : start;
        JsonObject group = new JsonObject();
        group.addProperty(r.idField, store.newId());
        group.addProperty("groupName", project == null ? "" : Store.str(project.get("projectName")));
        group.addProperty("date", displayDate(start));
        group.addProperty("projectName", project == null ? "" : Store.str(project.get("projectName")));
        group.addProperty("members", arr(c.body, "groupDetail").size());
        group.addProperty("effectiveStatus", (int) num(c.body.get("effectiveStatus")));
        for (JsonElement e : arr(c.body, "groupDetail")) {
            String wfId = Store.str(e.getAsJsonObject().get("wfId"));
            JsonObject wf = store.byIdCopy("projectWorkforces", "wfId", wfId);
            if (wf == null) wf = store.byIdCopy("workforces", "wfId", wfId);
            JsonObject member = new JsonObject();
            member.add(r.idField, group.get(r.idField));
            member.addProperty("wfId", (long) num(wfId, 0));
            for (String f : new String[] {"firstName", "middleName", "lastName", "wfPhotograph"})
                member.addProperty(f, wf == null ? "" : Store.str(wf.get(f)));
            member.addProperty("startDate", start);
            member.addProperty("wfType", wf == null ? "" : Store.str(wf.has("wfType") ? wf.get("wfType") : wf.get("workforceType")));
            store.save("dleGroupMembers", "memberId", member);
        }
        return ok("Group created successfully", store.save(r.writeCollection, r.idField, group));
    }

    /** Today's count of stored communities per type, for each type the route's collection names. */
    private JsonObject dayCount(Routes.Route r) {
        String today = LocalDate.now().toString();
        List<JsonObject> rows = store.all(r.collection);
        for (JsonObject row : rows) {
            int count = 0;
            for (JsonObject community : store.all("communities"))
                if (today.equals(Store.str(community.get("createdOn")))
                        && Store.str(community.get(r.idField)).equalsIgnoreCase(Store.str(row.get(r.idField)))) count++;
            row.addProperty("typeCount", String.valueOf(count));
        }
        return ok("Success", Store.array(rows));
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("isError", false);
        o.addProperty("status", "success");
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** An error the app reads in its success callback: isError, msg, and error for the few that show "error". */
    private static JsonObject error(String msg) {
        JsonObject o = plainError(msg);
        o.addProperty("status", "error");
        o.addProperty("error", msg);
        return o;
    }

    private static JsonObject plainError(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("isError", true);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonArray arr(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static double num(JsonElement e) {
        return num(Store.str(e), 0);
    }

    private static double num(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A value the app sent, in the query or else in the body. */
    private static String sent(Call c, String name) {
        String value = first(c.query, name);
        return value.isEmpty() ? Store.str(c.body.get(name)) : value;
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) return JsonParser.parseString(text).getAsJsonObject();
        JsonObject form = new JsonObject();
        parseForm(text).forEach((k, v) -> form.addProperty(k, v.get(0)));
        return form;
    }

    private static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            out.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
