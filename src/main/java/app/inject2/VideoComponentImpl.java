/*
 * Builds the video-screen graph from one VideoModule and the application-wide AppComponent, then
 * fills screens through per-screen injector helpers. Two shared providers are made first: one
 * reads the controller from AppComponent, and one yields the module's owner. The presenter
 * factories are built from them and wrapped with DoubleCheckProvider. Each inject method calls a
 * fill method, which gets values from these providers or straight from AppComponent getters and
 * passes them to static setters on the screen. The two detail-screen inject methods skip the
 * providers and build a new presenter per call.
 */
package app.inject2;

import app.channel.ChannelEditPresenter;
import app.inject.DoubleCheckProvider;
import app.inject.Preconditions;
import app.video.upload.UploadPresenter;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.activity.createChannel.CreateChannelActivityInjector;
import com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo.UploadVideoActivity;
import com.jalrolix.mocha.ui.tabvideo.activity.uploadVideo.UploadVideoActivityHelper;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device.UploadVideoDeviceFragment;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.device.UploadVideoDeviceFragmentInjector;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes.UploadVideoYoutubeFragment;
import com.jalrolix.mocha.ui.tabvideo.fragment.uploadVideo.youtubes.UploadVideoYoutubeFragmentInjector;
import com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.VideoLibraryFragment;
import com.jalrolix.mocha.ui.tabvideo.fragment.videoLibrary.VideoLibraryFragmentInjector;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelActivity;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.SubscribeChannelInjector;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement.ChannelManagementFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.channelManagement.ChannelManagementFragmentBinder;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail.SubscribeChannelFragment;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.detail.SubscribeChannelFragmentHelper;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload.PresenterBinder;
import com.jalrolix.mocha.ui.tabvideo.subscribeChannel.topmoneyupload.TopMoneyUploadFragment;
import video.tab.ChannelListView;
import video.tab.TabVideoView;

import javax.inject.Provider;

