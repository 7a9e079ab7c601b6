package app.valtelix.callback;

/**
 * Told when the user accepts a confirmation dialog (SongConfirmDialog's delete prompt). Declining
 * only closes the dialog, so there is nothing to report for it.
 */
public interface ConfirmCallback {
    void onConfirm();
}
