/*
 * Notifies that a sticker's bounds changed, passing the new BoundsRect.
 */
package app.callback2;

import app.model.BoundsRect;

public interface StickerEditorCallback {
    void onStickerBoundsChanged(BoundsRect boundsRect);
}
