package app.chat;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.chatviews.MultiLineEdittextTag;
import com.jalrolix.mocha.util.Logger;

/**
 * Drives the chat input bar: it shows or hides the send, function, camera, image, destruct,
 * emoticon, official and emoji/keyboard buttons from the fixed mode, whether the trimmed input has
 * text, and the gsmMode flag, and turns taps into FooterListener calls. Text edits reach
 * updateButtonVisibility through onTextChanged, and that method rewrites the whole button set each
 * time. Taps go through onClick, which calls onInteract before dispatching by view id. Most
 * actions clear the other selections with resetButtonStates, then report an integer code through
 * onModeChanged. menuOpen is shared between the function-menu toggle and resetButtonStates, which
 * also closes the menu.
 */
public class ChatFooterController implements TextWatcher, View.OnClickListener{
    /**
     * Receives every outward event. onModeChanged gets these codes from this class: 1 from
     * onInputFocused, 3 from the camera, 4 from the image button once permission is held, 5 from
     * destruct, 8 from an input click or focus gain, and 13 when the function menu opens.
     */
    public interface FooterListener {
    void onInteract();
    void onSendRequested();
    void onClearRequested();
    void onKeyboardRequested();
    void onModeChanged(int mode);
    void onHide();
  }

  private static final String TAG = "a";
  private BaseSlidingFragmentActivity activity;
  private ApplicationController app;
  private AppCompatImageView emoticonsButton, officialButton;
  private MultiLineEdittextTag inputText;
  private AppCompatImageView sendButton, functionButton, cameraButton,imageButton, destructButton, arrowButton, emojiButton, keyboardButton;
  private View footer;
  /**
   * Chooses the button layout: 2 and 3 each have their own set, and every other value uses the
   * default set, where 0 also offers the destruct button.
   */
  private int mode;
  private int extraMode;
  private boolean autoFocus = false;
  /**
   * While true, the send button stays hidden even when the input has text.
   */
  private boolean gsmMode = false;
  private boolean locked = false;
  private boolean expanded = false;
  /**
   * True while the function menu is open and its button shows the close icon; toggleFunctionMenu
   * and resetButtonStates are the only places that change it.
   */
  private boolean menuOpen = false;
  private FooterListener listener;
  private int originalInputType;

  /**
   * The container must hold every view id looked up below, because the click setup uses them
   * without null checks. The activity's application must be an ApplicationController, or the cast
   * throws.
   */
  public ChatFooterController(BaseSlidingFragmentActivity activity,
                                     View container,
                                     FooterListener listener,
                                     int mode,
                                     int extraMode,
                                     boolean autoFocus) {
    this.activity = activity;
    this.mode = mode;
    this.extraMode = extraMode;
    this.autoFocus = autoFocus;
    this.app = (ApplicationController) activity.getApplication();
    this.footer = container.findViewById(R.id.person_chat_detail_footer_tool);
    this.emoticonsButton = container.findViewById(R.id.person_chat_emoticons_btn);
    this.inputText = container.findViewById(R.id.person_chat_detail_input_text);
    this.sendButton = container.findViewById(R.id.person_chat_detail_send_reeng_text);
    this.functionButton = container.findViewById(R.id.person_chat_list_function);
    this.officialButton = container.findViewById(R.id.person_chat_official_action);
    this.cameraButton = container.findViewById(R.id.right_camera);
    this.imageButton = container.findViewById(R.id.right_image);
    this.destructButton = container.findViewById(R.id.iv_destruct);
    this.arrowButton = container.findViewById(R.id.iv_arrow_function);
    this.emojiButton = container.findViewById(R.id.iv_emoji_in_text);
    this.keyboardButton = container.findViewById(R.id.iv_keyboard);
    this.listener = listener;
    this.originalInputType = inputText.getInputType();
    // Attaches the click, text and focus listeners before the first visibility pass below.
    setupClickListeners();
    // modes 2 and 3 show their own button sets; the destruct button is only offered in mode 0
    if (mode == 2) {
      functionButton.setVisibility(View.GONE);
      officialButton.setVisibility(View.VISIBLE);
      emoticonsButton.setVisibility(View.GONE);
      functionButton.setVisibility(View.GONE);
      cameraButton.setVisibility(View.GONE);
      imageButton.setVisibility(View.GONE);
      destructButton.setVisibility(View.GONE);
    } else if (mode == 3) {
      functionButton.setVisibility(View.GONE);
      officialButton.setVisibility(View.GONE);
      emoticonsButton.setVisibility(View.VISIBLE);
      functionButton.setVisibility(View.VISIBLE);
      cameraButton.setVisibility(View.VISIBLE);
      imageButton.setVisibility(View.VISIBLE);
      destructButton.setVisibility(View.GONE);
    } else {
      if (mode == 0) {
        destructButton.setVisibility(View.VISIBLE);
      } else {
        destructButton.setVisibility(View.GONE);
      }
      showFunctionOnly();
    }
  }

