package app.common;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes bytes for CommonUtils.hashText: SHA-256, Base64 without line breaks (callers make the
 * result path-safe by swapping "/" and "+").
 */
public final class HashHelper {
    private static final HashHelper INSTANCE = new HashHelper();

    private HashHelper() {
    }

    public static HashHelper getInstance() {
        return INSTANCE;
    }

    public String hash(byte[] data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
