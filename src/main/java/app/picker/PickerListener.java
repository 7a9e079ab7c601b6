package app.picker;

import app.editor2.StickerAction;

/**
 * What the text, font and colour pickers of the sticker editor report. Hosts implement either the
 * picker names (onFontPicked, ...) or the editor names (onFontSelected, ...); each picker name
 * forwards to its editor name by default.
 */
public interface PickerListener {
	default void onFontPicked(String font) {
		onFontSelected(font);
	}

	default void onColorPicked(int color) {
		onColorSelected(color);
	}

	default void onTextEntered(String text, StickerAction.ActionType action) {
		onTextEditDone(text, action);
	}

	default void onDialogDismissed() {
		onDismissEditor();
	}

	default void onFontSelected(String font) {
	}

	default void onColorSelected(int color) {
	}

	default void onTextEditDone(String text, StickerAction.ActionType action) {
	}

	default void onDismissEditor() {
	}
}
