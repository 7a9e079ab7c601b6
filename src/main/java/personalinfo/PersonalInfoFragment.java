/*
 * Collects a user's name, birthday and gender inside a LoginActivity host, prefills the form from
 * the current UserInfo and saves edits both locally and through UserInfoManager. onAttach caches
 * the host, the ApplicationController and its AccountBusiness, and requires the host to implement
 * PersonalInfoListener. onCreateView binds the views, installs listeners and schedules a delayed
 * load of the current user, whose asynchronous result fills the form. The continue button checks
 * the name and the parsed date, then sendInfoToServer writes them into the current UserInfo, saves
 * it, pushes it to UserInfoManager and tells the host. Avatar taps open a menu whose item codes
 * 112 and 113 come back through onItemClick2. The shared handler runs the delayed load and posted
 * callbacks, and is cleared in onDestroyView.
 */
package personalinfo;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.helper.KeyboardUtils2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.helper.ComposedViewHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.IllegalFormatConversionException;
import java.util.List;

import app.callback2.ClickItemListener;
import app.callback2.OnAvatarChangeListener;

import app.backend.UserInfoManager;

public class PersonalInfoFragment extends Fragment implements ClickItemListener, OnAvatarChangeListener {

    private final String TAG = PersonalInfoFragment.class.getSimpleName();
    /**
     * Characters that specialCharFilter rejects: a backslash, a double quote and the two braces.
     */
    private String blockedCharacters = "\\\"{}";
    private CircleImageView imgAvata;
    private View btnGetInfoFromFacebook;
    private Button btnContinue;
    private EditText edtName;
    private TextView tvDate;
    private DatePickerDialog datePickerDialog;
    private RadioGroup groupSex;

    private View viewIdentifyCard;
    private LoginActivity parentActivity;
    private ApplicationController appController;
    private AccountBusiness accountBusiness;
    private PersonalInfoFragment.PersonalInfoListener listener;
    private Handler handler;
    /**
     * Set when a date selection has been handled and reset each time the picker is shown, so one
     * dialog yields at most one handled selection.
     */
    private boolean dateInputResource;
    private TextView tvTextAvatar;
    private TextView tvTextAvatarDefault;
    private View infoAvnoLayout;
    private View underLine;
    private TextView tvInfoLabel;
    private TextView tvInfoValue;
    private RoundTextView btnRegisterAvnoNow;
    private Resources res;
    private View rootView;
    private ClickItemListener coverListener;

