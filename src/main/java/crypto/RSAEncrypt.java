package crypto;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.jalrolix.mocha.app.ApplicationController;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short texts (ids, numbers, tokens) for the servers that ask for them: with the
 * client public key the message server hands out at login (saved as PREF_PUBLIC_RSA_KEY), or with
 * a given key. Results are Base64 text.
 */
public class RSAEncrypt {
    private static final String DEFAULT_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static RSAEncrypt instance;

    private RSAEncrypt() {
    }

    public static synchronized RSAEncrypt getInstance(Context context) {
        if (instance == null) instance = new RSAEncrypt();
        return instance;
    }

    /** The public key from its Base64 (X.509) text. */
    public static PublicKey getPublicKey(String base64Key) throws Exception {
        byte[] encoded = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Encrypts with the client public key; empty when no key has been received yet or the key
     * cannot be used.
     */
    public String encrypt(Context context, String text) {
        String key = ApplicationController.getInstance().getSharedPreferences2()
                .getString("PREF_PUBLIC_RSA_KEY", null);
        if (TextUtils.isEmpty(key) || text == null) return "";
        try {
            return encryptWithKey(context, DEFAULT_TRANSFORMATION, text, getPublicKey(key));
        } catch (Exception e) {
            return "";
        }
    }

    public String encryptWithKey(Context context, String transformation, String text, PublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return encodeBase64(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
