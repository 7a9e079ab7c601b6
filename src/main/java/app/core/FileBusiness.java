package app.core;

import com.jalrolix.mocha.app.ApplicationController;

import org.greenrobot.eventbus.EventBus;

/**
 * The application's file business, created on first use (ApplicationController.getFileBusiness).
 */
public class FileBusiness {
    private final ApplicationController application;

    public FileBusiness(ApplicationController application) {
        this.application = application;
    }

    /** Hands an incoming SMS on to whoever subscribes to SmsMessageEvent. */
    public void dispatchSmsEvent(SmsMessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
