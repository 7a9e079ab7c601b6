package listener;

/** Listeners of the app's dialogs. */
public final class DialogListeners {
    private DialogListeners() {
    }

    /**
     * Hears a choice dialog: a button or an option chosen, and the dialog closed. Every callback
     * is optional; a listener overrides the ones its dialog reports.
     */
    public interface ActionSheetListener {
        /** The positive (right) button, with the dialog's id. */
        default void onConfirm(int id) {
        }

        default void onConfirm() {
        }

        default void onPositiveClick(int id) {
        }

        default void onRightButtonClick(int id) {
        }

        default void onButtonClick(int id) {
        }

        /** The negative (left) button. */
        default void onCancel() {
        }

        default void onNegativeClick() {
        }

        default void onLeftButtonClick() {
        }

        /** An option (or button) chosen by its index. */
        default void onSelected(int index) {
        }

        default void onOptionSelected(int index) {
        }

        default void onItemSelected(int index) {
        }

        default void onActionSelected(int index) {
        }

        /** A link or action of the dialog's text, by its code. */
        default void onActionClick(int action) {
            onActionSelected(action);
        }

        default void onDismiss() {
        }

        default void onActionSheetDismissed() {
        }

        /** The dialog closed by one of its actions (0 closes only; the dialog defines the rest). */
        default void onDialogDismissed(int action) {
        }
    }
}