  private void setupDefaults() {}

  /**
   * The flag goes to setEnabled; updateButtonVisibility always passes true.
   */
  private void showSendButton(boolean animate) {
    officialButton.setVisibility(View.GONE);
    functionButton.setVisibility(View.GONE);
    sendButton.setVisibility(View.VISIBLE);
    sendButton.setEnabled(animate);
  }

  /**
   * Registers this object for all ten buttons, so onClick must handle each id it cares about.
   */
  private void setupClickListeners() {
    sendButton.setOnClickListener(this);
    functionButton.setOnClickListener(this);
    cameraButton.setOnClickListener(this);
    imageButton.setOnClickListener(this);
    arrowButton.setOnClickListener(this);
    destructButton.setOnClickListener(this);
    emoticonsButton.setOnClickListener(this);
    officialButton.setOnClickListener(this);
    emojiButton.setOnClickListener(this);
    keyboardButton.setOnClickListener(this);
    setupDefaults();
    setupTextListeners();
  }

  /**
   * Hides the soft keyboard, which also calls onClearRequested, then reports mode 1.
   */
  private void onInputFocused() {
    hideSoftKeyboard();
    listener.onModeChanged(1);
  }

  private void onCameraClick() {
    listener.onModeChanged(3);
  }

  /**
   * Clears the other selections first, so only the emoticons button is left selected.
   */
  private void onEmoticonsClick() {
    resetButtonStates();
    emoticonsButton.setSelected(true);
    onInputFocused();
  }

  /**
   * Opening resets the button states before menuOpen is set to true, so the reset cannot undo the
   * opening. Closing restores the add icon and reopens the keyboard without reporting a mode.
   */
  private void toggleFunctionMenu() {
    if (menuOpen) {
      menuOpen = false;
      functionButton.setImageResource(R.drawable.ic_mess_add_v5);
      showKeyboard();
    } else {
      resetButtonStates();
      KeyboardUtils2.hideKeyboardForView(inputText, activity);
      menuOpen = true;
      functionButton.setSelected(true);
      functionButton.setImageResource(R.drawable.ic_mess_close_v5);
        listener.onModeChanged(13);
    }
  }

  /**
   * The keyboard request is sent before the send request.
   */
  private void onSendClick() {
    listener.onKeyboardRequested();
    listener.onSendRequested();
  }