public final class VideoComponentImpl
  implements VideoComponent
{
  /**
   * Yields the VideoModule owner; passed to every factory whose presenter needs the owning list
   * view.
   */
  private Provider activityProvider;
  private Provider channelManagementFragment;
  private Provider channelManagementPresenter;
  /**
   * Reads the controller from AppComponent on each get(); it is not wrapped, so any sharing comes
   * from AppComponent's own provider.
   */
  private Provider controllerProvider;
  private Provider createChannelPresenter;
  private Provider subscribeChannelFragment;
  private Provider subscribeDetailPresenter;
  private Provider topMoneyPresenter;
  private Provider topMoneyUploadFragment;
  private Provider uploadDevicePresenter;
  private Provider uploadYoutubePresenter;
  private Provider videoLibraryPresenter;
  /**
   * Kept because several fill methods read getUtils, getHelper and getVideoApi directly instead of
   * through a provider field.
   */
  private AppComponent appComponent;
  /**
   * Kept for the two detail-screen inject methods, which call VideoModule directly.
   */
  private VideoModule videoModule;
  
  public static VideoComponentBuilder builder()
  {
    return new VideoComponentBuilder();
  }
  
  private void initialize(VideoComponentBuilder builder)
  {
    // Must come first: every presenter factory below takes controllerProvider, and a later
    // assignment would leave them holding null.
    this.controllerProvider = new ApplicationControllerProvider(builder.appComponent);
    // Also assigned before the factories that take it; same reason as the controller provider.
    this.activityProvider = DoubleCheckProvider.wrap(BaseActivityFactory.create(builder.videoModule));
    this.videoLibraryPresenter = DoubleCheckProvider.wrap(VideoLibraryPresenterFactory.create(builder.videoModule, this.controllerProvider, this.activityProvider));
    this.appComponent = builder.appComponent;
    this.videoModule = builder.videoModule;
    this.createChannelPresenter = DoubleCheckProvider.wrap(CreateChannelPresenterFactory.create(builder.videoModule, this.controllerProvider, this.activityProvider));
    this.uploadDevicePresenter = DoubleCheckProvider.wrap(UploadDevicePresenterFactory.create(builder.videoModule, this.controllerProvider, this.activityProvider));
    this.uploadYoutubePresenter = DoubleCheckProvider.wrap(YoutubePresenterFactory.create(builder.videoModule, this.controllerProvider, this.activityProvider));
    this.subscribeChannelFragment = DoubleCheckProvider.wrap(SubscribeChannelFactory.create(builder.videoModule));
    this.channelManagementFragment = DoubleCheckProvider.wrap(ChannelManagementFactory.create(builder.videoModule));
    this.topMoneyUploadFragment = DoubleCheckProvider.wrap(TopMoneyUploadFactory.create(builder.videoModule));
    this.subscribeDetailPresenter = DoubleCheckProvider.wrap(SubscribeDetailPresenterFactory.create(builder.videoModule, this.controllerProvider));
    // Set for injectChannelManagement; the channel-management view itself comes from
    // channelManagementFragment.
    this.channelManagementPresenter = DoubleCheckProvider.wrap(ChannelManagePresenterFactory.create(builder.videoModule, this.controllerProvider));
    this.topMoneyPresenter = DoubleCheckProvider.wrap(TopMoneyPresenterFactory.create(builder.videoModule, this.controllerProvider));
  }
  
  /**
   * The presenter comes from the wrapped provider, so DoubleCheckProvider decides whether repeated
   * injections share one presenter.
   */
  private ChannelManagementFragment fillChannelManagement(ChannelManagementFragment fragment)
  {
    ChannelManagementFragmentBinder.bindAdapter(fragment, (channelmanage.ChannelManagementPresenter)this.channelManagementPresenter.get());
    return fragment;
  }
  
  /**
   * Sets three values: a presenter from this component, then utils and helper from AppComponent.
   * Each AppComponent value is checked with Preconditions.checkNotNull, with a component-method
   * message.
   */
  private CreateChannelActivity fillCreateChannel(CreateChannelActivity activity)
  {
    CreateChannelActivityInjector.setPresenter(activity, (ChannelEditPresenter)this.createChannelPresenter.get());
    CreateChannelActivityInjector.setChannelHelper(activity, Preconditions.checkNotNull(this.appComponent.getUtils(), "Cannot return null from a non-@Nullable component method"));
    CreateChannelActivityInjector.setImageLoader(activity, Preconditions.checkNotNull(this.appComponent.getHelper(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }
  
  /**
   * Sets the three child views. Each comes from a VideoModule method that constructs a new
   * fragment, read through its wrapped provider.
   */
  private SubscribeChannelActivity fillSubscribeChannel(SubscribeChannelActivity activity)
  {
    SubscribeChannelInjector.setChannelFragment(activity, (ChannelListView)this.subscribeChannelFragment.get());
    SubscribeChannelInjector.setManagementFragment(activity, (channelmanage.ChannelManagementView)this.channelManagementFragment.get());
    SubscribeChannelInjector.setSubscribedFragment(activity, (topmoney.SubscribedChannelFragment)this.topMoneyUploadFragment.get());
    return activity;
  }
  
  private SubscribeChannelFragment fillSubscribeDetail(SubscribeChannelFragment fragment)
  {
    SubscribeChannelFragmentHelper.setPresenter(fragment, (TabVideoView)this.subscribeDetailPresenter.get());
    return fragment;
  }
  
  private TopMoneyUploadFragment fillTopMoneyUpload(TopMoneyUploadFragment fragment)
  {
    PresenterBinder.bindPresenter(fragment, (topmoney.TopMoneyPresenter)this.topMoneyPresenter.get());
    return fragment;
  }
  
  /**
   * Sets only AppComponent values; no VideoModule provider is read.
   */
  private UploadVideoActivity fillUploadVideo(UploadVideoActivity activity)
  {
    UploadVideoActivityHelper.setVideoApi(activity, Preconditions.checkNotNull(this.appComponent.getVideoApi(), "Cannot return null from a non-@Nullable component method"));
    UploadVideoActivityHelper.setCategoryManager(activity, Preconditions.checkNotNull(this.appComponent.getUtils(), "Cannot return null from a non-@Nullable component method"));
    return activity;
  }
  
  /**
   * Combines a presenter built by this component with the video API from AppComponent.
   */
  private UploadVideoDeviceFragment fillUploadDevice(UploadVideoDeviceFragment fragment)
  {
    UploadVideoDeviceFragmentInjector.setPresenter(fragment, (UploadPresenter)this.uploadDevicePresenter.get());
    UploadVideoDeviceFragmentInjector.setVideoModel(fragment, Preconditions.checkNotNull(this.appComponent.getVideoApi(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }
  
  /**
   * The cast targets the upload2 UploadPresenter, which is a different type from the device-upload
   * one.
   */
  private UploadVideoYoutubeFragment fillUploadYoutube(UploadVideoYoutubeFragment fragment)
  {
    UploadVideoYoutubeFragmentInjector.setPresenter(fragment, (app.video.upload2.UploadPresenter)this.uploadYoutubePresenter.get());
    return fragment;
  }
  
  /**
   * Sets a library presenter built from the controller and owner, then utils from AppComponent.
   */
  private VideoLibraryFragment fillVideoLibrary(VideoLibraryFragment fragment)
  {
    VideoLibraryFragmentInjector.setPresenter(fragment, (mvp.VideoLibraryPresenter)this.videoLibraryPresenter.get());
    VideoLibraryFragmentInjector.setActionHelper(fragment, Preconditions.checkNotNull(this.appComponent.getUtils(), "Cannot return null from a non-@Nullable component method"));
    return fragment;
  }
  
  @Override
  public void injectUploadDevice(UploadVideoDeviceFragment fragment)
  {
    fillUploadDevice(fragment);
  }
  
  @Override
  public void injectSubscribeChannel(SubscribeChannelActivity activity)
  {
    fillSubscribeChannel(activity);
  }
  
  @Override
  public void injectUploadVideo(UploadVideoActivity activity)
  {
    fillUploadVideo(activity);
  }
  
  @Override
  public void injectVideoLibrary(VideoLibraryFragment fragment)
  {
    fillVideoLibrary(fragment);
  }
  
  @Override
  public void injectTopMoneyUpload(TopMoneyUploadFragment fragment)
  {
    fillTopMoneyUpload(fragment);
  }
  
  @Override
  public void injectSubscribeDetail(SubscribeChannelFragment fragment)
  {
    fillSubscribeDetail(fragment);
  }
  
  @Override
  public void injectCreateChannel(CreateChannelActivity activity)
  {
    fillCreateChannel(activity);
  }
  
  @Override
  public void injectChannelManagement(ChannelManagementFragment fragment)
  {
    fillChannelManagement(fragment);
  }
  
  @Override
  public void injectUploadYoutube(UploadVideoYoutubeFragment fragment)
  {
    fillUploadYoutube(fragment);
  }
  
  /**
   * Private, so instances come only from VideoComponentBuilder.build after both required inputs
   * are present.
   */
  private VideoComponentImpl(VideoComponentBuilder builder)
  {
    initialize(builder);
  }
  
  /**
   * Builds a new presenter on each call instead of reading a wrapped provider. VideoModule casts
   * the owner to VideoDetailView, so this fails with ClassCastException unless the module's owner
   * implements it.
   */
  @Override
  public void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailFragment fragment)
  {
    com.jalrolix.mocha.ui.tabvideo.playVideo.videoDetail.VideoDetailFragmentInjector.setPresenter(fragment,
        this.videoModule.provideVideoDetailPresenter((ApplicationController)this.controllerProvider.get()));
  }

  /**
   * Same pattern as the video detail case, but the owner must implement MovieDetailView.
   */
  @Override
  public void inject(com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragment fragment)
  {
    com.jalrolix.mocha.ui.tabvideo.playVideo.movieDetail.MovieDetailFragmentInjector.setPresenter(fragment,
        this.videoModule.provideMovieDetailPresenter((ApplicationController)this.controllerProvider.get()));
  }

  /**
   * Collects the two required inputs; setters are chainable and reject null when called.
   */
  public static final class VideoComponentBuilder
  {
    private VideoModule videoModule;
    private AppComponent appComponent;
    
    public VideoComponentBuilder setVideoModule(VideoModule videoModule)
    {
      this.videoModule = Preconditions.checkNotNull(videoModule);
      return this;
    }
    
    public VideoComponentBuilder setAppComponent(AppComponent appComponent)
    {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
    
    public VideoComponent build()
    {
      // videoModule is checked before appComponent, so when both are missing the message names
      // VideoModule.
      if (this.videoModule == null) {
        throw new IllegalStateException(VideoModule.class.getCanonicalName() + " must be set");
      }
      if (this.appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VideoComponentImpl(this);
    }
    
    private VideoComponentBuilder() {}
  }
  
  /**
   * Adapts AppComponent.getController to the Provider interface so factories can take the
   * controller the same way they take any other provider.
   */
  private static class ApplicationControllerProvider
    implements Provider
  {
    private final AppComponent appComponent;
    
    ApplicationControllerProvider(AppComponent appComponent)
    {
      this.appComponent = appComponent;
    }
    
    @Override
    public ApplicationController get()
    {
      // Calls the component on every get(); no value is stored here.
      return Preconditions.checkNotNull(this.appComponent.getController(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
