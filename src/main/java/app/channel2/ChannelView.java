/*
 * Presenter actions a ChannelHost screen can call: two loads and moveChannel.
 */
package app.channel2;

import app.base4.Presenter;

public interface ChannelView extends Presenter {
    void loadFollowing();
    void loadRecommended();
    void moveChannel(int from, int to);
}