  private void setupTextListeners() {
    inputText.addTextChangedListener(this);
    // A click and a focus gain both report mode 8, and losing focus reports nothing.
    inputText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.logDebug(TAG, "mEdtTextInput.setOnClickListener");
          listener.onModeChanged(8);
      }
    });
    inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        Logger.logDebug(TAG, "mEdtTextInput.setOnFocusChangeListener: "+hasFocus);
        if (hasFocus) {
            listener.onModeChanged(8);
        }
      }
    });
  }

  /**
   * Recomputes the buttons at once, so a message already typed loses or regains its send button.
   */
  public void setGsmMode(boolean active, int delay) {
    Logger.logVerbose(TAG, "setGsmMode gsmMode = " + active);
    gsmMode = active;
    updateButtonVisibility();
  }

  /**
   * Hides both the function and send buttons.
   */
  public void hideSendButton(boolean hide) {
      functionButton.setVisibility(View.GONE);
    sendButton.setVisibility(View.GONE);
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setAutoFocus(boolean autoFocus) {
    this.autoFocus = autoFocus;
  }

  /**
   * Only clears button selections here; it does not change visibility or focus.
   */
  public void showEditText() {
    Logger.logDebug(TAG, "showEditText");
    resetButtonStates();
  }

  public void showKeyboard() {
    showSoftKeyboard();
  }

  public void refreshLayout() {
    updateButtonVisibility();
    resetButtonStates();
  }

  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  /**
   * The text must not be null, because its length is read. The cursor is placed at the end, for
   * example at 5 for "hello", before the keyboard opens.
   */
  public void setInputText(String text) {
    showEditText();
    inputText.setText(text);
    inputText.setSelection(text.length());
    showKeyboard();
  }

  public MultiLineEdittextTag getInputText() {
    return inputText;
  }

  public void showOfficialAction() {
    hideSoftKeyboard();
    officialButton.setSelected(true);
  }

  public void onImageClick() {
    int sdkInt = Build.VERSION.SDK_INT;
    // From Android 13 (TIRAMISU) the check uses READ_MEDIA_IMAGES, and below that
    // READ_EXTERNAL_STORAGE. The request path picks the same permission from the same test.
    boolean permissionDenied = sdkInt >= Build.VERSION_CODES.TIRAMISU ? PermissionHelper.isPermissionDenied(app, "android.permission.READ_MEDIA_IMAGES") : PermissionHelper.isPermissionDenied(app, "android.permission.READ_EXTERNAL_STORAGE");
    if (permissionDenied) {
      String permission = sdkInt < Build.VERSION_CODES.TIRAMISU  ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES";
      PermissionHelper.requestPermissionWithRationale(activity, permission, 15);
    } else {
        listener.onModeChanged(4);
        showImageMode();
      KeyboardUtils2.hideKeyboardForView(inputText, activity);
    }
  }

  @Override
  public void onClick(View v) {
    // Every tap on a registered button notifies onInteract first, including ids that fall to the
    // default case.
    listener.onInteract();
    switch (v.getId()) {
        case R.id.person_chat_detail_send_reeng_text:
            onSendClick();
            break;

        case R.id.person_chat_list_function:
            toggleFunctionMenu();
            break;

        case R.id.right_camera:
            resetButtonStates();
            cameraButton.setSelected(true);
            onCameraClick();
            break;

        case R.id.right_image:
            onImageClick();
            break;

        // The arrow swaps itself for the function, camera and image buttons. The next text change
        // hides them again if the input has text.
        case R.id.iv_arrow_function:
            arrowButton.setVisibility(View.GONE);
            functionButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            imageButton.setVisibility(View.VISIBLE);
            break;

        case R.id.iv_destruct:
            onDestructClick();
            break;

        case R.id.person_chat_emoticons_btn:
            onEmoticonsClick();
            break;

        case R.id.iv_emoji_in_text:
            showEmojiKeyboard();
            break;

        case R.id.iv_keyboard:
            showSystemKeyboard();
            break;

        default:
            break;
    }
  }

  /**
   * Runs on every edit, so visibility always follows the current text. The other two TextWatcher
   * methods do nothing.
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    updateButtonVisibility();
  }

  /**
   * Opens the keyboard and then calls onHide.
   */
  public void onKeyboardShowAndHide() {
    showSoftKeyboard();
    listener.onHide();
  }

  public void hideSoftKeyboard() {
    KeyboardUtils2.hideKeyboardForView(inputText, activity);
    listener.onClearRequested();
  }

  /**
   * Resets the selections now. 100 ms later, on the input's message queue, it drops and retakes
   * focus and then opens the keyboard; a taken focus reports mode 8 through the focus listener.
   */
  public void showSoftKeyboard() {
    Logger.logDebug(TAG, "manualShowSoftKeyboard");
    showEditText();
    inputText.postDelayed(new Runnable() {
      @Override
      public void run() {
        inputText.clearFocus();
        inputText.requestFocus();
        KeyboardUtils2.showKeyboard(activity, inputText);
      }
    }, 100L);
  }

  /**
   * The null check lets this run even when the input view is absent.
   */
  public void clearFocus() {
    resetButtonStates();
    if (inputText != null) {
        inputText.clearFocus();
    }
  }

  public void onPause() {}

  /**
   * Input of only spaces counts as empty after trim. Example: in mode 2 with "  ", send is hidden
   * and only the official button shows among function, emoticons and official. With text, function
   * and official are hidden and send shows unless gsmMode is set.
   */
  public void onSystemKeyboardShown() {
    Logger.logVerbose(TAG, "onSystemKeyboardShown");
    if (TextUtils.isEmpty(inputText.getText().toString().trim())) {
        sendButton.setVisibility(View.GONE);
        if (mode == 2) {
          functionButton.setVisibility(View.GONE);
            emoticonsButton.setVisibility(View.GONE);
            officialButton.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
          functionButton.setVisibility(View.GONE);
            officialButton.setVisibility(View.GONE);
        } else {
            showFunctionOnly();
        }
    } else {
      functionButton.setVisibility(View.GONE);
        officialButton.setVisibility(View.GONE);
      if (gsmMode) {
          sendButton.setVisibility(View.GONE);
      } else {
          sendButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Same pattern as the other selectable buttons: clear the others, select this one, hide the
   * keyboard, then report mode 5.
   */
  public void onDestructClick() {
    resetButtonStates();
    destructButton.setSelected(true);
    KeyboardUtils2.hideKeyboardForView(inputText, activity);
      listener.onModeChanged(5);
  }

  /**
   * Same effect as onInputFocused: hides the keyboard and reports mode 1.
   */
  public void refreshKeyboardState() {
    onInputFocused();
  }

  /**
   * Clears the selection on six buttons. If the menu was open, it also marks it closed and
   * restores the add icon, without reopening the keyboard as toggleFunctionMenu does.
   */
  public void resetButtonStates() {
    imageButton.setSelected(false);
    cameraButton.setSelected(false);
    functionButton.setSelected(false);
    emoticonsButton.setSelected(false);
    destructButton.setSelected(false);
    officialButton.setSelected(false);

    if (menuOpen) {
      menuOpen = false;
      functionButton.setSelected(false);
      functionButton.setImageResource(R.drawable.ic_mess_add_v5);
    }
    }

    public void showImageMode() {
        resetButtonStates();
        imageButton.setSelected(true);
    }

  private void showFunctionOnly() {
          officialButton.setVisibility(View.GONE);
          functionButton.setVisibility(View.VISIBLE);
  }

  /**
   * This method and showSystemKeyboard keep exactly one of the emoji and keyboard buttons visible.
   */
  private void showEmojiKeyboard() {
    emojiButton.setVisibility(View.GONE);
    keyboardButton.setVisibility(View.VISIBLE);
    onInputFocused();
  }

  private void showSystemKeyboard() {
    emojiButton.setVisibility(View.VISIBLE);
    keyboardButton.setVisibility(View.GONE);
    showSoftKeyboard();
  }

  /**
   * Example in mode 0 with "hi" and gsmMode off: send and arrow show, and function, camera, image,
   * emoticons and destruct hide. With empty input in mode 0, function, emoticons, camera, image
   * and destruct show, and send and arrow hide.
   */
  private void updateButtonVisibility() {
    if (!TextUtils.isEmpty(inputText.getText().toString().trim())) {
      if (gsmMode) {
        hideSendButton(true);
      } else {
        showSendButton(true);
      }

      if (mode == 3) {
          functionButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
        imageButton.setVisibility(View.GONE);
          emoticonsButton.setVisibility(View.GONE);
        destructButton.setVisibility(View.GONE);
          arrowButton.setVisibility(View.GONE);
          // In mode 3 with text, the send button is the only control left, and only when gsmMode
          // is off.
          sendButton.setVisibility(gsmMode ? View.GONE : View.VISIBLE);
          officialButton.setVisibility(View.GONE);
          emojiButton.setVisibility(View.GONE);
          keyboardButton.setVisibility(View.GONE);
      } else {
          functionButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
        imageButton.setVisibility(View.GONE);
          emoticonsButton.setVisibility(View.GONE);
        destructButton.setVisibility(View.GONE);
        arrowButton.setVisibility(View.VISIBLE);
        // Keeps whichever of the emoji and keyboard buttons was showing, so typing does not reset
        // that toggle.
        if (keyboardButton.getVisibility() == View.VISIBLE) {
            emojiButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
        }
      }
    } else {
        // Empty input in mode 2 shows the official, camera and image buttons and hides every other
        // one.
        if (mode == 2) {
            officialButton.setVisibility(View.VISIBLE);
            emoticonsButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            imageButton.setVisibility(View.VISIBLE);
            destructButton.setVisibility(View.GONE);
            arrowButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.GONE);
        } else if (mode == 3) {
            officialButton.setVisibility(View.GONE);
            emoticonsButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            imageButton.setVisibility(View.GONE);
            destructButton.setVisibility(View.GONE);
            arrowButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.GONE);
        } else {
            functionButton.setVisibility(View.VISIBLE);
            emoticonsButton.setVisibility(View.VISIBLE);
            officialButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            imageButton.setVisibility(View.VISIBLE);
            // While the input is empty the destruct button shows only in mode 0.
            if (mode == 0) {
                destructButton.setVisibility(View.VISIBLE);
            } else {
                destructButton.setVisibility(View.GONE);
            }
            arrowButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            emojiButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.GONE);
        }
    }
  }
}
