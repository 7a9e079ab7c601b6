package com.jalrolix.mocha.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalrolix.mocha.util.Logger;

public abstract class ChatActionController {
	private static final String TAG = "d0";


	/**
	 * Reads from the fixed "com.jalrolix.reeng.app" preference file, not the default one, so values
	 * are shared with anything else using that file. Returns loc_def when the key is absent.
	 */
	public static int getPrefInt(Context context, String preferenceName, int loc_def) {
		SharedPreferences preferences = context.getSharedPreferences(
				"com.jalrolix.reeng.app", Context.MODE_PRIVATE);
		int loc = preferences.getInt(preferenceName, loc_def);
		return loc;
	}

	/**
	 * apply() writes asynchronously, so a getPrefInt right after this already sees the new value
	 * in memory, but the disk write may not have finished yet.
	 */
	public static void setPrefInt(Context context, String preferenceName, int loc) {
		SharedPreferences preferences = context.getSharedPreferences(
				"com.jalrolix.reeng.app", Context.MODE_PRIVATE);
		preferences.edit().putInt(preferenceName, loc).apply();
	}

	/**
	 * Walks the whole view tree from view down. Every non-EditText view gets a touch listener that
	 * hides the keyboard. Null view or activity is a no-op. Any touch listener already set on
	 * those views is replaced.
	 */
	public static void attachHideKeyboardListener(View view, final Activity activity){
		if(view == null || activity == null){
			return;
		}
		// EditText views are skipped so that touching an input field never closes its own
		// keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(activity);
					// Returning false leaves the touch unconsumed, so clicks and scrolling on the
					// view still work.
					return false;
				}
			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				attachHideKeyboardListener(innerView, activity);
			}
		}
	}

	/**
	 * Does nothing when no view has focus, because there is then no window token to hide from. Any
	 * failure is logged and swallowed.
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Activity.INPUT_METHOD_SERVICE);
			if(activity.getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
	}

	public static void hideKeyboardForView(EditText inputMess, Context context){
		if(inputMess != null && context != null){
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputMess.getWindowToken(), 0);
		}
	}

	/**
	 * Forces the soft keyboard open for the given input and focuses it.
	 * */
	public static void showKeyboard(Context context, EditText inputMess){
		if(context == null || inputMess == null) {
			return;
		}
		// The toggle comes first and forces the keyboard up. showSoftInput then ties it to this
		// input, and requestFocus runs last.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		imm.showSoftInput(inputMess, InputMethodManager.SHOW_IMPLICIT);
		inputMess.requestFocus();
	}

	/**
	 * Focuses the given view and shows the soft keyboard for it.
	 * @param viewRequestFocus view that takes the focus
	 * */
	public static void showKeyboardForView(Activity activity, View viewRequestFocus){
		if(activity == null || viewRequestFocus == null) {
			return;
		}
		// Focus is requested before the keyboard calls, so showSoftInput targets a view that
		// already holds focus.
		viewRequestFocus.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		imm.showSoftInput(viewRequestFocus, InputMethodManager.SHOW_IMPLICIT);
	}


}
