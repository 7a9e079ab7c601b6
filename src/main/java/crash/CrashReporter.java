package crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * The app's debug log: keeps the latest lines that the code logs (with their time) in memory and
 * writes them to a file in the app's files folder, which the user can upload from the settings
 * ("About" turns the debug log on and off). One instance for the whole app.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static final String PREFS = "crash_reporter";
    private static final String KEY_DEBUG_LOG = "debug_log_enabled";
    private static final String LOG_FILE = "debug_log.txt";
    private static final int MAX_LINES = 500;

    private static final CrashReporter INSTANCE = new CrashReporter();

    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private Context context;

    /** Told where the log file was written; an empty path when nothing could be written. */
    public interface SaveCallback {
        void onSaveSuccess(String filePath);
    }

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public static CrashReporter getInstance(Context context) {
        if (context != null && INSTANCE.context == null) {
            INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return INSTANCE;
    }

    /** Adds a line to the log. */
    public void log(String message) {
        String line = timeFormat.format(new Date()) + " " + message;
        synchronized (lines) {
            lines.addLast(line);
            while (lines.size() > MAX_LINES) lines.removeFirst();
        }
        if (isDebugLogEnabled()) Log.d(TAG, message);
    }

    public void logMessage(String message) {
        log(message);
    }

    /** Adds an error line to the log. */
    public void report(String message) {
        Log.e(TAG, message);
        log("ERROR " + message);
    }

    public void setDebugLogEnabled(boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(KEY_DEBUG_LOG, enabled).apply();
    }

    private boolean isDebugLogEnabled() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_DEBUG_LOG, false);
    }

    /** Writes the log to its file. */
    public void flush() {
        writeFile();
    }

    /** Writes the log to its file and tells the callback where it is. */
    public void saveLogFile(SaveCallback callback) {
        String path = writeFile();
        if (callback != null) callback.onSaveSuccess(path);
    }

    private String writeFile() {
        if (context == null) return "";
        File file = new File(context.getFilesDir(), LOG_FILE);
        StringBuilder text = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) text.append(line).append('\n');
        }
        try (FileWriter writer = new FileWriter(file, false)) {
            writer.write(text.toString());
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveLogFile", e);
            return "";
        }
    }

    private SharedPreferences prefs() {
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
