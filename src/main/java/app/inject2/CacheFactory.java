/*
 * Supplies a MusicStateManager from AppModule.provideCache on each get() call. The module builds a
 * new instance each time, so sharing depends on the DoubleCheckProvider wrapper applied in
 * AppComponentImpl.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import music.MusicStateManager;

public final class CacheFactory
  implements ScopedProvider
{
  private final AppModule module;
  
  public CacheFactory(AppModule appModule)
  {
    this.module = appModule;
  }
  
  public static ScopedProvider create(AppModule appModule)
  {
    return new CacheFactory(appModule);
  }
  
  @Override
  public MusicStateManager get()
  {
    return Preconditions.checkNotNull(this.module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
