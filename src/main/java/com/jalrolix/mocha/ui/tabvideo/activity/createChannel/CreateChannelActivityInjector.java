/*
 * Each setter writes one dependency directly into the matching package-private field of a
 * CreateChannelActivity instance, which is why it shares that class's package. No setter checks
 * for null, so passing null clears the field.
 */
package com.jalrolix.mocha.ui.tabvideo.activity.createChannel;

import config.ConfigHolder;

import com.jalrolix.mocha.common.utils.VideoActions;

import app.channel.ChannelEditPresenter;

/**
 * Static setters used to inject dependencies into {@link CreateChannelActivity}.
 */
public abstract class CreateChannelActivityInjector {

    public static void setPresenter(CreateChannelActivity instance, ChannelEditPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setImageLoader(CreateChannelActivity instance, ConfigHolder imageLoader) {
        instance.imageLoader = imageLoader;
    }


    public static void setChannelHelper(CreateChannelActivity instance, VideoActions channelHelper) {
        instance.channelHelper = channelHelper;
    }
}
