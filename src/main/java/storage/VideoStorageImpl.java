package storage;

import android.util.DisplayMetrics;

import com.jalrolix.mocha.app.ApplicationController;

/**
 * Reads the screen size from the application's display metrics each time it is asked.
 */
public class VideoStorageImpl implements VideoStorage {
    private final ApplicationController controller;

    public VideoStorageImpl(ApplicationController controller) {
        this.controller = controller;
    }

    @Override
    public int getScreenWidth() {
        DisplayMetrics metrics = controller.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public int getScreenHeight() {
        DisplayMetrics metrics = controller.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
