package app.file;

/**
 * File name helpers for files the app writes itself.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * The name without its extension, with every character other than letters, digits, '-' and
     * '_' replaced by '_', so the caller can append an extension of its own. A null or empty name
     * gives an empty string.
     */
    public static String getFileNameSafeExceptExt(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "";
        }
        String name = fileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return name.replaceAll("[^\\p{L}\\p{N}_-]", "_");
    }
}
