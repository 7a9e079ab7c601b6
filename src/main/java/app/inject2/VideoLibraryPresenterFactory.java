/*
 * Supplies the video library presenter. Each get() reads the controller and the owning
 * BaseListView from two injected providers. VideoModule then builds a VideoLibraryPresenterImpl
 * from both, and VideoComponentImpl wraps this provider and sets the result on the library
 * fragment.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

public final class VideoLibraryPresenterFactory
  implements ScopedProvider
{
  private final Provider activityProvider;
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public VideoLibraryPresenterFactory(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
    this.activityProvider = activityProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    return new VideoLibraryPresenterFactory(videoModule, controllerProvider, activityProvider);
  }
  
  @Override
  public mvp.VideoLibraryPresenter get()
  {
    // The casts are needed because both fields are raw Provider types. The controller is read
    // first, then the owner, before either reaches VideoModule.
    return Preconditions.checkNotNull(this.module.provideVideoLibraryPresenter((ApplicationController)this.controllerProvider.get(), (BaseListView)this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
