/*
 * Supplies a ChannelApi from AppModule.provideService, which builds a ChannelApiImpl around the
 * controller on each call. AppComponentImpl wraps this provider and exposes it through getService.
 */
package app.inject2;

import app.channel.api.ChannelApi;
import app.inject.Preconditions;
import app.inject.ScopedProvider;

public final class ServiceFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public ServiceFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new ServiceFactory(appModule);
  }
  
  @Override
  public ChannelApi get()
  {
    return Preconditions.checkNotNull(this.module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
