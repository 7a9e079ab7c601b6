package com.jalrolix.mocha.ui.dialog;

/**
 * A dialog's positive answer, heard as a result: ConfirmDialog's positive listener, under the
 * name the restore screen gives it.
 */
public interface PositiveListener extends DialogCallback {

    void onResult(Object result);

    @Override
    default void onConfirm(Object data) {
        onResult(data);
    }
}
