/*
 * Shows a full-screen dialpad that builds a phone number by replaying prepared key events into an
 * editable field. It looks up a saved contact for whatever is typed and starts a voice or video
 * call. The constructor only stores the activity, resources and swipe threshold. onCreate inflates
 * the layout, then runs initViews, setListeners and initKeyEvents before seeding the field; that
 * seeding fires the text watcher and so the first lookup. Each text change cancels the previous
 * NumberLookupTask and starts another, whose result fills the shared contact field and toggles the
 * add-contact link or the contact name. Taps go through one onClick switch, and dismiss cancels
 * any pending lookup.
 */
package call.history;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.ui.edittext.autofit.AutoFitEditText;
import com.jalrolix.mocha.util.Logger;

public class DialpadDialog extends Dialog implements View.OnClickListener {
    private static final String LOG_TAG = "k";
    /**
     * Number last read from the field, with a leading "00" rewritten to "+". It starts as the
     * constructor argument and is the add-contact number and the call target when no contact
     * matched.
     */
    private String phoneNumber = "";
    /**
     * Contact matched for the current number. It is null while a lookup is pending or when none
     * matched, and is reset before each new lookup so that a match for older text is never used.
     */
    private Contact contact;

    private AutoFitEditText numberInput;
    private TextView addContactButton;
    private TextView contactNameText;

    private ImageView digit1Button;
    private ImageView digit2Button;
    private ImageView digit3Button;
    private ImageView digit4Button;
    private ImageView digit5Button;
    private ImageView digit6Button;
    private ImageView digit7Button;
    private ImageView digit8Button;
    private ImageView digit9Button;
    private ImageView digit0Button;
    private ImageView starButton;
    private ImageView poundButton;
    private ImageView callButton;
    private ImageView videoButton;
    private ImageView deleteButton;
    private TextView closeButton;

    /**
     * Reusable ACTION_DOWN events, one per keypad key plus plus and delete. initKeyEvents creates
     * them once, and they are sent to numberInput so the field inserts or deletes text as for a
     * hardware key.
     */
    private KeyEvent digit1KeyEvent;
    private KeyEvent digit2KeyEvent;
    private KeyEvent digit3KeyEvent;
    private KeyEvent digit4KeyEvent;
    private KeyEvent digit5KeyEvent;
    private KeyEvent digit6KeyEvent;
    private KeyEvent digit7KeyEvent;
    private KeyEvent digit8KeyEvent;
    private KeyEvent digit9KeyEvent;
    private KeyEvent digit0KeyEvent;
    private KeyEvent starKeyEvent;
    private KeyEvent poundKeyEvent;
    private KeyEvent deleteKeyEvent;
    private KeyEvent plusKeyEvent;

    /**
     * Most recent lookup, kept so that a newer change or dismiss can cancel it.
     */
    private NumberLookupTask lookupTask;
    private ApplicationController app;
    private BaseSlidingFragmentActivity activity;
    private View keyboardParent;
    private Resources resources;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_MOVE, compared in onTouchEvent against
     * swipeThresholdPx, a pixel size read from a dimension resource in the constructor.
     */
    private float currentY;
    private float downY;
    private int swipeThresholdPx;

    /**
     * No views exist yet, so nothing here may touch them. A null phoneNumber is accepted and
     * replaced with an empty string in onCreate.
     */
    public DialpadDialog(BaseSlidingFragmentActivity activity, String phoneNumber) {
        super(activity, R.style.DialogFullscreenDim);
        this.activity = activity;
        resources = activity.getResources();
        swipeThresholdPx = resources.getDimensionPixelSize(R.dimen.margin_more_content_30);

        app = (ApplicationController) this.activity.getApplication();
        this.phoneNumber = phoneNumber;
        setCancelable(true);
    }

    /**
     * Resolves typed text to a saved contact on a background thread and applies the result on the
     * main thread.
     */
    private class NumberLookupTask extends AsyncTask<String, Void, Contact> {
        @Override
        protected Contact doInBackground(String... params) {
            return lookup(params);
        }

        /**
         * Parses the number with the account's region code. On success it formats it as E.164 and
         * then converts that to local form, so differently typed forms of one number reach
         * getContactFromNumber alike. If parsing returns null, the raw text is used unchanged.
         */
        protected Contact lookup(String... params) {
            String phoneNumber = params[0];
            Phonenumber.PhoneNumber phoneNumberObj = PhoneNumberHelper.getInstance().parseNumber(app.getPhoneNumberUtil(), phoneNumber, app.getAccountBusiness().getRegionCode());
            if (phoneNumberObj != null) {
                phoneNumber = app.getPhoneNumberUtil().format(phoneNumberObj, PhoneNumberUtil.PhoneNumberFormat.E164);
                phoneNumber = PhoneNumberHelper.getInstance().toLocalNumber(phoneNumber);
            }
            return app.getContactBusiness().getContactFromNumber(phoneNumber);
        }

