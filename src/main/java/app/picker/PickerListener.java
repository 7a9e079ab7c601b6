package app.picker;

/**
 * Callbacks that a host activity must implement to receive picker results.
 */
public interface PickerListener {
	void onFontPicked(String font);
	void onColorPicked(int color);
	void onTextEntered(String text, app.editor2.StickerAction.ActionType action);
	void onDialogDismissed();
}
