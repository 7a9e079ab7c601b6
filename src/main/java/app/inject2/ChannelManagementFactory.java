/*
 * Supplies a channel-management view from VideoModule.provideChannelManagement, which builds a new
 * ChannelManagementFragment on every call. VideoComponentImpl wraps this provider.
 */
package app.inject2;

import app.inject.Preconditions;
import app.inject.ScopedProvider;

public final class ChannelManagementFactory
  implements ScopedProvider
{
  private final VideoModule module;
  
  public ChannelManagementFactory(VideoModule videoModule)
  {
    this.module = videoModule;
  }
  
  public static ScopedProvider create(VideoModule videoModule)
  {
    return new ChannelManagementFactory(videoModule);
  }
  
  @Override
  public channelmanage.ChannelManagementView get()
  {
    return Preconditions.checkNotNull(this.module.provideChannelManagement(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
