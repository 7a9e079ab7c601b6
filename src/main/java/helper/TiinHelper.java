package helper;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

/**
 * Helper of the Tiin host activity; the activity makes one when it is created and keeps it for
 * its screens.
 */
public class TiinHelper {
    private final BaseSlidingFragmentActivity activity;

    public TiinHelper(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    public BaseSlidingFragmentActivity getActivity() {
        return activity;
    }
}