    /**
     * The whole inserted text is tested as a substring of blockedCharacters, so a single typed "{"
     * matches. Returning "" drops the insertion and returning null keeps the source as typed. The
     * toast appears only when the insertion is exactly one of the four blocked characters. A
     * deletion passes an empty source, which any string contains, so it gets "" back, and that
     * still leaves the text deleted.
     */
    private InputFilter specialCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockedCharacters.contains(("" + source))) {
                if ("{".equals(source.toString()) || "}".equals(source.toString()) || "\"".equals(source.toString()) || "\\".equals(source.toString())) {
                    parentActivity.showToastResAsync(R.string.name_filter);
                }
                return "";
            }
            return null;
        }
    };
    /**
     * Caps the name at 40 characters. bindViews places it before specialCharFilter in the filter
     * array.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(40);

    /**
     * Caches the host, its resources and AccountBusiness for use by every later method and sets
     * the activity title. The host must implement PersonalInfoListener; otherwise the cast failure
     * is logged and rethrown with a message naming the required interface.
     */
    @Override
    public void onAttach(Activity activity) {
        parentActivity = (LoginActivity) activity;
        res = parentActivity.getResources();
        String title = res.getString(R.string.enter_code).toUpperCase();
        parentActivity.setTitle(title);
        appController = (ApplicationController) parentActivity.getApplicationContext();
        accountBusiness = appController.getAccountBusiness();
        super.onAttach(activity);
        try {
            listener = (PersonalInfoFragment.PersonalInfoListener) activity;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(activity.toString() + " must implement OnFragmentPersonalInfoListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A no-argument Handler binds to the Looper of the calling thread, which for onCreateView
        // is the main thread, so runnables posted to it may touch views.
        handler = new Handler();

        rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);
        // Order matters: bindViews fills the view fields that the listeners use, and the delayed
        // load writes into those same views.
        bindViews(rootView);
        setupListeners();
        scheduleUserLoad();
        setupToolbar();

        return rootView;
    }

    /**
     * Picks the image-read permission by API level, READ_MEDIA_IMAGES from TIRAMISU onward and
     * READ_EXTERNAL_STORAGE below it. Depending on PermissionHelper.isPermissionDenied, it either
     * asks with request code 15 or calls the host's onPermissionDenied.
     */
    private void requestStoragePermission() {

        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }

        if (PermissionHelper.isPermissionDenied(parentActivity, permission)) {
            PermissionHelper.requestPermissionWithRationale(parentActivity, permission, 15);
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Releases the avatar bitmap and drops the handler; scheduleUserLoad creates a new handler if
     * it runs again.
     */
    @Override
    public void onDestroyView() {
        imgAvata.setImageBitmap(null);
        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Unregisters from AppEventDispatcher, so this fragment receives profile events only between
     * onResume and onPause.
     */
    @Override
    public void onPause() {
        AppEventDispatcher.getInstance().removeProfileListener(this);

        coverListener = null;
        super.onPause();

    }

    /**
     * Registers for profile events and rebinds the Avno rows on every resume, for example after
     * returning from the screen opened by btnRegisterAvnoNow.
     */
    @Override
    public void onResume() {
        coverListener = this;
        AppEventDispatcher.getInstance().addProfileListener(this);

        ComposedViewHelper.bindAvnoInfo(appController, parentActivity,
                infoAvnoLayout, underLine, tvInfoLabel, tvInfoValue, btnRegisterAvnoNow);
        super.onResume();
    }

    /**
     * The codes match the TextSpan values built in showAvatarOptions: 113 is capture, which asks
     * the host to open the camera, and 112 is gallery, which goes through
     * requestStoragePermission. Any other code is ignored.
     */
    @Override
    public void onItemClick2(View view, Object item, int position) {
        Logger.logDebug(TAG, "onIconClickListener: " + position);
        switch (position) {
            case 113:
                listener.openCamera();
                break;
            case 112:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the processing dialog, then reads the current user after 1500 ms. With a user,
     * loadUserInfo dismisses the dialog when UserInfoManager answers with either success or error;
     * with no user, the dialog is dismissed at once.
     */
    private void scheduleUserLoad() {
        if (handler == null) {
            handler = new Handler();
        }
        parentActivity.showLoadingRes("", R.string.processing);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = accountBusiness.getCurrentUser();
                if (userInfo != null) {
                    loadUserInfo(userInfo);
                } else {
                    parentActivity.dismissLoadingDialog();
                }
            }
        }, 1500L);
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces this with a cast.
     */
    public interface PersonalInfoListener {
        void onFacebookInfoRequested();

        void onInfoSaved();

        void openCamera();

        void onPermissionDenied();
    }

    private void setupListeners() {
        setupSubmitButton();
        setupAvatarClick();
        setupNameInput();
        setDateClickListener();
        setupFacebookButton();

        // Opens the Avno screen through AppNavigator with the host activity and a callback
        // argument of 1.
        btnRegisterAvnoNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppNavigator.openAvnoForCallBack(appController, parentActivity, 1);
            }
        });
    }

    /**
     * The guard stops a second picker from being built while one is already showing.
     */
    private void setDateClickListener() {
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePickerDialog == null || !datePickerDialog.isShowing()) {
                    showDatePicker();
                }
            }
        });
    }

    /**
     * Besides binding, this sets the starting state: the name filters, hide-keyboard handling on
     * the root, continue enabled, focus on the name field, the info-request button visible, and
     * the skip button and identity-card view hidden.
     */
    private void bindViews(View view) {
        imgAvata = view.findViewById(R.id.profile_avatar_circle);
        tvTextAvatar = view.findViewById(R.id.contact_avatar_text);
        tvTextAvatarDefault = view.findViewById(R.id.text_avatar_default);
        edtName = view.findViewById(R.id.edit_name);
        // Both filters run in array order on every edit to the name field.
        edtName.setFilters(new InputFilter[]{lengthFilter, specialCharFilter});
        tvDate = view.findViewById(R.id.tv_date);
        btnGetInfoFromFacebook = view.findViewById(R.id.btn_get_info_from_facebook);

        btnContinue = view.findViewById(R.id.btn_continue);

        groupSex = view.findViewById(R.id.group_sex);

        infoAvnoLayout = view.findViewById(R.id.info_avno_layout);
        underLine = view.findViewById(R.id.info_avno_underline);
        tvInfoLabel = view.findViewById(R.id.info_avno_label);
        tvInfoValue = view.findViewById(R.id.info_avno_value);

        btnRegisterAvnoNow = view.findViewById(R.id.info_avno_register);

        KeyboardUtils2.attachHideKeyboardListener(view, parentActivity);

        btnContinue.setEnabled(true);
        edtName.requestFocus();
        btnGetInfoFromFacebook.setVisibility(View.VISIBLE);

        View btnSkip = view.findViewById(R.id.ab_skip);
        btnSkip.setVisibility(View.GONE);

        viewIdentifyCard = view.findViewById(R.id.view_identify_card);
        viewIdentifyCard.setVisibility(View.GONE);
    }


    /**
     * The name is trimmed and the date text is parsed by TimeHelper.parseDateMillis, which this
     * code treats as failed when it returns -1. The name check takes priority: if both fields are
     * invalid, or the name is only spaces such as "  ", msg_validate_name is shown rather than the
     * birthday message.
     */
    public void setupSubmitButton() {

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = edtName.getText().toString().trim();
                String timeStr = tvDate.getText().toString();
                long timeMillis = TimeHelper.parseDateMillis(timeStr);

                if (!TextUtils.isEmpty(name) && timeMillis != -1) {
                    sendInfoToServer(name, timeMillis);
                } else if (TextUtils.isEmpty(name)) {
                    parentActivity.showMessageAsync(res.getString(R.string.msg_validate_name), Toast.LENGTH_LONG);
                } else {
                    parentActivity.showMessageAsync(res.getString(R.string.msg_validate_birthday), Toast.LENGTH_LONG);
                }
            }
        });

    }

    /**
     * Forwards the request to the host only while a listener is attached; onDetach sets it to
     * null.
     */
    public void setupFacebookButton() {
        btnGetInfoFromFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFacebookInfoRequested();
                }
            }
        });
    }

    /**
     * Runs on the handler so the view updates happen on the main thread. A null or empty birthday
     * keeps the current date text, and a null first name keeps the current name. A sex of 0
     * selects female and any other value selects male. The name passes through
     * TextHelper.formatName and then the field's filters, so it is capped at 40 characters; the
     * cursor is then moved to its end.
     */
    @Override
    public void onFacebookRequest(final String firstName, final String birthday, final int sex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (birthday != null && !birthday.isEmpty()) {
                    tvDate.setText(birthday);
                }
                if (sex == 0) {
                    groupSex.check(R.id.radio_sex_female);
                } else {
                    groupSex.check(R.id.radio_sex_male);
                }
                if (firstName != null) {
                    edtName.setText(TextHelper.formatName(firstName));
                    edtName.setSelection(edtName.getText().toString().length());
                }
            }
        });
    }

    /**
     * The text watcher has empty callbacks. The touch listener clears focus and shows the
     * keyboard, and it returns false so the EditText still handles the touch and places the
     * cursor.
     */
    public void setupNameInput() {
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edtName.clearFocus();
                KeyboardUtils2.showKeyboard(parentActivity, edtName);
                return false;
            }
        });

    }

    /**
     * Without a network, an error dialog is shown and nothing is saved. With no current user,
     * nothing happens. Any exception is logged and swallowed, so onInfoSaved is skipped if an
     * earlier step throws.
     */
    private void sendInfoToServer(String name, long birthday) {
        String mDialogTitle = res.getString(R.string.error);
        if (!NetworkHelper.isNetworkAvailable(parentActivity)) {
            parentActivity.showDialogText(res.getString(R.string.error_internet_disconnect), mDialogTitle);
            return;
        }

        try {
            UserInfo info = accountBusiness.getCurrentUser();
            ApplicationController applicationController = (ApplicationController) parentActivity.getApplication();
            if (info != null) {
                // The male button maps to 1. Any other state maps to 0, including female and no
                // selection, which getCheckedRadioButtonId reports as -1.
                int checkedId = groupSex.getCheckedRadioButtonId();
                int gender = checkedId == R.id.radio_sex_male ? 1 : 0;
                info.setName(name);
                Logger.logVerbose(TAG, "update name" + name);
                // The birthday is stored twice: as the millisecond value in string form and as the
                // text from TimeHelper.formatDateMillis.
                info.setBirthdayTime(String.valueOf(birthday));
                info.setGender(gender);
                info.setBirthday(TimeHelper.formatDateMillis(birthday));
                // Saves locally first, then starts the UserInfoManager update. The host is told
                // onInfoSaved at once, without waiting for that update; its result only produces a
                // toast.
                accountBusiness.saveUserInfo(info);
                updateUserInfo(applicationController, info);
                listener.onInfoSaved();
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "sendInfoToServer", e);
        }
    }

    /**
     * Posts to the handler to detach any checked-change listener from the gender group; the
     * checked button is not changed.
     */
    @Override
    public void onAvatarReset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                groupSex.setOnCheckedChangeListener(null);
            }
        });
    }


    /**
     * Asks UserInfoManager for the user and fills the form in the callback. An error only
     * dismisses the loading dialog.
     */
    public void loadUserInfo(final UserInfo userInfo) {
        final UserInfoManager.UserInfoListener listener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onSuccess(UserInfo info) {
                parentActivity.dismissLoadingDialog();
                // The avatar is bound only when the AccountBusiness current user has a non-empty
                // avatar path, even though the binding itself uses the returned info.
                if (!TextUtils.isEmpty(accountBusiness.getCurrentUser().getAvatarPath())) {
                    appController.getGroupFacade().bindAvatar(imgAvata, tvTextAvatar, tvTextAvatarDefault, info);
                }
                // An empty stored birthday clears the date field instead of leaving its earlier
                // text.
                String birthday = "";
                if (!TextUtils.isEmpty(info.getBirthday())) {
                    birthday = TimeHelper.formatBirthday(info.getBirthday());
                }
                tvDate.setText(birthday);

                if (info.getGender() == 1) {
                    groupSex.check(R.id.radio_sex_male);
                } else {
                    groupSex.check(R.id.radio_sex_female);
                }

                // The name is written only when the field is empty, so anything already typed or
                // filled in is kept.
                if (info.getName() != null && edtName.getText().toString().length() <= 0) {
                    edtName.setText(info.getName());
                    edtName.setSelection(edtName.getText().toString().length());
                }


                // Skips the Avno rebind when the host is finishing, since the callback can arrive
                // after the activity has started to close.
                if (!parentActivity.isFinishing()) {
                    ComposedViewHelper.bindAvnoInfo(appController, parentActivity,
                            infoAvnoLayout, underLine, tvInfoLabel, tvInfoValue, btnRegisterAvnoNow);
                }

            }

            @Override
            public void onError(int err) {
                parentActivity.dismissLoadingDialog();
            }
        };
        UserInfoManager.getInstance(appController).getUserInfo(userInfo, listener);
    }

    /**
     * Only logs the path; onAvatarChanged below does nothing.
     */
    @Override
    public void onCoverChanged(String avatarPath) {
        Logger.logDebug(TAG, "onCoverChange avatarPath=" + avatarPath);
    }

    @Override
    public void onAvatarChanged(String avatarPath) {
    }

    public void setupAvatarClick() {

        imgAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarOptions();
            }
        });
    }

    /**
     * Pushes the user to UserInfoManager and reports the outcome with an update_info_ok or
     * update_infor_fail toast; nothing is retried.
     */
    public void updateUserInfo(ApplicationController applicationController, UserInfo userInfo) {
        final UserInfoManager.UserInfoListener listener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onSuccess(UserInfo info) {
                parentActivity.showToastResAsync(R.string.update_info_ok);
            }

            @Override
            public void onError(int err) {

                Logger.logDebug(TAG, "onError: " + err);
                parentActivity.showToastResAsync(R.string.update_infor_fail);
            }
        };
        UserInfoManager.getInstance(appController).setUserInfo(userInfo, listener);
    }

    /**
     * Inflates ab_personal_info as the host's custom toolbar view and hides the view returned by
     * getToolBar.
     */
    private void setupToolbar() {

        LayoutInflater inflater = (LayoutInflater) parentActivity
                .getApplicationContext()
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View tvToolbar = parentActivity.getToolBar();
        parentActivity.setCustomViewToolBar(inflater.inflate(R.layout.ab_personal_info, null));
        tvToolbar.setVisibility(View.GONE);

    }

    /**
     * The picker opens on the date parsed from the field, or on a fixed default instant when the
     * field is blank. The earliest date is now minus 100 years. The latest is 1 January of the
     * year 12 years back, so in year Y the last selectable day is 1 January of Y-12.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (tvDate.getText().toString().trim().length() > 0) {
            long date = TimeHelper.parseDateMillis(tvDate.getText().toString().trim());
            calendar.setTimeInMillis(date);
        } else {
            calendar.setTimeInMillis(631152000000L);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendarMin = Calendar.getInstance();
        calendarMin.add(Calendar.YEAR, -100);

        Calendar calendarMax = Calendar.getInstance();
        calendarMax.add(Calendar.YEAR, -12);
        calendarMax.set(Calendar.MONTH, 0);
        calendarMax.set(Calendar.DAY_OF_MONTH, 1);

        // Retries a failing string format with %s so the date picker does not crash
        Context context = new ContextWrapper(getActivity()) {

            // Built once per wrapper context and then reused, so later getResources calls return
            // the same overriding instance.
            private Resources cachedResources;

            @Override
            public Resources getResources() {
                Resources res = super.getResources();
                if (cachedResources == null) {
                    cachedResources = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                        @Override
                        public String getString(int id, Object... args) {
                            try {
                                return super.getString(id, args);
                            } catch (IllegalFormatConversionException e) {
                                Logger.logErrorWithThrowable("DatePickerDialogFix", "IllegalFormatConversionException Fixed!", e);
                                // Reloads the raw template and turns the failing conversion into
                                // %s; for a conversion of d, every "%d" becomes "%s". It then
                                // formats with the configuration locale.
                                String template = super.getString(id);
                                template = template.replaceAll("%" + e.getConversion(), "%s");
                                return String.format(getConfiguration().locale, template, args);
                            }
                        }
                    };
                }
                return cachedResources;
            }
        };

        // The dialog gets the wrapped context, so its string lookups go through the getString
        // override above.
        datePickerDialog = new DatePickerDialog(context, dateSetListener, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMinDate(calendarMin.getTimeInMillis());
        datePicker.setMaxDate(calendarMax.getTimeInMillis());

        // Cleared before showing, so dateSetListener handles the first onDateSet from this dialog
        // and ignores any repeat.
        dateInputResource = false;
        datePickerDialog.show();
    }

    /**
     * Dismisses the dialog and then handles only the first callback per showing, using
     * dateInputResource.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

            Logger.logDebug(TAG, "onDateSet");
            datePickerDialog.dismiss();

            if (!dateInputResource) {
                dateInputResource = true;
                Calendar calendarSelected = Calendar.getInstance();
                // Calendar months are zero-based, so month is the month index; the text below adds
                // one, giving day/month/year, for example 5/3/1990 for year=1990, month=2, dayOfMonth=5.
                calendarSelected.set(year, month, dayOfMonth);
                long selectDate = calendarSelected.getTimeInMillis();
                long days = TimeHelper.daysSince(selectDate);
                // A date fewer than 90 days in the past by TimeHelper.daysSince shows a note dialog
                // instead of filling the field, so the field keeps its previous value in that
                // case.
                if (days < 90) {
                    showNoteDialog();
                } else {
                    tvDate.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                }
            }
        }
    };

    /**
     * Shows a note with the msg_note_banana message and a close button label. The item listener
     * does nothing, so closing the note leaves the date field unchanged.
     */
    private void showNoteDialog() {
        ClickItemListener listener = new ClickItemListener() {
            @Override
            public void onItemClick2(View itemView, Object item, int position) {

            }
        };

        String title = res.getString(R.string.note_title);
        String msg = res.getString(R.string.close);
        String msg1 = res.getString(R.string.msg_note_banana);
        DialogManager.getInstance().showDialog(parentActivity, title, msg1, msg, null, listener, null, -1);
    }

    /**
     * Builds a menu of capture, then gallery, and passes this fragment as the click listener, so
     * the chosen item's code 113 or 112 comes back through onItemClick2.
     */
    private void showAvatarOptions() {

        ArrayList<Object> menuList = new ArrayList();

        TextSpan galleryTextSpan = new TextSpan(res.getString(R.string.select_from_gallery), -1, null, 112);
        TextSpan captureTextSpan = new TextSpan(res.getString(R.string.capture_image), -1, null, 113);

        String url = accountBusiness.getCurrentUser().getAvatarPath();
        if (url == null || url.length() <= 0) {
            menuList.add(captureTextSpan);
            menuList.add(galleryTextSpan);
        } else {
            menuList.add(captureTextSpan);
            menuList.add(galleryTextSpan);
        }
        DialogManager.getInstance().showMenu(parentActivity, null, menuList, this);

    }

    /**
     * Besides calling the superclass, this only detaches any checked-change listener from the
     * gender group.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        groupSex.setOnCheckedChangeListener(null);
    }
}
