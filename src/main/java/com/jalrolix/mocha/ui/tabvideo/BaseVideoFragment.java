package com.jalrolix.mocha.ui.tabvideo;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;

/**
 * Base of the video and movie detail screens: holds the hosting activity while attached (null
 * after detach, which the screens check before acting) and the application.
 */
public abstract class BaseVideoFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected BaseSlidingFragmentActivity activity;
    protected ApplicationController application;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
        }
        application = ApplicationController.getInstance();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }
}
