/*
 * Parses the whole exchange eagerly in the constructor, reading the body once, so handlers get a
 * decoded path, lowercased headers and one parameter map in which form and multipart fields
 * overwrite query values but JSON keys never do.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers read it: its method, host and path, and its values from the query,
 * a form or multipart body, or a JSON body, under one {@link #param(String)}.
 */
final class Req {

    private final String method;
    private final String host;
    private final String path;
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final byte[] body;
    private JsonObject json;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        // A repeated header keeps only its first value, and names are lowercased so header()
        // lookups ignore case.
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        String hostHeader = headers.getOrDefault("host", "");
        host = uri.getHost() != null ? uri.getHost() : hostHeader.replaceAll(":\\d+$", "");
        // A literal plus is escaped before decoding so it stays a plus in the path instead of
        // becoming a space.
        path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath().replace("+", "%2B"));
        parseForm(uri.getRawQuery());
        body = exchange.getRequestBody().readAllBytes();
        String type = header("content-type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (body.length > 0 && (type.contains("json") || body[0] == '{')) {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (element.isJsonObject()) {
                    json = element.getAsJsonObject();
                    json.entrySet().forEach(e -> params.putIfAbsent(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                }
            } catch (RuntimeException notJson) {
                // a plain body: read through body()
            }
        }
    }

    String method() {
        return method;
    }

    String host() {
        return host;
    }

    String path() {
        return path;
    }

    /** The path after the given prefix (for paths that carry a value). */
    String rest(String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
    }

    String header(String name) {
        return headers.getOrDefault(name.toLowerCase(), "");
    }

    /** The value from the query, the form or multipart fields, or the JSON body; null when absent. */
    String param(String name) {
        return params.get(name);
    }

    String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Map<String, String> params() {
        return params;
    }

    /** An uploaded file of a multipart body, by its field name; null when absent. */
    byte[] file(String name) {
        return files.get(name);
    }

    Map<String, byte[]> files() {
        return files;
    }

    byte[] body() {
        return body;
    }

    /** The JSON body, or an empty object. */
    JsonObject json() {
        return json == null ? new JsonObject() : json;
    }

    /** The bearer token of the Authorization header, or "". */
    String bearer() {
        String value = header("authorization");
        return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : "";
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so file parts turn back into the same bytes,
        // while text fields are re-read as UTF-8.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int partStart = text.indexOf("\r\n", start) + 2;
            int next = text.indexOf("\r\n" + boundary, partStart);
            if (partStart < 2 || next < 0) {
                return;
            }
            String part = text.substring(partStart, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String partHead = part.substring(0, split);
                String content = part.substring(split + 4);
                String name = attribute(partHead, "name");
                if (name != null) {
                    if (attribute(partHead, "filename") != null) {
                        files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                        params.putIfAbsent(name + ".filename", attribute(partHead, "filename"));
                    } else {
                        params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                    }
                }
            }
            start = next + 2;
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
