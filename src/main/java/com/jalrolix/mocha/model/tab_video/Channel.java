/*
 * Holds one channel as plain mutable state, read and written through getters and setters with no
 * checks, so any String may be null and the counts stay 0 until set. Besides the accessors, two
 * members make channels. clone gives an independent copy. convertFromChannelOnMedia builds a
 * partial channel from a feed item's short form and leaves every field that form lacks at its
 * default.
 */
package com.jalrolix.mocha.model.tab_video;

import java.io.Serializable;

/**
 * A video channel: its name, images and description, the follower and video counts, whether the
 * user follows it or owns it, and when it last published a video. Filled from the video backend's
 * channel JSON (see VideoApiImpl.parseChannel) and handed between screens as an extra.
 */
public class Channel implements Serializable, Cloneable, ui.adapter.BaseItemAdapter.ItemInfo {

    /** Kinds of channel, as the backend's "type" field numbers them. */
    public enum TypeChanel {
        /**
         * The only constant. Its VALUE, 0, is what typeChannel holds until setTypeChannel is
         * called.
         */
        TYPE_DEFAULT(0);

        /**
         * Kept as an explicit field rather than taken from ordinal(), so the stored number stays
         * fixed if constants are later added or reordered.
         */
        public final int VALUE;

        TypeChanel(int value) {
            this.VALUE = value;
        }
    }

    private String id;
    private String name;
    private String url;
    private String urlImage;
    private String urlImageCover;
    private String description;
    private String packageAndroid;
    private String textTotalPoint;
    private String createdDate;
    private boolean isFollow;
    /**
     * False on a new channel. convertFromChannelOnMedia does not copy it, so a channel built there
     * never reads as the user's own until setMyChannel(true) is called.
     */
    private boolean isMyChannel;
    private boolean haveNewVideo;
    private int numFollow;
    private int numVideo;
    /**
     * Starts at TYPE_DEFAULT.VALUE, which is 0, so an unset channel and a default-typed one hold
     * the same number.
     */
    private int typeChannel = TypeChanel.TYPE_DEFAULT.VALUE;
    private int isOfficial;
    private int hasFilmGroup;
    private long lastPublishVideo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getUrlImageCover() {
        return urlImageCover;
    }

    public void setUrlImageCover(String urlImageCover) {
        this.urlImageCover = urlImageCover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackageAndroid() {
        return packageAndroid;
    }

    public void setPackageAndroid(String packageAndroid) {
        this.packageAndroid = packageAndroid;
    }

    public String getTextTotalPoint() {
        return textTotalPoint;
    }

    public void setTextTotalPoint(String textTotalPoint) {
        this.textTotalPoint = textTotalPoint;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isMyChannel() {
        return isMyChannel;
    }

    public void setMyChannel(boolean myChannel) {
        isMyChannel = myChannel;
    }

    public boolean isHaveNewVideo() {
        return haveNewVideo;
    }

    public void setHaveNewVideo(boolean haveNewVideo) {
        this.haveNewVideo = haveNewVideo;
    }

    public int getNumFollow() {
        return numFollow;
    }

    /** Same count as {@link #getNumFollow()}, under the backend's "numfollow" spelling. */
    public int getNumfollow() {
        return numFollow;
    }

    public void setNumFollow(int numFollow) {
        this.numFollow = numFollow;
    }

    public int getNumVideo() {
        return numVideo;
    }

    public void setNumVideo(int numVideo) {
        this.numVideo = numVideo;
    }

    public void setTypeChannel(int typeChannel) {
        this.typeChannel = typeChannel;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setHasFilmGroup(int hasFilmGroup) {
        this.hasFilmGroup = hasFilmGroup;
    }

    public long getLastPublishVideo() {
        return lastPublishVideo;
    }

    public void setLastPublishVideo(long lastPublishVideo) {
        this.lastPublishVideo = lastPublishVideo;
    }

    /** A field-by-field copy. */
    @Override
    public Channel clone() throws CloneNotSupportedException {
        // Every field is a primitive or an immutable String, so this field-by-field copy shares
        // nothing changeable with the original. The exception cannot occur here because the class
        // implements Cloneable.
        return (Channel) super.clone();
    }

    /** The full channel made from the short form a feed item carries. */
    public static Channel convertFromChannelOnMedia(com.jalrolix.mocha.database.model.onmedia.ChannelOnMedia channelOnMedia) {
        // A new Channel is returned even for null input, so callers always get an object; in that
        // case its id and name are null.
        Channel channel = new Channel();
        if (channelOnMedia == null) return channel;
        channel.setId(channelOnMedia.getId());
        channel.setName(channelOnMedia.getName());
        channel.setUrlImage(channelOnMedia.getAvatarUrl());
        channel.setUrlImageCover(channelOnMedia.getCoverUrl());
        // Only the id, name, the two images, the follower count and the follow flag carry over.
        // Description, video count, type and the rest keep their defaults.
        channel.setNumFollow(channelOnMedia.getNumFollow());
        channel.setFollow(channelOnMedia.isFollow());
        return channel;
    }
}
