/*
 * Provides one shared key that adds nothing to a digest. getInstance returns that instance, and
 * the private constructor prevents any others from being made.
 */
package signature;

import a1.OtpDialog;

import java.security.MessageDigest;

public final class EmptySignature implements OtpDialog {
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    /**
     * Left empty, so combining this key with others leaves their digest bytes exactly as they
     * would be without it.
     */
    @Override // a1.OtpDialog
    public void updateDigest(MessageDigest messageDigest) {
    }

    public String toString() {
        return "EmptySignature";
    }
}
