package app.core;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * The application's file business, created on first use (ApplicationController.getFileBusiness).
 */
public class FileBusiness {
    private final ApplicationController application;

    public FileBusiness(ApplicationController application) {
        this.application = application;
    }
}
