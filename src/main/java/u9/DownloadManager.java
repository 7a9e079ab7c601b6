package u9;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * The app's download manager, created once per application (ApplicationController.getDownloadManager).
 */
public class DownloadManager {
    private final ApplicationController application;

    public DownloadManager(ApplicationController application) {
        this.application = application;
    }
}
