/*
 * Defines the contract for a channel list, which reports the selected channel and exposes its
 * hosting Fragment.
 */
package video.tab;

import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.model.tab_video.Channel;

public interface ChannelListView {

    void onChannelSelected(Channel channel);

    Fragment getFragment();
}
