/*
 * Declares the application-wide object graph: one method fills an ApplicationController, and each
 * getter exposes a service built from AppModule. VideoComponentImpl reads several of these getters
 * to fill video screens.
 */
package app.inject2;

import app.channel.api.ChannelApi;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.AccountApi;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import config.ConfigHolder;
import music.MusicStateManager;

public abstract interface AppComponent
{
  /**
   * The implementation sets a MusicStateManager and an ApiClient on the given controller.
   */
  public abstract void injectApplication(ApplicationController application);
  
  public abstract ConfigHolder getHelper();
  
  public abstract VideoActions getUtils();
  
  public abstract ChannelApi getService();
  
  public abstract MusicStateManager getCache();
  
  public abstract AccountApi getApi();
  
  public abstract ApplicationController getController();
  
  public abstract VideoCallback getVideoApi();
}
