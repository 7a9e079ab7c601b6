/*
 * Supplies a new TopMoneyUploadFragment, typed as SubscribedChannelFragment, from VideoModule on
 * each call. VideoComponentImpl wraps this provider and sets the result on the subscribe-channel
 * activity.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;

public final class TopMoneyUploadFactory
  implements ScopedProvider
{
  private final VideoModule module;
  
  public TopMoneyUploadFactory(VideoModule videoModule)
  {
    this.module = videoModule;
  }
  
  public static ScopedProvider create(VideoModule videoModule)
  {
    return new TopMoneyUploadFactory(videoModule);
  }
  
  @Override
  public topmoney.SubscribedChannelFragment get()
  {
    return Preconditions.checkNotNull(this.module.provideTopMoneyUpload(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
