package core.media.kit.listener;

import android.view.View;

/**
 * A confirm dialog's button: which (0 negative, otherwise positive) with the dialog's data.
 */
public interface DialogClickListener {
    void onDialogClick(View view, Object data, int which);
}
