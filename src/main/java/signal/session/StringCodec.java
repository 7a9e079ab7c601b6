package signal.session;

import android.util.Base64;

/**
 * The text form of packed key material (PreKeyBundleCodec): Base64 without line breaks, so the
 * text can travel inside a message and be read back to the same bytes.
 */
final class StringCodec {
    private StringCodec() {
    }

    static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
