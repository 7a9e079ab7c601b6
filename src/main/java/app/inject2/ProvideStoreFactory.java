/*
 * Provider that asks the module for a VideoStorage and hands it through
 * Preconditions.checkNotNull, with create wrapping the constructor.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import storage.VideoStorage;

public final class ProvideStoreFactory implements ScopedProvider {
  private final AppModule module;

  public ProvideStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VideoStorage get() {
    // This class keeps no cache, so every get call runs provideStorage again.
    return Preconditions.checkNotNull(module.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScopedProvider create(AppModule module) {
    return new ProvideStoreFactory(module);
  };
}
