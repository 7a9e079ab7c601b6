/*
 * requestEach builds a Request, and subscribe runs the check. Permissions already granted go
 * straight to the consumer, and the rest are handed to one headless RequestFragment kept in the
 * activity under a fixed tag. The fragment serves one system request at a time: it queues any
 * request made while another is pending and starts the next one once a result arrives. Nothing
 * happens for a null or finishing activity or a null consumer.
 */
package com.jalrolix.mocha.helper;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import permissions.PermissionResult;

/**
 * Asks for runtime permissions from any FragmentActivity without the activity having to route
 * onRequestPermissionsResult: a headless fragment makes the request and reports every permission
 * to the consumer as a PermissionResult (name, granted, whether the system would show a
 * rationale). Permissions already granted are reported at once.
 */
public class PermissionRequester {

    /** Receives one PermissionResult per requested permission. */
    public interface ResultConsumer {
        void accept(Object result);
    }

    /** The pending request; subscribe starts it. */
    public final class Request {
        private final String[] permissions;

        private Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void subscribe(ResultConsumer consumer) {
            request(permissions, consumer);
        }
    }

    private static final String TAG = "PermissionRequester";
    private static final String FRAGMENT_TAG = "PermissionRequester.fragment";
    private final FragmentActivity activity;
    private boolean logging;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public Request requestEach(String... permissions) {
        // A null array becomes an empty one, so subscribe reports nothing and adds no fragment.
        return new Request(permissions == null ? new String[0] : permissions);
    }

    private void request(String[] permissions, ResultConsumer consumer) {
        if (activity == null || activity.isFinishing() || consumer == null) {
            return;
        }
        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                consumer.accept(new PermissionResult(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        // Below Android 6.0 there are no runtime requests, so a permission not held cannot be
        // asked for. It is reported as denied with no rationale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (String permission : missing) {
                consumer.accept(new PermissionResult(permission, false, false));
            }
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // Reusing the tagged fragment means every request from this activity shares one fragment
        // and its queue.
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment before the request call below, which needs it added.
            // Allowing state loss lets this run even after the activity has saved its state.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        if (logging) {
            Log.d(TAG, "requesting " + missing);
        }
        fragment.request(missing.toArray(new String[0]), consumer);
    }

    /** The headless fragment that owns the system request and its result. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private ResultConsumer consumer;
        private final java.util.ArrayDeque<String[]> queuedPermissions = new java.util.ArrayDeque<>();
        private final java.util.ArrayDeque<ResultConsumer> queuedConsumers = new java.util.ArrayDeque<>();

        void request(String[] permissions, ResultConsumer consumer) {
            // A request is already in flight, so this one waits. Its permissions and consumer go
            // into two queues that are always polled together.
            if (this.consumer != null) {
                queuedPermissions.add(permissions);
                queuedConsumers.add(consumer);
                return;
            }
            this.consumer = consumer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || consumer == null) {
                return;
            }
            ResultConsumer target = consumer;
            // Cleared before reporting, so a consumer that asks again from inside accept starts
            // its request at once instead of being queued.
            consumer = null;
            for (int i = 0; i < permissions.length; i++) {
                // A result array shorter than the permission list, as when the dialog is
                // interrupted, counts the missing entries as denied. The rationale is asked for
                // only when a permission is denied.
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                target.accept(new PermissionResult(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            // If a consumer already started a new request while being told its results, the queue
            // waits for that request's result.
            if (consumer == null && !queuedConsumers.isEmpty()) {
                request(queuedPermissions.poll(), queuedConsumers.poll());
            }
        }
    }
}
