/*
 * Supplies a ConfigHolder from AppModule.provideHelper, which builds a ConfigHolderImpl around the
 * controller on each call. AppComponentImpl wraps this provider and exposes it through getHelper.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import config.ConfigHolder;

public final class HelperFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public HelperFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new HelperFactory(appModule);
  }
  
  @Override
  public ConfigHolder get()
  {
    return Preconditions.checkNotNull(this.module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
