/*
 * Callbacks for a sliding fragment activity attaching or detaching, plus an argument-less onClear
 * signal.
 */
package app.callback2;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

public interface ActivityAttachListener {
    public void onAttach(BaseSlidingFragmentActivity activity);
    public void onDetach(BaseSlidingFragmentActivity activity);
    public void onClear();
}
