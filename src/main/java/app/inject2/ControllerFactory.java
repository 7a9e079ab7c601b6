/*
 * Supplies the ApplicationController stored in AppModule, checked with Preconditions.checkNotNull.
 * Each call returns the same stored controller rather than building a new object.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.app.ApplicationController;

public final class ControllerFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public ControllerFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new ControllerFactory(appModule);
  }
  
  @Override
  public ApplicationController get()
  {
    return Preconditions.checkNotNull(this.module.getController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
