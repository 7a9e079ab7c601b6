package com.jalrolix.mocha.ui.tabvideo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;

import app.inject2.BaseListView;
import app.inject2.VideoComponent;
import app.inject2.VideoComponentImpl;
import app.inject2.VideoModule;

/**
 * Base of the video and movie detail screens: holds the hosting activity while attached (null
 * after detach, which the screens check before acting), the application and the video component
 * that gives the screen its presenter.
 */
public abstract class BaseVideoFragment extends Fragment implements BaseListView {
    protected final String TAG = getClass().getSimpleName();
    protected BaseSlidingFragmentActivity activity;
    protected ApplicationController application;
    protected VideoComponent component;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
        }
        application = ApplicationController.getInstance();
        component = VideoComponentImpl.builder().setVideoModule(new VideoModule(this))
                .setAppComponent(application.getAppComponent()).build();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
