package app.ui.dialog;

/** How a dialog was closed: by its positive button, its negative button, or dismissed. */
public enum DialogResult {
    positive,
    negative,
    dismiss
}
