package listener;

import app.model.BoundsRect;

/**
 * Hears which page background the user picked in the guest book editor; only the page's label
 * (its background image) is taken from it.
 */
public interface BackgroundSelectListener {
    void onBackgroundItemSelected(BoundsRect page);
}
