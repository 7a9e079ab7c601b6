/*
 * Builds a key from the per-package key supplied by SignatureCache plus the current night-mode
 * bits, so the same package gets different keys in light and dark UI. updateDigest feeds the
 * delegate's bytes first and then four bytes of the mode. equals and hashCode compare both fields,
 * which matches what goes into the digest.
 */
package signature;

import a1.OtpDialog;

import android.content.Context;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import v1.HashUtils;

public final class ConfigurationSignature implements OtpDialog {
    private final OtpDialog delegate;
    private final int uiMode;

    /**
     * Private, so instances are created only through forContext.
     */
    private ConfigurationSignature(int i, OtpDialog otpDialog) {
        this.uiMode = i;
        this.delegate = otpDialog;
    }

    public static OtpDialog forContext(Context context) {
        // only the night-mode bits of the ui mode are part of the key
        return new ConfigurationSignature(context.getResources().getConfiguration().uiMode & 48, SignatureCache.getSignatureKey(context));
    }

    @Override // a1.OtpDialog
    public void updateDigest(MessageDigest messageDigest) {
        this.delegate.updateDigest(messageDigest);
        // ByteBuffer writes the int big-endian; for example, a mode of 32 adds the bytes 00 00 00
        // 20 after the delegate's bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
    }

    @Override // a1.OtpDialog
    public boolean equals(Object obj) {
        if (!(obj instanceof ConfigurationSignature)) {
            return false;
        }
        ConfigurationSignature configurationSignature = (ConfigurationSignature) obj;
        // Both parts must match, so two keys for one package still differ when one was made in
        // night mode and the other was not.
        return this.uiMode == configurationSignature.uiMode && this.delegate.equals(configurationSignature.delegate);
    }

    @Override // a1.OtpDialog
    public int hashCode() {
        return HashUtils.hash(this.delegate, this.uiMode);
    }
}
