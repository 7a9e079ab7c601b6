package ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;

import app.inject2.BaseListView;
import app.inject2.VideoComponent;
import app.inject2.VideoComponentImpl;
import app.inject2.VideoModule;

/**
 * Base of the video, poll and film-tab fragments: the host activity and application, the video
 * injection component, the layout a subclass names, and the state that decides when a page of a
 * pager loads its data.
 */
public class BaseFragment2 extends Fragment implements BaseListView {
    protected BaseSlidingFragmentActivity activity;
    /** The same host, under the name some screens use. */
    protected BaseSlidingFragmentActivity mActivity;
    protected ApplicationController application;
    /** The same application, under the name some screens use. */
    protected ApplicationController mApplication;
    protected Context context;
    protected VideoComponent component;
    /** Between attach and detach. */
    protected boolean active;
    /** Set when a pager has asked for this page. */
    protected boolean fragmentRequested;
    /** Set when this page has been shown in its pager. */
    protected boolean shown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof BaseSlidingFragmentActivity) {
            activity = (BaseSlidingFragmentActivity) context;
            mActivity = activity;
        }
        application = (ApplicationController) context.getApplicationContext();
        mApplication = application;
        component = VideoComponentImpl.builder().setVideoModule(new VideoModule(this))
                .setAppComponent(application.getAppComponent()).build();
        active = true;
    }

    /** The layout this fragment shows; 0 when the subclass builds its view itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called once the view of getLayoutId() exists. */
    protected void onViewReady(View view, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return layoutId == 0 ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        active = false;
        super.onDetach();
    }

    /** A requested page loads once it is visible. */
    protected boolean canLoadData() {
        return fragmentRequested && getUserVisibleHint();
    }

    /** A shown page refreshes once it is visible. */
    protected boolean shouldAutoRefresh() {
        return shown && getUserVisibleHint();
    }
}
