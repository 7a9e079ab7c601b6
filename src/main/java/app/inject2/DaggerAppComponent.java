/*
 * Builds each service from the AppModule on its first request and returns that same instance
 * afterwards. Every getter except getController is synchronized on the component, so two threads
 * asking at the same time still get a single instance. getUtils also creates the storage, the
 * video API and the cache it depends on. The Builder refuses to build without a module.
 */
package app.inject2;

import app.channel.api.ChannelApi;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.AccountApi;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import config.ConfigHolder;
import music.MusicStateManager;

/**
 * The app component built from an AppModule: each service is made by the module on first request
 * and the same instance is returned after that.
 */
public final class DaggerAppComponent implements AppComponent {
    private final AppModule module;
    private ConfigHolder helper;
    private VideoActions utils;
    private ChannelApi service;
    private MusicStateManager cache;
    private AccountApi api;
    private VideoCallback videoApi;
    /**
     * Has no getter; it is created only as an input to getUtils.
     */
    private storage.VideoStorage storage;

    private DaggerAppComponent(AppModule module) {
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectApplication(ApplicationController controller) {
        // The controller has no injected fields: it reaches the services through this component.
    }

    @Override
    public synchronized ConfigHolder getHelper() {
        // A null field means the service has not been created yet; the module is called once and
        // the result is kept.
        if (helper == null) helper = module.provideHelper();
        return helper;
    }

    @Override
    public synchronized VideoActions getUtils() {
        if (utils == null) {
            if (storage == null) storage = module.provideStorage();
            // The nested synchronized getters run on the lock this method already holds, which
            // Java allows. utils therefore receives the same video API and cache instances that
            // getVideoApi and getCache hand out.
            utils = module.provideUtils(storage, getVideoApi(), getCache());
        }
        return utils;
    }

    @Override
    public synchronized ChannelApi getService() {
        if (service == null) service = module.provideService();
        return service;
    }

    @Override
    public synchronized MusicStateManager getCache() {
        if (cache == null) cache = module.provideCache();
        return cache;
    }

    @Override
    public synchronized AccountApi getApi() {
        if (api == null) api = module.provideApi();
        return api;
    }

    @Override
    public ApplicationController getController() {
        // Not cached: each call goes to the module.
        return module.getController();
    }

    @Override
    public synchronized VideoCallback getVideoApi() {
        if (videoApi == null) videoApi = module.provideVideoApi();
        return videoApi;
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            // Fails at build time rather than with a null module on the first service request.
            if (appModule == null) throw new IllegalStateException("AppModule must be set");
            return new DaggerAppComponent(appModule);
        }
    }
}
