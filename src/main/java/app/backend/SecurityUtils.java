package app.backend;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request security for the backend: the "security" value of a request is the Base64 HMAC-SHA1 of
 * its fields keyed with the user's token; encrypted bodies use Triple-DES with a key made from
 * the token. Also URL-encoding and hashing of request values.
 */
public final class SecurityUtils {

    private static final String HMAC = "HmacSHA1";
    private static final String CIPHER = "DESede";
    /** The stored sources that hold the endpoint URL maps. */
    private static final String[] KEY_NAMES = {"endpoint_urls"};

    private SecurityUtils() {
    }

    public static String[] getKeyNames() {
        return KEY_NAMES.clone();
    }

    // ---- signatures ----

    /** Base64 HMAC-SHA1 of the data keyed with the key; empty when either is missing. */
    public static String sign(Context context, String data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance(HMAC);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC));
            byte[] out = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encrypt(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String signData(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String createSecurity(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String createSecurityHash(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String createSignature(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String buildSecurity(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String computeSignature(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String encryptSecurity(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String encryptHmac(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String generateSecurity(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String getSecurity(Context context, String data, String key) {
        return sign(context, data, key);
    }

    /** Signs the number, the target number and the time with the token. */
    public static String createProfileSecurity(Context context, String msisdn, String token, Object timeStamp, String phoneNumber) {
        return sign(context, msisdn + phoneNumber + token + timeStamp, token);
    }

    public static String encryptData(Context context, String data, String key) {
        return sign(context, data, key);
    }

    public static String encryptData(Context context, String msisdn, String token, Object timeStamp) {
        return sign(context, msisdn + token + timeStamp, token);
    }

    public static String encryptPermission(Context context, String msisdn, String token, Object timeStamp, String permission) {
        return sign(context, msisdn + permission + token + timeStamp, token);
    }

    public static String generateToken(Context context, String phoneNumber, String userKey, Object timeStamp) {
        return sign(context, phoneNumber + timeStamp, userKey);
    }

    // ---- encrypted bodies ----

    private static SecretKeySpec cipherKey(String key) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 24), CIPHER);
    }

    /** Decrypts a Base64 Triple-DES body with the key; empty when it cannot. */
    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, cipherKey(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptData(String data, String key) {
        return decrypt(data, key);
    }

    /**
     * Decrypts an answer: a body encrypted whole, or the encrypted "data" of an answer sent in a
     * JSON envelope ({code, data}) that its caller has already checked.
     */
    public static String decryptResponse(String data, String key) {
        if (data != null && data.trim().startsWith("{")) {
            try {
                data = new JSONObject(data).optString("data");
            } catch (JSONException e) {
                return "";
            }
        }
        return decrypt(data, key);
    }

    // ---- encodings ----

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String encodeUrl(String value) {
        return encode(value);
    }

    public static String urlEncode(String value) {
        return encode(value);
    }

    public static String encodeParam(String value) {
        return encode(value);
    }

    public static String encodeValue(String value) {
        return encode(value);
    }

    /** A value sent in place of the clear text: its hash. */
    public static String encrypt(String value) {
        return hash(value);
    }

    /** The number as a hash, so it is not sent in clear. */
    public static String encodeMsisdn(String msisdn) {
        return hash(msisdn);
    }

    /** Lower-case hex SHA-256 of the text. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
