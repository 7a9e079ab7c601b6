/*
 * Supplies an ApiClient from AppModule.provideApiHelper on each get() call, checked with
 * Preconditions.checkNotNull. AppComponentImpl wraps it and hands its value to
 * ControllerInjector.injectSecond.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.common.api.ApiClient;

public final class ApiHelperFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public ApiHelperFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new ApiHelperFactory(appModule);
  }
  
  @Override
  public ApiClient get()
  {
    return Preconditions.checkNotNull(this.module.provideApiHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
