/*
 * Supplies a ChannelListView from VideoModule.provideSubscribeChannel, which builds a new
 * SubscribeChannelFragment on every call. VideoComponentImpl wraps this provider and sets the
 * result on the subscribe-channel activity.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;
import video.tab.ChannelListView;

public final class SubscribeChannelFactory
  implements ScopedProvider
{
  private final VideoModule module;
  
  public SubscribeChannelFactory(VideoModule videoModule)
  {
    this.module = videoModule;
  }
  
  public static ScopedProvider create(VideoModule videoModule)
  {
    return new SubscribeChannelFactory(videoModule);
  }
  
  @Override
  public ChannelListView get()
  {
    return Preconditions.checkNotNull(this.module.provideSubscribeChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
