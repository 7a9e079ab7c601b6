/*
 * Starts a fingerprint scan bound to an AES key kept in the Android keystore. startAuthentication
 * checks for a sensor, the permission, enrolled fingerprints and a secure lock screen, and returns
 * without a word if any is missing. It then generates the key, sets up an encrypting cipher with
 * it and hands the cipher to FingerprintManagerCompat. createKey must run before initCipher,
 * because it sets the keyStore field that initCipher reads the key from. The signal of the last
 * started scan is kept for cancelAuthentication, and the outcome reaches the caller only through
 * the supplied callback.
 */
package security.fingerprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.jalrolix.mocha.util.Logger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintHelper {

    private static final String TAG = "d";
    /**
     * Signal of the most recent scan; null until a startAuthentication call passes every check.
     */
    CancellationSignal cancellationSignal;
    /**
     * The cipher is set by initCipher and the keyStore by createKey, and both are replaced on each
     * start.
     */
    private Cipher cipher;
    private KeyStore keyStore;

    /**
     * When a check fails, this returns without calling the callback, so the caller sees no result
     * at all.
     */
    public void startAuthentication(Context context, FingerprintManagerCompat.AuthenticationCallback authenticationCallback) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (!fingerprintManager.isHardwareDetected()) {
            // no fingerprint sensor present or fingerprint is switched off
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            // application is not granted to use fingerprint
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            // at least one fingerprint must be registered to use fingerprint authentication
            return;
        }

        if (!keyguardManager.isKeyguardSecure()) {
            // settings security must have lock screen enabled to use fingerprint authentication
            return;
        }

        // Generates a key under the same alias on each start. Because it requires user
        // authentication, the cipher can be used only through a successful scan.
        createKey();
        FingerprintManagerCompat.CryptoObject cryptoObject = null;
        // If the cipher cannot be initialized, for example because there is no key under the
        // alias, the attempt ends with no scan.
        if (initCipher()) {
            cryptoObject = new FingerprintManagerCompat.CryptoObject(cipher);
        } else {
            return;
        }

        cancellationSignal = new CancellationSignal();
        authenticate(context, fingerprintManager, cryptoObject, cancellationSignal, authenticationCallback);
    }

    /**
     * Does nothing before the first scan has started, and any exception from cancel is ignored.
     */
    public void cancelAuthentication() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false, after logging, when the key cannot be loaded or the cipher rejects it. A
     * missing AES/CBC/PKCS7 transformation is thrown as a RuntimeException instead. It relies on
     * createKey having set keyStore.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            // Reads the key generated by createKey under the same alias, without a password.
            SecretKey key = (SecretKey) keyStore.getKey("androidHive", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.logErrorWithThrowable(TAG, "Failed to init Cipher", e);
            return false;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Failed to init Cipher", e);
            return false;
        }
    }

    /**
     * Opens the Android keystore and generates an AES key for encrypting and decrypting. Errors
     * from generation are only logged, so initCipher is where a failure shows up.
     */
    protected void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            // The block mode and padding must match the transformation in initCipher, or
            // cipher.init rejects the key.
            keyGenerator.init(new KeyGenParameterSpec
                    .Builder("androidHive",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            Logger.logErrorWithThrowable(TAG, "Failed to generateKey", e);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Failed to generateKey", e);
        }
    }

    /**
     * Checks the permission again because this method is public and can be called without
     * startAuthentication. It passes flags 0 and no handler to the manager.
     */
    public void authenticate(Context context, FingerprintManagerCompat fingerprintManager,
                             FingerprintManagerCompat.CryptoObject crypto,
                             CancellationSignal cancel,
                             FingerprintManagerCompat.AuthenticationCallback callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerprintManager.authenticate(crypto, 0, cancel, callback, null);
    }
}
