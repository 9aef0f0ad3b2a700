/* Stand-in backend (see Backend.java): the in-memory store, seeded from stubs/backend/seed.json. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class Store {
    /** Tables by name: each a list of rows. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded and seeded files by the URL path they are served at. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Reseeds from seed.json and every seed-*.json beside it (one per module, in the order of their numbers), rows of a table appended. */
    void seed() throws Exception {
        tables.clear();
        files.clear();
        Path seed = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        List<Path> seeds = new ArrayList<>();
        seeds.add(seed);
        try (DirectoryStream<Path> more = Files.newDirectoryStream(seed.getParent(), "seed-*.json")) {
            more.forEach(seeds::add);
        }
        // by number (seed-01-… before seed-10-…): the same order on every machine
        seeds.subList(1, seeds.size()).sort(Comparator.naturalOrder());
        for (Path file : seeds) {
            try (Reader in = new StringReader(withToday(Files.readString(file, StandardCharsets.UTF_8)))) {
                JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
                for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                    List<JsonObject> rows = table(table.getKey());
                    for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                }
            }
        }
        // seeded files: table "files", each row the path a file is served at and its text
        for (JsonObject f : table("files")) files.put(f.get("path").getAsString(), f.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** A seed value "{today:PATTERN}" is the run's date in that pattern (rows of the day a run is made). */
    static String withToday(String seed) {
        return Pattern.compile("\\{today:([^}]+)}").matcher(seed)
                .replaceAll(m -> LocalDate.now().format(DateTimeFormatter.ofPattern(m.group(1))));
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) return row;
        }
        return null;
    }

    /** The rows of the table whose field equals the value. */
    public JsonArray where(String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) out.add(row);
        }
        return out;
    }

    /** Adds the row with the next id of the table and returns it. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", String.valueOf(table(table).size() + 1));
        table(table).add(row);
        return row;
    }

    /** The seeded user of this sevarth number, or null. */
    public JsonObject user(String sevarth) {
        return find("users", "username", sevarth);
    }
}
