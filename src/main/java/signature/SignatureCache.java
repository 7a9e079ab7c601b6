/*
 * Keeps one key per package name in a process-wide concurrent map, built from the installed
 * package's versionCode. getSignatureKey reads the map, builds a key on a miss and stores it with
 * putIfAbsent, so concurrent first callers end up with the same stored key. If the package info
 * cannot be read, a random UUID string takes the version's place and stays cached for that package
 * name.
 */
package signature;

import a1.OtpDialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class SignatureCache {
    private static final ConcurrentMap CACHE = new ConcurrentHashMap();

    private static PackageInfo getPackageInfo3(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException unused) {
            // the message is built but not used
            new StringBuilder().append("Cannot resolve info for").append(context.getPackageName());
            // A null return tells versionOf to use its random fallback instead of a version
            // number.
            return null;
        }
    }

    private static String versionOf(PackageInfo packageInfo) {
        if (packageInfo != null) {
            // For example, a versionCode of 42 becomes the key text "42".
            return String.valueOf(packageInfo.versionCode);
        }
        // A fresh random value on each call. Because the result is cached, it stays fixed within a
        // process and differs between processes.
        return UUID.randomUUID().toString();
    }

    public static OtpDialog getSignatureKey(Context context) {
        String packageName = context.getPackageName();
        ConcurrentMap concurrentMap = CACHE;
        OtpDialog otpDialog = (OtpDialog) concurrentMap.get(packageName);
        if (otpDialog != null) {
            return otpDialog;
        }
        OtpDialog createSignature = createSignature(context);
        // If another thread stored a key first, its key is returned and the one just built is
        // discarded.
        OtpDialog otpDialog2 = (OtpDialog) concurrentMap.putIfAbsent(packageName, createSignature);
        return otpDialog2 != null ? otpDialog2 : createSignature;
    }

    private static OtpDialog createSignature(Context context) {
        return new ObjectKey(versionOf(getPackageInfo3(context)));
    }
}
