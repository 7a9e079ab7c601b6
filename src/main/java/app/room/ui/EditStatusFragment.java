/*
 * Lets the user edit their profile status inside the settings activity, with an emoticon popup and
 * a live character counter. onAttach caches the activity, resources and account. onCreateView
 * binds the views, loads the stored status into the input, then wires the listeners, including a
 * global layout listener that measures the soft keyboard to size and dismiss the emoticon popup. A
 * text watcher compares the trimmed plain text with the stored status to enable the post button,
 * and posting sends the text through the user-info manager with a callback. resumedAfterSave and
 * pendingFinish let a successful post that lands after the state was saved delay closing the
 * screen until the next onResume.
 */
package app.room.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.SettingActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.LuckyWheelHelper;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.viewpagerindicator.TabPageIndicator;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.EmoticonAdapter;
import app.adapter2.EmoticonPagerAdapter;

import notification.DraftParser;
import emoticon.EmoticonManager;

import app.backend.UserInfoManager;

public class EditStatusFragment extends Fragment
        implements EmoticonAdapter.EmoticonListener {
    private static final String TAG = "s";
    private ApplicationController application;
    private Resources resources;
    private SettingActivity activity;
    private AccountBusiness accountInfo;
    //view
    private EditText contentInput;
    private TextView counterText;
    private RoundedImageView avatarView;
    private TextView postButton;
    private TextView backText;
    private TextView nameText;

    //
    private boolean resumedAfterSave = false;
    /**
     * Set by onSuccess when a post completes after onSaveInstanceState has run. Together with
     * resumedAfterSave it makes onResume show the success message and finish the activity instead
     * of raising the keyboard again.
     */
    private boolean pendingFinish = false;
    private View rootView;

    //emoticon
    private View emoticonView;
    private PopupWindow emoticonPopup;
    private DisplayMetrics displayMetrics;
    /**
     * Pixel height given to the emoticon popup when it is created. It starts from the stored
     * preference or the dimension default, and onLayoutChanged replaces it whenever a measured
     * keyboard height exceeds 100.
     */
    private int keyboardHeight;
    private int defaultKeyboardHeight;
    /**
     * Previous keyboard measurement, kept only to spot the keyboard shrinking between two layout
     * passes.
     */
    private int lastKeyboardHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ImageButton stickerMoreButton;
    private ImageView emoticonDelete;
    //region lifecycle
    public static EditStatusFragment newInstance() {
        EditStatusFragment fragment = new EditStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run first because loadStatus and setupListeners use the views and the
        // popup content it binds.
        rootView = inflater.inflate(R.layout.fragment_edit_status, container, false);
        bindViews(rootView,inflater,container);
        loadStatus();
        setupListeners();
        return rootView;
    }

    /**
     * Runs before onCreateView, so the cached activity, resources, account and default keyboard
     * height exist when the views are bound. The cast throws ClassCastException if the host is not
     * a SettingActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingActivity) activity;
        resources = this.activity.getResources();
        application = (ApplicationController) this.activity.getApplicationContext();
        accountInfo = application.getAccountBusiness();
        defaultKeyboardHeight = (int) resources.getDimension(R.dimen.keyboard_height);
    }

    @Override
    public void onResume() {
        contentInput.clearFocus();
        super.onResume();
        // After a save-state cycle with a successful post still pending, both flags are cleared
        // and the screen closes with the success message. Any other resume only clears the save
        // flag and shows the keyboard on the input.
        if (resumedAfterSave && pendingFinish) {
            pendingFinish = false;
            resumedAfterSave = false;
            activity.showMessageAsync(resources.getString(R.string.update_info_ok),Toast.LENGTH_SHORT);
            KeyboardUtils2.hideKeyboardForView(contentInput, activity);
            activity.finish();
        }else {
            resumedAfterSave = false;
            KeyboardUtils2.showKeyboard(activity, contentInput);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        // A PopupWindow is not bound to the fragment lifecycle, so an open popup is closed here
        // when the fragment stops.
        if (emoticonPopup != null && emoticonPopup.isShowing()) {
            emoticonPopup.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // From this point until the next onResume, a successful post sets pendingFinish instead of
        // navigating back right away.
        resumedAfterSave = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener added in setupKeyboardListener so onLayoutChanged stops firing
        // for a view hierarchy that is being torn down.
        if (rootView != null && layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
    }
    //endregion

    //region protected method
    private void bindViews(View root, LayoutInflater inflater, ViewGroup container) {
        backText = root.findViewById(R.id.tvBack);
        postButton = root.findViewById(R.id.tvPost);

        backText.setPaintFlags(backText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        postButton.setPaintFlags(postButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        contentInput = root.findViewById(R.id.edit_status_content);
        counterText = root.findViewById(R.id.edit_status_counter);

        // The emoticon layout is inflated without being attached to root; setupEmoticons uses it
        // as the content of the PopupWindow.
        emoticonView = inflater.inflate(R.layout.popup_chat_detail_emoticons, container, false);
        emoticonDelete = emoticonView.findViewById(R.id.emoticon_delete);
        stickerMoreButton = emoticonView.findViewById(R.id.sticker_more);
        avatarView = root.findViewById(R.id.profile_avatar_circle);
        nameText = root.findViewById(R.id.tv_name);
        stickerMoreButton.setVisibility(View.GONE);
        // hide emoji
        emoticonView.findViewById(R.id.layout_emoticon_control).setVisibility(View.GONE);
        // show post
        postButton.setVisibility(View.VISIBLE);
        postButton.setTextColor(ContextCompat.getColorStateList(application, R.color.text_color_purple));
        postButton.setAllCaps(true);
        postButton.setTypeface(postButton.getTypeface(), Typeface.BOLD);
        // Applied to the whole hierarchy, so touching any view except the EditText hides the
        // keyboard and the popup.
        attachTouchDismiss(root);

        // Falls back to the dimension default read in onAttach when no measured height has been
        // stored yet.
        keyboardHeight = KeyboardUtils2.getPrefInt(activity, "pref_keyboard_height", defaultKeyboardHeight);
    }

    private void setupKeyboardListener() {
        displayMetrics = new DisplayMetrics();
        // The listener fires on every global layout pass, which includes the keyboard opening and
        // closing.
        layoutListener = this::onLayoutChanged;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }


    private void onLayoutChanged() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The keyboard height is estimated as the screen height minus the bottom of the visible
        // frame. For example, a 1920 px screen with the visible frame ending at 1200 gives 720.
        int newKeyBoardHeight = displayMetrics.heightPixels - rect.bottom;

        // keyboard hidden -> dismiss emoticon popup
        if (lastKeyboardHeight - newKeyBoardHeight > 50) {
            emoticonPopup.dismiss();
        }
        lastKeyboardHeight = newKeyBoardHeight;

        // only store heights above 100
        if (newKeyBoardHeight > 100) {

            keyboardHeight = newKeyBoardHeight;
            KeyboardUtils2.setPrefInt(activity, "pref_keyboard_height", newKeyBoardHeight);
        }
    }

    /**
     * The post button starts disabled and only the text watcher enables it. Passing selection 0 to
     * showStatusText puts the cursor at the end of the loaded text.
     */
    private void loadStatus() {
        postButton.setText(resources.getString(R.string.post));
        postButton.setEnabled(false);

        UserInfo2 userInfo = accountInfo.getCurrentUser();
        if (userInfo != null) {
            String userStatus = userInfo.getStatus();
            if (userStatus != null) {
                showStatusText(userStatus, 0);
                contentInput.requestFocus();

            }
            // Also runs when the stored status is null, in which case the counter shows a length
            // of 0.
            updateCounter(userStatus);
        }
        application.getGroupFacade().setMenuAvatar(avatarView, null, null,
                application.getAccountBusiness().getCurrentUser(), null);
        if (userInfo != null) nameText.setText(userInfo.getDisplayName());
    }

    /**
     * Null or empty text counts as 0. The string resource is formatted with the length and the
     * fixed limit of 300, the same limit afterTextChanged enforces; for example "hello" formats
     * with 5 and 300.
     */
    private void updateCounter(String text) {
        int length = TextUtils.isEmpty(text) ? 0 : text.length();
        counterText.setText(String.format(resources.getString(R.string.status_counter), length, 300));
    }

    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onPostClick(View view) {
        submitStatus();
    }

    private void onDeleteClick(View view) {
        // Builds a DEL key event with action 0 (ACTION_DOWN) and flags 6 (FLAG_SOFT_KEYBOARD plus
        // FLAG_KEEP_TOUCH_MODE). Dispatching it to the input lets the EditText's own key handling
        // delete before the cursor.
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, 6);
        contentInput.dispatchKeyEvent(event);
    }

    /**
     * Performs the same single delete as a click and returns true to consume the long press, so no
     * click follows it.
     */
    private boolean onDeleteLongClick(View view) {
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0,
                0, 0, 6);
        contentInput.dispatchKeyEvent(event);
        return true;

    }

    /**
     * Returns false so the touch still reaches the touched view's normal handling.
     */
    private boolean onTouchDismiss(View view, MotionEvent motionEvent) {
        KeyboardUtils2.hideKeyboard(activity);
        if (emoticonPopup != null && emoticonPopup.isShowing()) {
            emoticonPopup.dismiss();
        }
        return false;
    }

    /**
     * Runs only when the input gains focus: it closes the popup and raises the keyboard in its
     * place.
     */
    private void onFocusChange(View view, boolean b) {
        if (b) { // hien keyboard
            if (emoticonPopup.isShowing()) {
                emoticonPopup.dismiss();
            }
            KeyboardUtils2.showKeyboard(activity, contentInput);
        }
    }

    private void onContentClick(View v) {
        if (emoticonPopup.isShowing()) {
            emoticonPopup.dismiss();
        }
        KeyboardUtils2.showKeyboard(activity, contentInput);
    }

    private void bindBackClick() {
        backText.setOnClickListener(this::onBackClick);
    }

    private void setupPlaceholder() {

    }

    private void bindPostClick() {
        postButton.setOnClickListener(this::onPostClick);
    }
    /**
     * The pager adapter receives contentInput. The popup is built once, with focusable set to
     * false and the keyboardHeight known at that moment, and is dismissed straight away so it
     * starts hidden.
     */
    private void setupEmoticons() {
        ViewPager mDetailEmoticonsPager = emoticonView.findViewById(R.id.chat_detail_emoticons_pager);
        TabPageIndicator mDetailIndicator = emoticonView.findViewById(R.id.indicator);
        mDetailIndicator.setVisibility(View.GONE);


        EmoticonPagerAdapter adapter = new EmoticonPagerAdapter(activity, this, null, false, null, contentInput);
        mDetailEmoticonsPager.setAdapter(adapter);

        if (emoticonPopup == null) {
            emoticonPopup = new PopupWindow(emoticonView, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight, false);
        }
        emoticonPopup.dismiss();
        emoticonDelete.setOnClickListener(this::onDeleteClick);
        emoticonDelete.setOnLongClickListener(this::onDeleteLongClick);
    }
    /**
     * Walks the tree depth first from the given view. EditText instances get no touch listener, so
     * tapping the input does not hide the keyboard, but children of every ViewGroup are still
     * visited.
     */
    private void attachTouchDismiss(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(this::onTouchDismiss);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                attachTouchDismiss(((ViewGroup) view).getChildAt(i));
            }
        }
    }
    /**
     * hien thi text draft
     *
     * @param userStatus
     */
    private void showStatusText(String userStatus, int selectionPos) {
        // show text
        Html.ImageGetter imageGetter = EmoticonManager.getInstance(activity).getImageGetter();
        // The raw status is HTML-encoded first so its own characters are not read as markup.
        // Emoticon codes are then turned into image tags, which the image getter resolves to
        // drawables during fromHtml.
        userStatus = DraftParser.toImageHtml(TextHelper.getInstance().encodeHtml(userStatus));
        Spanned spanned = TextHelper.fromHtml(userStatus, imageGetter, null);
        contentInput.setText(spanned);
        int length = contentInput.getText().length();

        // A position from 1 up to the text length is used as given. Zero, a negative value or
        // anything past the end puts the cursor at the end of the text.
        if (selectionPos > 0 && selectionPos <= length)
            contentInput.setSelection(selectionPos);
        else
            contentInput.setSelection(length);
    }

    private void setupListeners() {
        // setupEmoticons must come before setupKeyboardListener because onLayoutChanged dismisses
        // emoticonPopup without checking it for null.
        setupEmoticons();
        setupKeyboardListener();
        bindBackClick();
        bindPostClick();
        bindTextWatcher();
        setupPlaceholder();
    }

    private void bindTextWatcher() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //NO-OP
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //NO-OP
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The post button is disabled when both the typed and the stored status are empty,
                // when the text exceeds 300 characters, or when it equals the stored status. For
                // example, stored "hi" and typed "hi " trims to "hi" and stays disabled. With no
                // current user the method returns before the counter is updated.
                String status = DraftParser.getPlainText(contentInput.getText()).trim();
                UserInfo2 userInfo = accountInfo.getCurrentUser();
                if (userInfo == null) return;
                String curStatus = userInfo.getStatus();
                if ((TextUtils.isEmpty(status) && TextUtils.isEmpty(curStatus)) ||
                        status.length() > 300 || status.equals(curStatus)) {
                    postButton.setEnabled(false);
                } else {
                    postButton.setEnabled(true);
                }
                updateCounter(status);
            }
        });
        contentInput.setOnFocusChangeListener(this::onFocusChange);
        contentInput.setOnClickListener(this::onContentClick);
    }

    /**
     * The text is trimmed, then normalized. Connectivity is checked before any loading dialog
     * appears, so an offline tap shows only the error message.
     */
    private void submitStatus() {
        String status = DraftParser.getPlainText(contentInput.getText()).trim();
        status = TextHelper.normalizeText(status);


        if (!NetworkHelper.isNetworkAvailable(activity)) {
            activity.showMessageAsync(resources.getString(R.string.error_internet_disconnect),Toast.LENGTH_SHORT);
            return;
        }
        UserInfo2 userCurrent = accountInfo.getCurrentUser();
        // Both callbacks below dismiss this loading dialog before doing anything else.
        activity.showLoadingRes("", R.string.processing);
        UserInfoManager.ChangeStatusListener statusListener = new UserInfoManager.ChangeStatusListener() {
            @Override
            public void onError(int code) {
                AppLogger.logDebug(TAG, "onError: " + code);
                activity.dismissLoadingDialog();
                activity.showMessageAsync(resources.getString(R.string.e490_illegal_state_exception),Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess() {
                activity.dismissLoadingDialog();
                // If the state was saved since the last resume, the finish is deferred through
                // pendingFinish to onResume. Otherwise the message, keyboard hide and back
                // navigation happen at once.
                if (resumedAfterSave) {
                    pendingFinish = true; // Delay finish until resume
                } else {
                    activity.showMessageAsync(resources.getString(R.string.update_info_ok),Toast.LENGTH_SHORT);
                    KeyboardUtils2.hideKeyboardForView(contentInput, activity);

                    activity.onBackPressed();
                }
                // Runs after every successful change, in either branch.
                LuckyWheelHelper.getInstance(application).doMission(20);
            }
        };
        UserInfoManager.getInstance(application).changeStatus(userCurrent, status,statusListener);
    }
    //endregion

    @Override
    public void onEmoticonSelected(StickerItem2 item) {

    }

    @Override
    public void onStickerSelected(String id, String hex, int packageId) {
        // Builds an emoticon span sized to the input's current text size and inserts it at the
        // selection start. The edit triggers the text watcher, which updates the counter and the
        // post button.
        Spanned temp = DraftParser.getEmoticonSpanned(activity.getApplicationContext(), hex, contentInput.getTextSize());
        int start = contentInput.getSelectionStart();
        Editable edit = contentInput.getText();
        edit.insert(start, temp);
    }
}
