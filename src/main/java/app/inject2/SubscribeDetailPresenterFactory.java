/*
 * Supplies the TabVideoView used by the subscribe-detail fragment. Each get() reads the controller
 * from the injected provider, then asks VideoModule to build a VideoTabPresenter. That presenter
 * is built around the module's owner cast to VideoListView.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;
import video.tab.TabVideoView;

import javax.inject.Provider;

public final class SubscribeDetailPresenterFactory
  implements ScopedProvider
{
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public SubscribeDetailPresenterFactory(VideoModule videoModule, Provider controllerProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider)
  {
    return new SubscribeDetailPresenterFactory(videoModule, controllerProvider);
  }
  
  @Override
  public TabVideoView get()
  {
    // The raw Provider field forces the cast; the owner cast inside VideoModule fails if the owner
    // does not implement VideoListView.
    return Preconditions.checkNotNull(this.module.provideSubscribeDetailPresenter((ApplicationController)this.controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
