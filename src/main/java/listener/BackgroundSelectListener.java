package listener;

import app.callback2.StickerEditorCallback;
import app.model.BoundsRect;

/**
 * Hears which page background the user picked in the guest book editor; only the page's label
 * (its background image) is taken from it. The background dialog (StrangerListDialog) hands the
 * pick back as StickerEditorCallback.onStickerBoundsChanged.
 */
public interface BackgroundSelectListener extends StickerEditorCallback {
    void onBackgroundItemSelected(BoundsRect page);

    @Override
    default void onStickerBoundsChanged(BoundsRect page) {
        onBackgroundItemSelected(page);
    }
}
