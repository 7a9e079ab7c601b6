package channelmanage;

import androidx.fragment.app.Fragment;

/**
 * The channel management screen as the subscribe-channel activity hosts it.
 */
public interface ChannelManagementView {
    Fragment getFragment();
}
