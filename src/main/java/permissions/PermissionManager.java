package permissions;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import functions.PermissionResultConsumer;

/**
 * Checks and asks for runtime permissions from an activity. A request reports one
 * PermissionResult per permission: granted ones at once, the others after the system dialog,
 * through a small fragment without a view that receives the dialog's answer.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final String FRAGMENT_TAG = "permissions.PermissionManager.RequestFragment";

    private final FragmentActivity activity;
    private boolean logging;

    public PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** A request for the permissions; nothing is asked until it is subscribed to. */
    public Request requestEach(String... permissions) {
        return new Request(permissions);
    }

    /** Permissions to ask for, reported to the subscriber one by one. */
    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void subscribe(PermissionResultConsumer<PermissionResult> consumer) {
            java.util.ArrayList<String> missing = new java.util.ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    consumer.accept(new PermissionResult(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return;
            }
            if (logging) {
                Log.d(TAG, "requesting " + missing);
            }
            requestFragment().request(missing.toArray(new String[0]), consumer);
        }
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Fragment without a view that asks the system for permissions and hands on the answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PermissionResultConsumer<PermissionResult> consumer;

        void request(String[] permissions, PermissionResultConsumer<PermissionResult> consumer) {
            this.consumer = consumer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || consumer == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                consumer.accept(new PermissionResult(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            consumer = null;
        }
    }
}
