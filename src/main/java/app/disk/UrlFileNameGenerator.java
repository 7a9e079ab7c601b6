package app.disk;

import android.text.TextUtils;

import app.hash.StringHasher;

public class UrlFileNameGenerator implements FileNameGenerator {

    private String extractExtension(String url) {
        String ext = "";
        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');
        // only an extension of at most four characters after the last path segment is kept
        if (i != -1 && i > p && i + 2 + 4 > url.length()) {
            ext = url.substring(i + 1, url.length());
        }
        return ext;
    }

    @Override
    public String generate(String url) {
        String extension = extractExtension(url);
        // Hashing the whole URL gives a name without slashes or query characters; the extension is
        // taken from the raw URL first so it survives.
        url = StringHasher.hash(url);
        // Example: "a/b/pic.jpg" becomes hash + ".jpg"; a URL with no short extension yields only
        // the hash.
        return TextUtils.isEmpty(extension) ? url : (url + '.' + extension);
    }
}
