package com.jalrolix.mocha.business;

import com.jalrolix.mocha.app.ApplicationController;

import java.util.ArrayList;

/**
 * The application's state holder (see ApplicationState); ready once the application has loaded
 * its data.
 */
public class PresenceBusiness extends ApplicationState {

    public interface PresenceListener {
        void onPresenceChange(ArrayList listUpdate);
    }

    private final ApplicationController application;

    public PresenceBusiness(ApplicationController application) {
        super(application);
        this.application = application;
    }

    @Override
    public boolean isReady() {
        return application.isDataReady();
    }
}
