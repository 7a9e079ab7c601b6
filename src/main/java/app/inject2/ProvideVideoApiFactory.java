/*
 * Provider that asks the module for a VideoCallback and hands the result through
 * Preconditions.checkNotNull, with create wrapping the constructor.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;

public final class ProvideVideoApiFactory implements ScopedProvider {
  private final AppModule module;

  public ProvideVideoApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VideoCallback get() {
    // This class keeps no cache, so each get call invokes provideVideoApi again.
    return Preconditions.checkNotNull(module.provideVideoApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScopedProvider create(AppModule module) {
    return new ProvideVideoApiFactory(module);
  };
}
