package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;

/**
 * Makes a new upload fragment on every get(); caching is left to the caller.
 */
public final class TopMoneyUploadFactory
  implements ScopedProvider
{
  private final VideoModule module;
  
  public TopMoneyUploadFactory(VideoModule paramVideoModule)
  {
    this.module = paramVideoModule;
  }
  
  public static ScopedProvider create(VideoModule paramVideoModule)
  {
    return new TopMoneyUploadFactory(paramVideoModule);
  }
  
  @Override
  public topmoney.SubscribedChannelFragment get()
  {
    // Fails if the module returns null.
    return Preconditions.checkNotNull(this.module.provideTopMoneyUpload(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
