/*
 * Encryption turns the text's UTF-8 bytes into little-endian words, appends the byte count as one
 * more word, mixes them with a 16-byte key, and Base64-encodes the resulting bytes. Decryption
 * runs the same steps in reverse and uses that final word to cut the padding back off. Encrypt and
 * decrypt must be given the same key text to round-trip.
 */
package crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA encryption of short texts exchanged with the servers: encrypt gives Base64 text, decrypt
 * takes it back. An empty or unreadable input gives an empty string.
 */
public final class CryptoHelper {
    private static final int DELTA = 0x9E3779B9;

    private CryptoHelper() {
    }

    public static String encrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || key == null) {
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int[] v = toIntArray(bytes, true);
        // The key is cut or zero-padded to 16 bytes, giving the four key words that mx picks from.
        int[] k = toIntArray(fixKey(key.getBytes(StandardCharsets.UTF_8)), false);
        // No length word is added here; the count word is already inside v and is encrypted with
        // the rest.
        return Base64.encodeToString(toByteArray(encrypt(v, k), false), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || key == null) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Input that is not whole 4-byte words cannot be ciphertext from encrypt.
            if (bytes.length == 0 || bytes.length % 4 != 0) {
                return "";
            }
            int[] v = toIntArray(bytes, false);
            int[] k = toIntArray(fixKey(key.getBytes(StandardCharsets.UTF_8)), false);
            // The last decrypted word gives the original byte count; null means it is out of
            // range, so an empty string is returned.
            byte[] plain = toByteArray(decrypt(v, k), true);
            return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        // The round count shrinks as the data grows; for example, 3 words give n = 2 and q = 6 +
        // 52 / 3 = 23.
        int z = v[n], y, sum = 0, e, p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum = sum + DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], sum, e, p, q = 6 + 52 / (n + 1);
        // Int overflow wraps, so sum starts at the value encryption ended with and falls back to
        // exactly 0 after q rounds.
        sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum = sum - DELTA;
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(key.length, 16));
        return fixed;
    }

    /** Little-endian words; with includeLength the byte count is appended as a last word. */
    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // This rounds up to whole words; for example, 5 bytes give 2 words, or 3 with the count
        // word, which is set to 5.
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    /** The bytes of the words; with includeLength the last word gives the byte count. */
    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            // The count must fit in all but the last word; for example, 3 words give n = 12, so m
            // may be at most 8.
            if (m > n - 4 || m < 0) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }
        return result;
    }
}
