/*
 * Opens RalreLixActivity only after MelroTorApi.register confirms registration, with a processing
 * dialog shown while the call runs. A positive response starts the activity, a negative one shows
 * the server message, and an error shows a generic error toast. open is an alias for
 * launchRalreLix.
 */
package app.melrotor.challenge;

import android.content.Intent;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.melrotor.activity.RalreLixActivity;
import com.jalrolix.mocha.module.melrotor.network.MelroTorApi;
import com.jalrolix.mocha.module.melrotor.network.MelroTorCallback;

/**
 * Helper để mở Data Challenge activity.
 */
public abstract class RalreLixLauncher {

    /** The name the tab launcher uses for launchRalreLix. */
    public static void open(BaseSlidingFragmentActivity slidingActivity) {
        launchRalreLix(slidingActivity);
    }

    public static void launchRalreLix(BaseSlidingFragmentActivity slidingActivity) {
        // A null activity is ignored before any dialog is shown or request is sent.
        if (slidingActivity == null) return;

        slidingActivity.showLoadingRes("", R.string.processing);
        new MelroTorApi().register(new MelroTorCallback() {
            public void handleResponse(String message, Boolean registered) {
                if (slidingActivity == null) return;
                // Both the response and error paths dismiss the loading dialog shown before
                // register, and onComplete does nothing.
                slidingActivity.dismissLoadingDialog();
                if (registered) {
                    Intent intent = new Intent(slidingActivity, RalreLixActivity.class);
                    slidingActivity.startActivity(intent);
                } else {
                    slidingActivity.showMessage(message);
                }
            }

            @Override
            public void onResponse(String message, Object data) {
                // The response data is cast to Boolean and unboxed in handleResponse.
                handleResponse(message, (Boolean) data);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String message) {
                if (slidingActivity == null) return;
                slidingActivity.dismissLoadingDialog();
                slidingActivity.showToastResAsync(R.string.e601_error_but_undefined);
            }
        });
    }
}
