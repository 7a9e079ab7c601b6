/*
 * Base activity for the video screens. On create it builds a VideoComponent from a module tied to
 * this activity and the application's push facade, so subclasses can inject themselves once
 * super.onCreate has returned. isAlive is true between onCreate and onDestroy, and subclasses
 * check it before touching views.
 */
package com.jalrolix.mocha.ui.tabvideo;

import android.os.Bundle;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;

import app.inject2.BaseListView;
import app.inject2.VideoComponent;
import app.inject2.VideoComponentImpl;
import app.inject2.VideoModule;

public class BaseActivity extends BaseSlidingFragmentActivity implements BaseListView {
    protected ApplicationController app2;
    protected boolean isAlive;
    protected VideoComponent component;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app2 = (ApplicationController) getApplication();
        component = VideoComponentImpl.builder().setVideoModule(new VideoModule(this))
                .setAppComponent(app2.getPushFacade()).build();
        isAlive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
    }
}
