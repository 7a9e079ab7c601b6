package listener;

import android.view.MotionEvent;

import com.android.editor.sticker.StickerView;

/**
 * What an icon on the sticker editor (app.editor.IconSticker) does with the touches it gets: the
 * press, the drag and the release.
 */
public interface FloatingViewController {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
