package store;

import com.jalrolix.mocha.app.ApplicationController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's stored sources by name: the JSON maps (for example of endpoint URLs) kept as
 * assets named NAME.json. A missing source reads as an empty JSON object.
 */
public final class SourceStore {
    private static SourceStore instance;

    private SourceStore() {
    }

    public static synchronized SourceStore getInstance() {
        if (instance == null) {
            instance = new SourceStore();
        }
        return instance;
    }

    public String load(String name) {
        try (InputStream in = ApplicationController.getInstance().getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "{}";
        }
    }
}
