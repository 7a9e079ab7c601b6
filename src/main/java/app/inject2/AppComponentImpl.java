/*
 * Builds the application-wide graph from one AppModule and serves it through the AppComponent
 * getters. The builder requires the module, and the private constructor then creates one provider
 * per service. Each provider is a factory over the module, wrapped with DoubleCheckProvider. The
 * getters and injectApplication only call get() on those providers and cast the result, because
 * the fields use the raw Provider type. VideoComponentImpl depends on this class for the
 * controller, utils, helper and video API.
 */
package app.inject2;

import app.channel.api.ChannelApi;
import app.inject.DoubleCheckProvider;
import app.inject.Preconditions;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.app.ControllerInjector;
import com.jalrolix.mocha.common.api.AccountApi;
import com.jalrolix.mocha.common.api.ApiClient;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import config.ConfigHolder;
import music.MusicStateManager;

import javax.inject.Provider;

public final class AppComponentImpl
  implements AppComponent
{
  private Provider api;
  private Provider apiHelper;
  private Provider cache;
  private Provider controller;
  private Provider helper;
  private Provider service;
  private Provider storage;
  private Provider utils;
  private Provider videoApi;
  
  public static AppComponentBuilder builder()
  {
    return new AppComponentBuilder();
  }
  
  /**
   * Order matters here: utils is assigned last because its factory is given the storage, videoApi
   * and cache providers, which must already be assigned. If it were moved above them, it would
   * capture null fields.
   */
  private void initialize(AppComponentBuilder builder)
  {
    this.cache = DoubleCheckProvider.wrap(CacheFactory.create(builder.appModule));
    this.apiHelper = DoubleCheckProvider.wrap(ApiHelperFactory.create(builder.appModule));
    this.controller = DoubleCheckProvider.wrap(ControllerFactory.create(builder.appModule));
    this.videoApi = DoubleCheckProvider.wrap(ProvideVideoApiFactory.create(builder.appModule));
    this.service = DoubleCheckProvider.wrap(ServiceFactory.create(builder.appModule));
    this.api = DoubleCheckProvider.wrap(ApiFactory.create(builder.appModule));
    this.storage = DoubleCheckProvider.wrap(ProvideStoreFactory.create(builder.appModule));
    this.helper = DoubleCheckProvider.wrap(HelperFactory.create(builder.appModule));
    // Given the storage, videoApi and cache providers, so the VideoActions it yields is built from
    // the same wrapped providers the getters use.
    this.utils = DoubleCheckProvider.wrap(ProvideHubFactory.create(builder.appModule, this.storage, this.videoApi, this.cache));
  }
  
  /**
   * Gets the cache and apiHelper values through their wrapped providers, so the controller
   * receives the same provider path that getCache uses.
   */
  private ApplicationController fillApplication(ApplicationController application)
  {
    ControllerInjector.injectFirst(application, (MusicStateManager)this.cache.get());
    ControllerInjector.injectSecond(application, (ApiClient)this.apiHelper.get());
    return application;
  }
  
  @Override
  public void injectApplication(ApplicationController application)
  {
    fillApplication(application);
  }
  
  @Override
  public ConfigHolder getHelper()
  {
    return (ConfigHolder)this.helper.get();
  }
  
  @Override
  public VideoActions getUtils()
  {
    return (VideoActions)this.utils.get();
  }
  
  @Override
  public ChannelApi getService()
  {
    return (ChannelApi)this.service.get();
  }
  
  @Override
  public MusicStateManager getCache()
  {
    return (MusicStateManager)this.cache.get();
  }
  
  @Override
  public AccountApi getApi()
  {
    return (AccountApi)this.api.get();
  }
  
  @Override
  public ApplicationController getController()
  {
    return (ApplicationController)this.controller.get();
  }
  
  @Override
  public VideoCallback getVideoApi()
  {
    return (VideoCallback)this.videoApi.get();
  }
  
  /**
   * Private, so an instance can only come from AppComponentBuilder.build, after the module check
   * has passed.
   */
  private AppComponentImpl(AppComponentBuilder builder)
  {
    initialize(builder);
  }
  
  public static final class AppComponentBuilder
  {
    private AppModule appModule;
    
    public AppComponentBuilder setAppModule(AppModule appModule)
    {
      // A null module is rejected here, when it is set, rather than later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
    
    public AppComponent build()
    {
      // Guards the case where setAppModule was never called; initialize reads builder.appModule
      // for every factory.
      if (this.appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }
    
    private AppComponentBuilder() {}
  }
}
