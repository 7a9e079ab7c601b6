/*
 * Supplies the BaseListView owner held by VideoModule, checked with Preconditions.checkNotNull.
 * Every get() returns that same stored object rather than building one; VideoComponentImpl passes
 * this provider to the presenter factories.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;

public final class BaseActivityFactory
  implements ScopedProvider
{
  private final VideoModule module;
  
  public BaseActivityFactory(VideoModule videoModule)
  {
    this.module = videoModule;
  }
  
  public static ScopedProvider create(VideoModule videoModule)
  {
    return new BaseActivityFactory(videoModule);
  }
  
  @Override
  public BaseListView get()
  {
    return Preconditions.checkNotNull(this.module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
