/*
 * Operations the channel edit presenter drives: filling the form from an existing channel, loading
 * indicators, errors given as string resource ids, and reporting a finished save.
 */
package app.channel;

import com.jalrolix.mocha.model.tab_video.Channel;

import app.inject2.BaseListView;

public interface ChannelEditView extends BaseListView {
    void resetForm();

    void hideLoading();

    void finish2();

    void showSaveSuccess();

    void showError(int resId);

    void showImage(String uri);

    void showCover(String uri);

    void showLoading();

    void showName(String name);

    void showDescription(String description);

    void showSavedChannel(Channel channel);
}
