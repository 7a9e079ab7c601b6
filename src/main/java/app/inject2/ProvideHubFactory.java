/*
 * Provider of VideoActions that the module builds from three dependencies: a VideoStorage, a
 * VideoCallback and a MusicStateManager, each taken from its own Provider at call time. get
 * resolves all three, passes them to provideUtils, and hands the result through
 * Preconditions.checkNotNull. This class caches nothing, so every get call repeats the build.
 * create is a static shortcut for the constructor.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import music.MusicStateManager;
import storage.VideoStorage;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;

import javax.inject.Provider;

public final class ProvideHubFactory implements ScopedProvider {
  private final AppModule module;

  private final Provider<VideoStorage> cacheProvider;

  private final Provider<VideoCallback> videoApiProvider;

  private final Provider<MusicStateManager> modelProvider;

  public ProvideHubFactory(AppModule module, Provider<VideoStorage> cacheProvider, Provider<VideoCallback> videoApiProvider, Provider<MusicStateManager> modelProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.videoApiProvider = videoApiProvider;
    this.modelProvider = modelProvider;
  }

  @Override
  public VideoActions get() {
    // Arguments are evaluated left to right: storage, then the video api, then music state. A
    // provider that throws stops the build before provideUtils runs.
    return Preconditions.checkNotNull(module.provideUtils(cacheProvider.get(), videoApiProvider.get(), modelProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScopedProvider create(AppModule module, Provider<VideoStorage> cacheProvider, Provider<VideoCallback> videoApiProvider, Provider<MusicStateManager> modelProvider) {
    return new ProvideHubFactory(module, cacheProvider, videoApiProvider, modelProvider);
  };
}
