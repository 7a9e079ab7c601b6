package topmoney;

import androidx.fragment.app.Fragment;

/**
 * The subscribed (top money upload) channel list as the subscribe-channel activity hosts it.
 */
public interface SubscribedChannelFragment {
    Fragment getFragment();
}
