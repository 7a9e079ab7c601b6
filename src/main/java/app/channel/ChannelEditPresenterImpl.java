/*
 * Validates and saves a channel form, acting both as the presenter and as the listener for the
 * save result. setChannel picks the mode: a channel with a non-empty id fills the form and turns
 * on edit mode, while null or an id-less channel leaves creation mode. saveChannel trims and
 * checks the input, copies it into the channel and hands itself to ChannelApi. When the save
 * succeeds, onChannelSelected stores the channel and tells the view. setChannel should run before
 * saveChannel, because editMode changes which checks apply and which success path follows.
 */
package app.channel;

import android.text.TextUtils;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.model.tab_video.Channel;

import app.inject2.BaseListView;

import app.tabvideo.listener.ChannelActionListener;

import app.channel.api.ChannelApi;

import music.MusicStateManager;

public class ChannelEditPresenterImpl implements ChannelEditPresenter, ChannelActionListener {

    private ChannelEditView view;
    private ChannelApi channelModel;
    private Channel channel;
    private boolean editMode = false;
    private MusicStateManager repository;
    private VideoActions channelManager;

    public ChannelEditPresenterImpl(ApplicationController application, BaseListView view) {
        // The view passed in must implement ChannelEditView; otherwise this cast throws a
        // ClassCastException.
        this.view = (ChannelEditView) view;
        channelModel = application.getPushFacade().getService();
        repository = application.getPushFacade().getCache();
        channelManager = application.getPushFacade().getUtils();
    }

    @Override
    public void onCancel() {
        view.finish2();
    }

    @Override
    public void onKeywordChanged(String s) {
    }

    @Override
    public void saveChannel(String name, String desc, String uri, boolean changedImage) {
        // name and desc must be non-null, since trim() on null throws a NullPointerException.
        name = name.trim();
        desc = desc.trim();
        // Creating a channel requires a chosen image, while editing may keep the existing one. For
        // example, a new channel with changedImage false stops here with the avatar error.
        if (!editMode && !changedImage) {
            view.showError(R.string.avatarChannelNotEmpty);
            return;
        }

        if (name.isEmpty()) {
            view.showError(R.string.nameChannelNotEmpty);
            return;
        }
        if (desc.isEmpty()) {
            view.showError(R.string.desChannelNotEmpty);
            return;
        }
        // In creation mode setChannel may have received null, so a new channel is started here.
        if (channel == null) {
            channel = new Channel();
        }
        channel.setName(name);
        channel.setDescription(desc);
        // The image URL is replaced only when a new image was picked, so an edit keeps the stored
        // URL.
        if (changedImage) {
            channel.setUrlImage(uri);
        }
        view.hideLoading();
        // Passing this as the listener routes the saved result back into onChannelSelected.
        channelModel.saveChannel(changedImage, channel, this);
    }

    @Override
    public void setChannel(Channel channel) {
        this.channel = channel;
        if (channel == null || TextUtils.isEmpty(channel.getId())) {
            return;
        }
        // Only a channel that already has an id switches the presenter into edit mode.
        editMode = true;
        view.showLoading();
        view.resetForm();
        view.showImage(channel.getUrlImage());
        view.showCover(channel.getUrlImageCover());
        view.showName(channel.getName());
        view.showDescription(channel.getDescription());
    }

    @Override
    public void onChannelSelected(Channel channel) {
        // editMode, set earlier by setChannel, decides whether the cache updates an existing entry
        // or adds a new one, and which success screen the view shows.
        channelManager.saveMyChannel(channel);
        //chanel khi save thanh cong
        if (editMode) {
            repository.updateChannel(channel);
            view.showSaveSuccess();
        } else {
            repository.addChannel(channel);
            view.showSavedChannel(channel);
        }
    }
}
