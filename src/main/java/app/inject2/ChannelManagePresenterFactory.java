package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import channelmanage.ChannelManagementPresenter;
import com.jalrolix.mocha.app.ApplicationController;

import javax.inject.Provider;

/**
 * Builds the channel management presenter; caching is left to the wrapper the caller applies.
 */
public final class ChannelManagePresenterFactory
  implements ScopedProvider
{
  private final Provider controllerProvider;
  private final VideoModule module;
  
  public ChannelManagePresenterFactory(VideoModule paramVideoModule, Provider paramProvider)
  {
    this.module = paramVideoModule;
    this.controllerProvider = paramProvider;
  }
  
  public static ScopedProvider create(VideoModule paramVideoModule, Provider paramProvider)
  {
    return new ChannelManagePresenterFactory(paramVideoModule, paramProvider);
  }
  
  @Override
  public ChannelManagementPresenter get()
  {
    // Fails if the module returns null.
    return Preconditions.checkNotNull(this.module.provideChannelManagePresenter((ApplicationController)this.controllerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