        @Override
        protected void onPostExecute(Contact contact) {
            showResult(contact);
        }

        /**
         * Stores the match in the dialog and shows either the contact's name or, when none
         * matched, the add-contact link. A cancelled task never gets here, because AsyncTask calls
         * onCancelled instead of onPostExecute.
         */
        protected void showResult(Contact contact) {
            super.onPostExecute(contact);
            DialpadDialog.this.contact = contact;
            if (contact == null) {
                addContactButton.setVisibility(View.VISIBLE);
                contactNameText.setVisibility(View.INVISIBLE);
            } else {
                addContactButton.setVisibility(View.INVISIBLE);
                contactNameText.setVisibility(View.VISIBLE);
                contactNameText.setText(contact.getName());
            }
        }
    }

    private void lookupContact(String phoneNumber) {
        // Cancelling keeps a slow earlier lookup from overwriting the result for the current text.
        if (lookupTask != null) {
            lookupTask.cancel(true);
        }
        // Cleared first so that a call pressed during a lookup dials the typed number rather than
        // an older contact's.
        contact = null;

        // Empty text hides both the link and the name and starts no task.
        if (TextUtils.isEmpty(phoneNumber)) {
            addContactButton.setVisibility(View.INVISIBLE);
            contactNameText.setVisibility(View.INVISIBLE);
        } else {
            lookupTask = new NumberLookupTask();
            // THREAD_POOL_EXECUTOR runs lookups in parallel instead of queueing them on the
            // default serial executor behind other AsyncTasks.
            lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phoneNumber);
        }
    }

    /**
     * Opens the add-contact screen for the typed number only while no contact is matched.
     */
    private void addContact(String phoneNumber) {
        if (contact == null) {
            app.getContactBusiness().navigateToAddContact(activity, phoneNumber, null);
        }
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    private void initViews() {
        keyboardParent = findViewById(R.id.dialog_keyboard_parent);

        numberInput = findViewById(R.id.dialog_keyboard_input_number);
        // The cursor stays hidden until the field is tapped; see onNumberInputClick.
        numberInput.setCursorVisible(false);
        numberInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        numberInput.setTextIsSelectable(true);

        addContactButton = findViewById(R.id.dialog_keyboard_add_contact);
        contactNameText = findViewById(R.id.dialog_keyboard_contact_number);

        digit0Button = findViewById(R.id.dialog_keyboard_number_0);
        digit1Button = findViewById(R.id.dialog_keyboard_number_1);
        digit2Button = findViewById(R.id.dialog_keyboard_number_2);
        digit3Button = findViewById(R.id.dialog_keyboard_number_3);
        digit4Button = findViewById(R.id.dialog_keyboard_number_4);
        digit5Button = findViewById(R.id.dialog_keyboard_number_5);
        digit6Button = findViewById(R.id.dialog_keyboard_number_6);
        digit7Button = findViewById(R.id.dialog_keyboard_number_7);
        digit8Button = findViewById(R.id.dialog_keyboard_number_8);
        digit9Button = findViewById(R.id.dialog_keyboard_number_9);
        starButton = findViewById(R.id.dialog_keyboard_number_star);
        poundButton = findViewById(R.id.dialog_keyboard_number_pound);
        videoButton = findViewById(R.id.dialog_keyboard_number_video);
        callButton = findViewById(R.id.dialog_keyboard_number_call);
        deleteButton = findViewById(R.id.dialog_keyboard_number_delete);
        closeButton = findViewById(R.id.dialog_keyboard_close);
        // OR-ing in the underline flag keeps the paint flags already set.
        closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Link and name both start hidden until the first lookup result arrives.
        addContactButton.setVisibility(View.INVISIBLE);
        addContactButton.setPaintFlags(addContactButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        contactNameText.setVisibility(View.INVISIBLE);
    }

    private void initKeyEvents() {
        deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        starKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        poundKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        // KEYCODE_NUMPAD_ADD is what a long press on 0 sends to insert a plus sign.
        plusKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_NUMPAD_ADD);
        digit0KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0);
        digit1KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
        digit2KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2);
        digit3KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3);
        digit4KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4);
        digit5KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
        digit6KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6);
        digit7KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7);
        digit8KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8);
        digit9KeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9);
    }

    /**
     * Every keypad button goes through here. The text change it causes triggers the watcher, so
     * each press also starts a new contact lookup.
     */
    private void dispatchKey(KeyEvent key) {
        numberInput.dispatchKeyEvent(key);
    }

    /**
     * Returning true consumes the long press, so the ordinary click does not also type a 0.
     */
    private boolean onDigit0LongClick(View view) {
        dispatchKey(plusKeyEvent);
        return true;
    }

    private void onNumberInputClick(View view) {
        numberInput.setCursorVisible(true);
    }

    /**
     * Only logs; crossing the swipe threshold has no other effect.
     */
    private void onSwipeDown() {
        Logger.logVerbose(LOG_TAG,"onTopToBottomSwipe!");
    }

    /**
     * Needs initViews first. The watcher must be added before onCreate calls setText so that a
     * prefilled number is looked up too.
     */
    private void setListeners() {
        addContactButton.setOnClickListener(this);
        digit0Button.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        starButton.setOnClickListener(this);
        poundButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        digit0Button.setOnLongClickListener( view -> onDigit0LongClick(view));
        numberInput.setOnClickListener( view -> onNumberInputClick(view));

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                phoneNumber = numberInput.getText().toString();
                // For example, typed "0012" becomes "+12". Only phoneNumber changes; the field
                // still shows the 00. replaceFirst hits the leading pair because startsWith
                // guarantees it is the first match.
                if (phoneNumber.startsWith("00")) {
                    phoneNumber = phoneNumber.replaceFirst("00", "+");
                }
                lookupContact(phoneNumber);
            }
        });
    }

    /**
     * Dropping the pending lookup stops its result from updating the views of a closed dialog.
     */
    @Override
    public void dismiss() {
        Logger.logDebug(LOG_TAG,"dismiss");
        if (lookupTask != null) {
            lookupTask.cancel(true);
            lookupTask = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dialog_keyboard_add_contact:
                addContact(phoneNumber);
                break;
            case R.id.dialog_keyboard_close:
                dismiss();
                break;
            case R.id.dialog_keyboard_number_0:
                dispatchKey(digit0KeyEvent);
                break;
            case R.id.dialog_keyboard_number_1:
                dispatchKey(digit1KeyEvent);
                break;
            case R.id.dialog_keyboard_number_2:
                dispatchKey(digit2KeyEvent);
                break;
            case R.id.dialog_keyboard_number_3:
                dispatchKey(digit3KeyEvent);
                break;
            case R.id.dialog_keyboard_number_4:
                dispatchKey(digit4KeyEvent);
                break;
            case R.id.dialog_keyboard_number_5:
                dispatchKey(digit5KeyEvent);
                break;
            case R.id.dialog_keyboard_number_6:
                dispatchKey(digit6KeyEvent);
                break;
            case R.id.dialog_keyboard_number_7:
                dispatchKey(digit7KeyEvent);
                break;
            case R.id.dialog_keyboard_number_8:
                dispatchKey(digit8KeyEvent);
                break;
            case R.id.dialog_keyboard_number_9:
                dispatchKey(digit9KeyEvent);
                break;
            case R.id.dialog_keyboard_number_delete:
                dispatchKey(deleteKeyEvent);
                break;
            case R.id.dialog_keyboard_number_star:
                dispatchKey(starKeyEvent);
                break;
            case R.id.dialog_keyboard_number_pound:
                dispatchKey(poundKeyEvent);
                break;
            // Both call buttons call the matched contact's number (the form its chat and the call
            // history keep), else the phoneNumber from the text watcher; the boolean picks video or voice.
            case R.id.dialog_keyboard_number_call:
                app.getFriendBusiness().startCallWithPermission(app.getMessageBusiness().findExistingOrCreateNewThread(contact != null ? contact.getJidNumber() : phoneNumber), activity, false, false, false);
                break;
            case R.id.dialog_keyboard_number_video:
                app.getFriendBusiness().startCallWithPermission(app.getMessageBusiness().findExistingOrCreateNewThread(contact != null ? contact.getJidNumber() : phoneNumber), activity, false, true, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views, then listeners, then key events, then setText. Setting the
        // text fires the watcher, which needs the views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_keyboard);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(MATCH_PARENT, MATCH_PARENT);
        }
        initViews();
        setListeners();
        initKeyEvents();
        // A null from the constructor is normalized so that setText and the call paths get an
        // empty string.
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        // Fires the text watcher, so a prefilled number gets its contact lookup immediately.
        numberInput.setText(phoneNumber);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.logDebug(LOG_TAG, "onTouch: " + event.getAction() + " getX: " + event.getX() + " getY: " + event.getY());
        // ACTION_MASK strips the pointer-index bits, so the masked code can be compared with
        // ACTION_DOWN and ACTION_MOVE.
        int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                if (currentY - downY >= swipeThresholdPx) {
                    onSwipeDown();
                } else {
                    Logger.logVerbose(LOG_TAG,"Swipe was only " + Math.abs(currentY - downY));
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
