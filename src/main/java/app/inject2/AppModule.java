/*
 * Builds the application-wide services for AppComponentImpl's factories. It holds the
 * ApplicationController given at construction; most provide methods pass that controller to a new
 * implementation object. Each method builds a new object on every call, apart from getController,
 * which returns the stored controller itself. Whether a value is shared is decided by the
 * providers that wrap these methods.
 */
package app.inject2;

import app.channel.api.ChannelApi;
import app.channel.api.ChannelApiImpl;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.AccountApi;
import com.jalrolix.mocha.common.api.AccountApiImpl;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.api.video.video.VideoApiImpl;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import com.jalrolix.mocha.common.utils.VideoActionsImpl;
import config.ConfigHolder;
import config.ConfigHolderImpl;
import music.MusicStateManager;
import music.MusicStateManagerImpl;
import storage.VideoStorage;
import storage.VideoStorageImpl;

public class AppModule
{
  /**
   * Not null-checked here; ControllerFactory's checkNotNull call is the first place a null
   * controller would meet a check.
   */
  private ApplicationController controller;
  
  public AppModule(ApplicationController controller)
  {
    this.controller = controller;
  }
  
  ApiClient provideApiHelper()
  {
    return new ApiClient();
  }
  
  AccountApi provideApi()
  {
    return new AccountApiImpl(this.controller);
  }
  
  ApplicationController getController()
  {
    return this.controller;
  }
  
  ChannelApi provideService()
  {
    return new ChannelApiImpl(this.controller);
  }
  
  ConfigHolder provideHelper()
  {
    return new ConfigHolderImpl(this.controller);
  }
  
  /**
   * Built without the controller, unlike most services in this module.
   */
  MusicStateManager provideCache()
  {
    return new MusicStateManagerImpl();
  }
  
  VideoStorage provideStorage()
  {
    // Reached only through ProvideStoreFactory; AppComponentImpl feeds its result into the utils
    // provider rather than exposing it through a getter.
    return new VideoStorageImpl(this.controller);
  }
  
  /**
   * The resulting VideoActionsImpl is built from the controller and the given storage.
   */
  VideoActions provideUtils(VideoStorage videoStorage, VideoCallback videoCallback, MusicStateManager musicStateManager)
  {
    return new VideoActionsImpl(this.controller, videoStorage);
  }
  
  VideoCallback provideVideoApi()
  {
    return new VideoApiImpl(this.controller);
  }
}
