// Stands in for the app's server's database: tables of JSON rows in memory, seeded from stubs/seed/*.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** Base URL of the server, ending with '/'. */
    public final String url;
    private final File seedDir;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Loads every seed file NAME.json (a JSON array) as table NAME; "${server}" in strings becomes the URL. */
    State(File seedDir, String url) throws IOException {
        this.url = url;
        this.seedDir = seedDir;
        File[] seeds = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) return;
        for (File f : seeds) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${server}", url);
            List<JsonObject> rows = table(f.getName().substring(0, f.getName().length() - 5));
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) rows.add(e.getAsJsonObject());
        }
    }

    /** The live rows of a table (an empty new table if none). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** First row whose key equals value (compared as text), or null. */
    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonObject row : table(table)) if (is(row, key, value)) return row;
        return null;
    }

    /** All rows whose key equals value (compared as text), in table order. */
    public synchronized List<JsonObject> findAll(String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (is(row, key, value)) out.add(row);
        return out;
    }

    /** Adds a row; returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /** Adds a row with idKey set to the table's next id; returns it. */
    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        row.addProperty(idKey, nextId(table, idKey));
        return insert(table, row);
    }

    /** One more than the largest idKey in the table (1 for an empty table). */
    public synchronized int nextId(String table, String idKey) {
        int max = 0;
        for (JsonObject row : table(table)) {
            if (row.has(idKey) && !row.get(idKey).isJsonNull()) {
                try {
                    max = Math.max(max, row.get(idKey).getAsInt());
                } catch (NumberFormatException e) {
                    // not a number
                }
            }
        }
        return max + 1;
    }

    /** Removes the rows whose key equals value; returns how many. */
    public synchronized int remove(String table, String key, Object value) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(row -> is(row, key, value));
        return before - rows.size();
    }

    /** Keeps an uploaded file; returns the URL it is served at (under /data/). */
    public synchronized String saveFile(String name, byte[] data) {
        String path = "data/" + (files.size() + 1) + "_" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(path, data);
        return url + path;
    }

    /** A file under data/: uploaded, else from stubs/seed/data/; null if none. */
    synchronized byte[] file(String path) throws IOException {
        byte[] data = files.get(path);
        if (data != null) return data;
        File f = new File(seedDir, path);
        return f.isFile() && !path.contains("..") ? Files.readAllBytes(f.toPath()) : null;
    }

    /** Current time in seconds, as the server's timestamps. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON array of the given rows. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }

    private static boolean is(JsonObject row, String key, Object value) {
        JsonElement e = row.get(key);
        if (e == null || e.isJsonNull()) return value == null;
        String v = value instanceof JsonPrimitive ? ((JsonPrimitive) value).getAsString() : String.valueOf(value);
        return e.isJsonPrimitive() && e.getAsString().equals(v);
    }
}
