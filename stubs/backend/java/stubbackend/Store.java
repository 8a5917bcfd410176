/*
 * Stand-in for the app's REST backend (the real one can't be had); serves the paths the app calls
 * from a seed file and what the app posts.
 *
 * The in-memory store: named collections of JSON records, seeded from seed.json. Every method is
 * synchronized and hands out copies, so callers never share a stored object (byId, used inside
 * synchronized blocks, is the one exception).
 */
package stubbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1000;

    synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = list(e.getKey());
            for (JsonElement r : e.getValue().getAsJsonArray()) list.add(r.getAsJsonObject().deepCopy());
        }
    }

    synchronized long newId() {
        return nextId++;
    }

    /** Records of the collection matching every filter whose name is a field of the collection. */
    synchronized List<JsonObject> find(String collection, Map<String, List<String>> filter) {
        List<JsonObject> records = list(collection);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records) {
            boolean ok = true;
            for (Map.Entry<String, List<String>> f : filter.entrySet()) {
                List<String> wanted = values(f.getValue());
                if (wanted.isEmpty() || !hasField(records, f.getKey())) continue;
                if (!wanted.contains(str(r.get(f.getKey())))) ok = false;
            }
            if (ok) out.add(r.deepCopy());
        }
        return out;
    }

    synchronized List<JsonObject> all(String collection) {
        return find(collection, Map.of());
    }

    /**
     * Stores the record: one with the same id is merged into, one without an id gets a new one.
     * Returns a copy of what is stored now.
     */
    synchronized JsonObject save(String collection, String idField, JsonObject record) {
        String id = str(record.get(idField));
        JsonObject existing = isBlankId(id) ? null : byId(collection, idField, id);
        if (existing == null) {
            if (isBlankId(id)) record.addProperty(idField, newId());
            list(collection).add(record);
            return record.deepCopy();
        }
        for (Map.Entry<String, JsonElement> e : record.entrySet()) existing.add(e.getKey(), e.getValue());
        return existing.deepCopy();
    }

    /** The stored record itself, for callers that change it inside a synchronized block. */
    synchronized JsonObject byId(String collection, String idField, String id) {
        for (JsonObject r : list(collection)) if (id.equals(str(r.get(idField)))) return r;
        return null;
    }

    /** Changes every stored record of the collection in place (a record's nested rows too, if the change looks there). */
    synchronized void update(String collection, java.util.function.Consumer<JsonObject> change) {
        list(collection).forEach(change);
    }

    /** A copy of the record with the id, or null. */
    synchronized JsonObject byIdCopy(String collection, String idField, String id) {
        JsonObject r = byId(collection, idField, id);
        return r == null ? null : r.deepCopy();
    }

    synchronized int delete(String collection, String field, String value) {
        int before = list(collection).size();
        list(collection).removeIf(r -> value.equals(str(r.get(field))));
        return before - list(collection).size();
    }

    /** Whether any record, or any object nested in a record, has field == value. */
    synchronized boolean anyWith(String field, String value) {
        for (List<JsonObject> records : collections.values())
            for (JsonObject r : records) if (contains(r, field, value)) return true;
        return false;
    }

    /** Removes the objects with field == value from the named array of every record. */
    synchronized int removeNested(String collection, String arrayField, String field, String value) {
        int removed = 0;
        for (JsonObject r : list(collection)) {
            if (!r.has(arrayField) || !r.get(arrayField).isJsonArray()) continue;
            JsonArray kept = new JsonArray();
            for (JsonElement e : r.getAsJsonArray(arrayField)) {
                if (e.isJsonObject() && value.equals(str(e.getAsJsonObject().get(field)))) removed++;
                else kept.add(e);
            }
            r.add(arrayField, kept);
        }
        return removed;
    }

    private static boolean contains(JsonElement e, String field, String value) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (contains(x, field, value)) return true;
        } else if (e.isJsonObject()) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject().get(field)))) return true;
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
                if (contains(x.getValue(), field, value)) return true;
        }
        return false;
    }

    private List<JsonObject> list(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    private static boolean hasField(List<JsonObject> records, String field) {
        for (JsonObject r : records) if (r.has(field)) return true;
        return false;
    }

    /** Query values, with comma lists ("1,3") split into their parts; empty ones dropped. */
    private static List<String> values(List<String> raw) {
        List<String> out = new ArrayList<>();
        for (String v : raw) for (String part : v.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    static boolean isBlankId(String id) {
        return id.isEmpty() || id.equals("0") || id.equals("-1") || id.equals("null");
    }

    /** A field's value as text ("" when absent or null); arrays and objects as their JSON. */
    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        records.forEach(a::add);
        return a;
    }
}
