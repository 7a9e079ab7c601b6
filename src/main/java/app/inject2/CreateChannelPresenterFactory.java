/*
 * Supplies the channel edit presenter. Each get() reads the controller and the owning BaseListView
 * from two injected providers, then has VideoModule build the presenter from both. In
 * VideoComponentImpl these are the ApplicationControllerProvider and the wrapped
 * BaseActivityFactory.
 */
package app.inject2;

import app.channel.ChannelEditPresenter;
import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

public final class CreateChannelPresenterFactory
  implements ScopedProvider
{
  private final Provider activityProvider;
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public CreateChannelPresenterFactory(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
    this.activityProvider = activityProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider, Provider activityProvider)
  {
    return new CreateChannelPresenterFactory(videoModule, controllerProvider, activityProvider);
  }
  
  @Override
  public ChannelEditPresenter get()
  {
    // Both casts are needed because the fields are raw Provider types. The controller is read
    // before the owner, so a failure in the controller provider stops the call before the owner is
    // read.
    return Preconditions.checkNotNull(this.module.provideCreateChannelPresenter((ApplicationController)this.controllerProvider.get(), (BaseListView)this.activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
