package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in's data: each file data/NAME.json is loaded at start into the object NAME and kept
 * in memory; handlers read and change it there (writes under {@code synchronized (store)}), so
 * later reads return what was written. {@link #reset()} loads the files again.
 */
public final class Store {

    private final Path dir;
    private final Map<String, JsonObject> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    Store(Path dir) {
        this.dir = dir;
        reset();
    }

    /** Loads every data file again, dropping what was written since. */
    public synchronized void reset() {
        files.clear();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir, "*.json")) {
            for (Path file : stream) {
                String name = file.getFileName().toString().replaceAll("\\.json$", "");
                files.put(name, JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The object loaded from data/NAME.json (an empty one when there is no such file). */
    public JsonObject file(String name) {
        return files.computeIfAbsent(name, n -> new JsonObject());
    }

    /** The list under the key of data/NAME.json, made empty when absent. */
    public synchronized JsonArray list(String name, String key) {
        JsonObject file = file(name);
        if (!file.has(key) || !file.get(key).isJsonArray()) {
            file.add(key, new JsonArray());
        }
        return file.getAsJsonArray(key);
    }

    /** A new id, unique in this run. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** The first item of the list whose field has the value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement item : list) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && !object.get(field).isJsonNull() && value.equals(text(object.get(field)))) {
                return object;
            }
        }
        return null;
    }

    /** The items of the list whose field has the value. */
    public static JsonArray filter(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement item : list) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(field) && value != null && value.equals(text(object.get(field)))) {
                out.add(object);
            }
        }
        return out;
    }

    /** Up to limit items from offset on. */
    public static JsonArray slice(JsonArray list, int offset, int limit) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < list.size() && out.size() < limit; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** Page number page (the first page is firstPage) of size items. */
    public static JsonArray page(JsonArray list, int page, int size, int firstPage) {
        return slice(list, (page - firstPage) * size, size);
    }

    /** The items whose given fields hold the keyword, case aside. */
    public static JsonArray search(JsonArray list, String keyword, String... fields) {
        JsonArray out = new JsonArray();
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonElement item : list) {
            JsonObject object = item.getAsJsonObject();
            for (String field : fields) {
                if (object.has(field) && text(object.get(field)).toLowerCase(Locale.ROOT).contains(needle)) {
                    out.add(object);
                    break;
                }
            }
        }
        return out;
    }

    /** A user of data/users.json by number, in any of its forms (+255..., 255..., 0...). */
    public JsonObject user(String msisdn) {
        String wanted = localNumber(msisdn);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonElement item : list("users", "users")) {
            JsonObject user = item.getAsJsonObject();
            if (wanted.equals(localNumber(text(user.get("msisdn"))))) {
                return user;
            }
        }
        return null;
    }

    /** The user whose token (or short-drama access token) this is, or null. */
    public JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement item : list("users", "users")) {
            JsonObject user = item.getAsJsonObject();
            if (token.equals(text(user.get("token"))) || token.equals(text(user.get("access_token")))) {
                return user;
            }
        }
        return null;
    }

    /** The number without country code or leading zero: the digits that name a subscriber. */
    public static String localNumber(String msisdn) {
        String digits = msisdn == null ? "" : msisdn.replaceAll("\\D", "");
        if (digits.startsWith("255") && digits.length() > 9) {
            digits = digits.substring(3);
        }
        return digits.replaceFirst("^0+", "");
    }

    static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
