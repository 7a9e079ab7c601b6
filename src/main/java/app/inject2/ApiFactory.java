/*
 * Supplies an AccountApi by asking the AppModule to build one on each get() call and passing the
 * result through Preconditions.checkNotNull. AppComponentImpl wraps this provider with
 * DoubleCheckProvider.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.common.api.AccountApi;

public final class ApiFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public ApiFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new ApiFactory(appModule);
  }
  
  @Override
  public AccountApi get()
  {
    return Preconditions.checkNotNull(this.module.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
