/*
 * Holds one ChatThread with per-row view state: a progress value, a list position, an optional
 * ImageView and a selected flag. That one selected field also serves as the force-regenerate
 * signal, so setSelected, isSelected, isForceRegenerate and markDone all read or write the same
 * value.
 */
package com.jalrolix.mocha.helper;

import android.widget.ImageView;

import com.jalrolix.mocha.database.model.ChatThread;

public class ListItemHolder {
    private int progress, position;
    private ImageView imageView;
    private ChatThread item;
    private boolean selected;

    public ListItemHolder(ChatThread item){
        this.item = item;
    }

    /**
     * Drops only the view reference; getImageView returns null until setImageView is called again.
     */
    public void clearImageView(){
        imageView = null;
    }

    /***** getter **************************************/
    public int getProgress() {
        return progress;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ChatThread getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }

    /***** setter **************************************/

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // The selected flag marks a request that must draw the avatar again even when nothing changed.
    public boolean isForceRegenerate() {
        return selected;
    }

    /** The request has been handled. */
    public void markDone() {
        // Clears the same field isSelected reports, so after markDone the holder also reads as not
        // selected.
        selected = false;
    }
}
