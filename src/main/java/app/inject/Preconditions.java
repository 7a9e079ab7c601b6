package app.inject;

import app.inject2.AppComponent;
import app.inject2.AppModule;
import app.inject2.VideoModule;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.common.api.video.video.VideoCallback;
import com.jalrolix.mocha.common.utils.VideoActions;
import video.tab.ChannelListView;
import video.tab.TabVideoView;


public class Preconditions {


    public static String checkNotNull(@@@@@ApiClient|ApplicationController|VideoCallback|ChannelListView|TabVideoView|VideoActions arg0, String arg1) {
        return null;
    }

    public static String checkNotNull(@@AppModule|VideoModule|AppComponent value) {
        return null;
    }

}

