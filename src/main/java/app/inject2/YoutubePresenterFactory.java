/*
 * Supplies the upload2 UploadPresenter used by the upload-from-URL fragment. Each get() reads the
 * controller and the owning BaseListView from two injected providers. VideoModule then builds the
 * presenter from both, and VideoComponentImpl wraps this provider and sets its result through
 * UploadVideoYoutubeFragmentInjector.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

public final class YoutubePresenterFactory
  implements ScopedProvider
{
  private final Provider activityProvider;
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public YoutubePresenterFactory(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
    this.activityProvider = activityProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    return new YoutubePresenterFactory(videoModule, controllerProvider, activityProvider);
  }
  
  @Override
  public app.video.upload2.UploadPresenter get()
  {
    // Raw Provider fields force both casts. The controller is read before the owner, and the
    // result is passed through Preconditions.checkNotNull.
    return Preconditions.checkNotNull(this.module.provideUploadYoutubePresenter((ApplicationController)this.controllerProvider.get(), (BaseListView)this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
