/*
 * Base presenter for video list screens: it pulls its collaborators from the application's
 * AppComponent, registers itself for listener callbacks, and routes user actions on a video to one
 * overridable hook. The like, comment, save and watch-later callbacks each map to a VideoAction
 * and call performAction, which does nothing here, so subclasses put the real work there. The
 * presenter must be disposed when its screen goes away: dispose drops pending Rx subscriptions,
 * unregisters the presenter and releases the view.
 */
package app.inject2;

import config.ConfigHolder;
import app.channel.api.ChannelApi;
import music.MusicStateManager;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.model.tab_video.Channel;
import com.jalrolix.mocha.model.tab_video.Video;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import listener.ActionListener;
import app.listener.ChannelActionListener;
import app.listener.ContactChangeListener;

public abstract class AbstractVideoPresenter implements Disposable, ContactChangeListener, ChannelActionListener, ActionListener {

    /**
     * The four callbacks below route to LIKE, COMMENT, SAVE and WATCH_LATER; this class routes
     * nothing to SHARE.
     */
    public enum VideoAction {LIKE, SHARE, COMMENT, WATCH_LATER, SAVE}

    protected BaseListView view;
    protected ConfigHolder dataManager;
    protected ChannelApi repository;
    protected MusicStateManager listenerManager;
    protected VideoCallback videoApi;
    protected ApplicationController appController;
    protected VideoActions videoUtils;
    protected CompositeDisposable disposables;
    protected int pageState;
    protected int pageLimit;

    /**
     * appController must be non-null and hold its AppComponent. Every field is filled from that
     * component before the last line registers the presenter, so callbacks never see unset fields.
     */
    public AbstractVideoPresenter(BaseListView view, ApplicationController appController) {
        AppComponent component = appController.getAppComponent();
        this.view = view;
        this.appController = appController;
        this.listenerManager = component.getCache();
        this.repository = component.getService();
        this.dataManager = component.getHelper();
        this.videoApi = component.getVideoApi();
        this.videoUtils = component.getUtils();
        // pageState takes the screen width and pageLimit the screen height, as VideoActions
        // reports them.
        this.pageState = videoUtils.getScreenWidth();
        this.pageLimit = videoUtils.getScreenHeight();
        this.disposables = new CompositeDisposable();
        this.listenerManager.addListener(this);
    }

    @Override
    public void dispose() {
        if (disposables != null) disposables.dispose();
        if (listenerManager != null) listenerManager.removeListener(this);
        // After dispose the view is null, so any code reached from a late callback must check it
        // before use.
        view = null;
    }

    @Override
    public void onChannelFollow(Channel channel) {

    }

    @Override
    public void onChannelUnfollow(Channel channel) {

    }

    @Override
    public void onChannelSelect(Channel channel) {

    }

    @Override
    public void onLike(Video video) {
        performAction(video, VideoAction.LIKE);
    }

    @Override
    public void onComment(Video video) {
        performAction(video, VideoAction.COMMENT);
    }

    @Override
    public void onSave(Video video) {
        performAction(video, VideoAction.SAVE);
    }

    @Override
    public void onWatchLater(Video video) {
        performAction(video, VideoAction.WATCH_LATER);
    }

    @Override
    public void onRefresh() {

    }

    protected void performAction(Video video, VideoAction action) {
    }
}
