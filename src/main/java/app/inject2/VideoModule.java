/*
 * Holds the screen that owns a VideoComponent and builds that screen's presenters and child
 * fragments. Each constructor stores its owner as a BaseListView. Presenter methods either cast
 * that owner to the view interface the presenter needs or take a list view as a parameter.
 * Fragment methods construct new fragments without the owner. VideoComponentImpl calls these
 * methods through factories, or directly for the detail presenters, and supplies the controller
 * from AppComponent.
 */
package app.inject2;

import app.channel.ChannelEditPresenter;
import app.channel.ChannelEditPresenterImpl;
import app.video.upload.UploadPresenter;
import app.video.upload.UploadPresenterImpl;
import ui.adapter.BaseFragment2;
import channelmanage.ChannelManagementPresenter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.tabvideo.BaseActivity;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement.ChannelManagementFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail.SubscribeChannelFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload.TopMoneyUploadFragment;
import topmoney.TopMoneyPresenter;
import topmoney.TopMoneyPresenterImpl;
import topmoney.TopMoneyView;
import video.tab.ChannelListView;
import video.tab.TabVideoView;
import video.tab.VideoListView;
import video.tab.VideoTabPresenter;

public class VideoModule
{
  /**
   * Single owner for all presenters from this module; each constructor assigns it, so it is
   * non-null unless a null argument was passed.
   */
  private BaseListView activity;
  
  /**
   * Three constructors accept different owner base types, so a VideoModule can be made for an
   * activity or either fragment base; each stores the owner as the same BaseListView.
   */
  public VideoModule(BaseActivity activity)
  {
    this.activity = activity;
  }
  
  public VideoModule(BaseFragment2 fragment)
  {
    this.activity = fragment;
  }

  public VideoModule(com.jalrolix.mocha.ui.tabvideo.BaseVideoFragment fragment)
  {
    this.activity = fragment;
  }

  /**
   * Requires the owner to implement VideoDetailView.
   */
  com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailPresenter provideVideoDetailPresenter(ApplicationController controller)
  {
    return new com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailPresenterImpl((com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailView)this.activity, controller);
  }

  /**
   * Requires the owner to implement MovieDetailView.
   */
  com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailPresenter provideMovieDetailPresenter(ApplicationController controller)
  {
    return new com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailPresenterImpl((com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailView)this.activity, controller);
  }
  
  /**
   * Casts the owner to ChannelListCallback; the cast fails with ClassCastException unless the
   * owner implements it.
   */
  ChannelManagementPresenter provideChannelManagePresenter(ApplicationController controller)
  {
    return new channelmanage.VideoListCallbacks((managechannel.ChannelListCallback)this.activity, controller);
  }
  
  /**
   * Builds a new fragment on every call, without the owner or controller.
   */
  channelmanage.ChannelManagementView provideChannelManagement()
  {
    return new ChannelManagementFragment();
  }
  
  /**
   * Casts the owner to VideoListView; a VideoModule whose owner does not implement it fails here.
   */
  TabVideoView provideSubscribeDetailPresenter(ApplicationController controller)
  {
    return new VideoTabPresenter((VideoListView)this.activity, controller);
  }
  
  ChannelListView provideSubscribeChannel()
  {
    return new SubscribeChannelFragment();
  }
  
  TopMoneyPresenter provideTopMoneyPresenter(ApplicationController controller)
  {
    return new TopMoneyPresenterImpl((TopMoneyView)this.activity, controller);
  }
  
  topmoney.SubscribedChannelFragment provideTopMoneyUpload()
  {
    return new TopMoneyUploadFragment();
  }
  
  /**
   * Takes the owner as a parameter instead of reading this.activity. VideoComponentImpl passes the
   * value from activityProvider, which is the same stored owner.
   */
  ChannelEditPresenter provideCreateChannelPresenter(ApplicationController controller, BaseListView listView)
  {
    return new ChannelEditPresenterImpl(controller, listView);
  }
  
  /**
   * Returns the stored owner itself, so every caller gets the same object.
   */
  BaseListView getActivity()
  {
    return this.activity;
  }
  
  /**
   * Builds the device-upload presenter from the passed controller and list view; there is no cast,
   * unlike the owner-cast presenters above.
   */
  UploadPresenter provideUploadDevicePresenter(ApplicationController controller, BaseListView listView)
  {
    return new UploadPresenterImpl(controller, listView);
  }
  
  /**
   * Returns the upload2 UploadPresenter, a separate type from the device-upload presenter above.
   */
  app.video.upload2.UploadPresenter provideUploadYoutubePresenter(ApplicationController controller, BaseListView listView)
  {
    return new app.video.upload2.UploadPresenterImpl(controller, listView);
  }
  
  mvp.VideoLibraryPresenter provideVideoLibraryPresenter(ApplicationController controller, BaseListView listView)
  {
    return new mvp.VideoLibraryPresenterImpl(controller, listView);
  }
}
