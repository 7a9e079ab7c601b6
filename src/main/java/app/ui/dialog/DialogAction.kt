package app.ui.dialog

/**
 * What closed a dialog, as its result callback reports it: the positive button, the negative
 * button, or a dismissal without either (back, outside tap).
 */
enum class DialogAction {
    positive,
    negative,
    dismiss
}
