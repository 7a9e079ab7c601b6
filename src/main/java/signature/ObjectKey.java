/*
 * Wraps an object as a key. Its digest input is the object's toString text encoded in
 * OtpDialog.CHARSET, while equals and hashCode delegate to the wrapped object.
 */
package signature;

import a1.OtpDialog;

import java.security.MessageDigest;

import v1.AnalyticsTracker;

public final class ObjectKey implements OtpDialog {
    private final Object object;

    public ObjectKey(Object obj) {
        this.object = AnalyticsTracker.requireNonNull(obj);
    }

    @Override // a1.OtpDialog
    public void updateDigest(MessageDigest messageDigest) {
        // Two wrapped objects with the same toString text but unequal equals produce the same
        // digest bytes, yet compare unequal as keys.
        messageDigest.update(this.object.toString().getBytes(OtpDialog.CHARSET));
    }

    @Override // a1.OtpDialog
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override // a1.OtpDialog
    public int hashCode() {
        return this.object.hashCode();
    }

    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
