/*
 * Static setters that fill the fragment's package-private presenter and actionHelper fields, which
 * the fragment never assigns itself.
 */
package com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary;

import com.jalrolix.mocha.common.utils.VideoActions;

import mvp.VideoLibraryPresenter;

public abstract class VideoLibraryFragmentInjector {

    public static void setPresenter(VideoLibraryFragment fragment, VideoLibraryPresenter presenter){
        fragment.presenter = presenter;
    }

    public static void setActionHelper(VideoLibraryFragment fragment, VideoActions actions){
        fragment.actionHelper = actions;
    }
}
