/*
 * Supplies the channel-management presenter. Each get() first reads the controller from the
 * injected provider, then asks VideoModule to build a presenter around it. VideoComponentImpl
 * passes its ApplicationControllerProvider here, so the controller comes from
 * AppComponent.getController.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import channelmanage.ChannelManagementPresenter;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

public final class ChannelManagePresenterFactory
  implements ScopedProvider
{
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public ChannelManagePresenterFactory(VideoModule videoModule, Provider controllerProvider)
  {
    this.module = videoModule;
    this.controllerProvider = controllerProvider;
  }
  
  public static ScopedProvider create(VideoModule videoModule, Provider controllerProvider)
  {
    return new ChannelManagePresenterFactory(videoModule, controllerProvider);
  }
  
  @Override
  public ChannelManagementPresenter get()
  {
    // The cast is needed because the provider field is the raw Provider type; a provider yielding
    // something other than an ApplicationController fails here with ClassCastException.
    return Preconditions.checkNotNull(this.module.provideChannelManagePresenter((ApplicationController)this.controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
