/*
 * Lets a signed-in user edit their name, gender, birthday and avatar, and upload or delete the
 * front and back images of an identity card, all on one screen. onCreate reads the force and
 * from-login flags, binds the views, wires the listeners and fills the form from the account's
 * UserInfo2. It first fetches that profile from the server when the name is empty or the user is
 * new. Picking an image goes through a source menu, a permission check, the camera or the image
 * browser, and then onActivityResult, which either crops the picture into an avatar or uploads it
 * as a card side. The Continue button checks the form and sends the edited UserInfo2 through
 * UserInfoManager, and the screen closes when the update succeeds. The fields imageTarget and
 * pickMode carry the chosen target (0 for the avatar, 3 for the front card, 4 for the back card)
 * across these asynchronous steps.
 */
package com.jalrolix.mocha.fragment.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.CropImageActivity;
import com.jalrolix.mocha.activity.ImageBrowserActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.NotificationSettings;
import com.jalrolix.mocha.business.MediaUploader;
import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.BankScreens;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.facebook.FacebookHelper;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.callback2.OnAvatarChangeListener;

import app.backend.UserInfoManager;

import datepicker.DatePickerDialog2;

import events.EventHub;

/**
 * Runs as an activity, because it extends BaseSlidingFragmentActivity and is started with an
 * Intent in open. It registers itself with AppEventDispatcher as a profile listener between
 * onResume and onStop, so onProfileChanged only reaches it while it is visible.
 */
public class EditProfileFragment extends BaseSlidingFragmentActivity implements OnAvatarChangeListener, app.callback2.ClickItemListener {
    private static final String TAG = "EditProfileFragment";

    private View actionBarView;
    private TextView titleView;
    private ImageView backButton;
    private ImageView optionButton;

    private FrameLayout avatarFrame;
    private LinearLayout avatarLayout;
    private RoundedImageView avatarImage;
    private TextView avatarText;
    private TextView defaultAvatarText;
    private EditText nameEdit;
    private TextView birthdayText;
    private RelativeLayout dateLayout;
    private RadioGroup sexGroup;
    private TextView maleText;
    private TextView femaleText;
    private Button continueButton;
    private View facebookButton;

    private View avnoLayout;
    private View avnoUnderline;
    private TextView avnoLabel;
    private TextView avnoValue;
    private RoundTextView avnoRegisterButton;

    private View idCardView;
    private LinearLayout idCardLayout;
    private ScrollView scrollView;

    private ImageView deleteFrontButton;
    private ImageView deleteBackButton;
    private ImageView frontCardImage;
    private ImageView backCardImage;

    private ProgressLoading frontProgress;
    private ProgressLoading backProgress;

    private View frontPlaceholder;
    private View backPlaceholder;

    /**
     * Holds the target of the next image pick: 0 for the avatar, 3 for the front card side, 4 for
     * the back. The avatar, card image and placeholder click listeners set it before the source
     * menu opens, and the menu reads it when an item is chosen.
     */
    private int imageTarget = 0;

    /**
     * Created once in onCreate, it carries every identity card upload started by uploadImage.
     */
    private MediaUploader imageUploader;

    /**
     * Set in onSaveInstanceState and cleared in onResume. While it is set, a successful profile
     * update does not finish the activity directly. It sets pendingFinish instead, and onResume
     * then closes the screen.
     */
    private boolean stateSaved = false;
    private boolean pendingFinish = false;
    private boolean pendingFlag = false;

    /**
     * Card width in pixels, computed in resizeCardViews from the screen's short side.
     */
    int cardWidth;

    /**
     * Holds the characters the name filter rejects: backslash, double quote, and both braces. Each
     * typed character is checked on its own with indexOf, so order and position in this string
     * don't matter.
     */
    private String forbiddenChars = "\\\"{}";
    /**
     * Created in onResume and set to null in onStop. onFacebookRequest and onProfileChanged post
     * their UI updates through it, so those updates run on the main thread.
     */
    private Handler handler;
    /**
     * Read under the LoginActivity simple-name key. When true, it hides the back button, uses the
     * personal-information title, and after saving either finishes for a new user or calls
     * onInfoSaved.
     */
    private boolean fromLogin = false;
    /**
     * When true, it hides the back button, and onBackPressed refuses to leave until both card
     * image URLs on the account are non-empty.
     */
    private boolean forceIdCard = false;
    private AccountBusiness userBusiness;

    /**
     * Set by setAvatar after a crop finishes. While it is true, pressing back opens the confirm
     * dialog instead of leaving. It is cleared by saveProfile, when an avatar path exists, or by
     * confirming that dialog.
     */
    private boolean avatarChanged = false;
    private Resources resources;
    /**
     * Keeps the image target while the camera permission prompt is open, so the result for request
     * code 4 can open the camera for the same target.
     */
    private int pendingCaptureType;

    /**
     * Copy of the target taken when the camera or image browser opens. onActivityResult uses it to
     * choose between cropping (0) and uploading a card side (3 or 4). Any other value does
     * neither.
     */
    private int pickMode = 0;

    private ApplicationController appController;

    /**
     * Relative card image paths, used only by the second branch of updateIdCardView. They are
     * appended to the file domain before Glide loads them.
     */
    String frontImageUrl;
    String backImageUrl;

    /**
     * Starts the screen with only the force flag. The from-login extra is not set here, so
     * onCreate reads it as false.
     */
    public static void open(BaseSlidingFragmentActivity activity, boolean mForceIdCard) {
        Intent intent = new Intent(activity, EditProfileFragment.class);
        intent.putExtra("force_up_idcard", mForceIdCard);
        activity.startActivity(intent);
    }

    /**
     * Shows or hides the identity card section and loads the card images. Runs from onResume and
     * after loadUserProfile succeeds. When hideIdCard is true the whole section is gone and
     * nothing is loaded. Otherwise a visible image path hides its placeholder and loads the file
     * domain plus the path into the card view, and an empty path shows the placeholder.
     */
    private void updateIdCardView() {
        if (hideIdCard) {
            idCardView.setVisibility(View.GONE);
        } else {
            idCardView.setVisibility(View.VISIBLE);
            UserInfo2 userInfo = userBusiness.getUserInfo();
            if (userInfo != null) {
                // Takes the first branch only when the account reports the card feature enabled
                // and the user has a non-empty ID number. In that branch the paths come straight
                // from the account object.
                if (userBusiness.isIdCardEnabled() && !TextUtils.isEmpty(userInfo.getIdNumber())) {
                    idCardLayout.setVisibility(View.VISIBLE);
                    String img = userBusiness.getUserInfo().getFrontImageUrl();
                    String back = userBusiness.getUserInfo().getBackImageUrl();
                    Logger.logVerbose(TAG, "img: " + img + " back: " + back);
                    if (!TextUtils.isEmpty(img)) {
                        frontPlaceholder.setVisibility(View.INVISIBLE);
                        Glide.with(appController)
                                .load(DomainConfig.getInstance(appController).getFileDomain() + img)
                                .into(frontCardImage);
                    } else {
                        frontPlaceholder.setVisibility(View.VISIBLE);
                        // Asks the scroll view to measure again once the taller placeholder
                        // becomes visible.
                        scrollView.requestLayout();
                    }
                    if (!TextUtils.isEmpty(back)) {
                        backPlaceholder.setVisibility(View.INVISIBLE);
                        Glide.with(appController)
                                .load(DomainConfig.getInstance(appController).getFileDomain() + back)
                                .into(backCardImage);
                    } else {
                        scrollView.requestLayout();
                        backPlaceholder.setVisibility(View.VISIBLE);
                    }
                } else {
                    // the config value is read but its result is not used
                    "1".equals(appController.getValtelixBusiness().getConfigValue("upload.idcard.enable"));
                    // Shows the section and the image row whatever the account settings say.
                    idCardView.setVisibility(View.VISIBLE);
                    idCardLayout.setVisibility(View.VISIBLE);
                    // These visibilities come from the field values left by the previous call, or
                    // null on the first call. The same placeholders are set again below once the
                    // fields are reloaded from the account.
                    if (!TextUtils.isEmpty(frontImageUrl)) {
                        frontPlaceholder.setVisibility(View.INVISIBLE);
                    } else {
                        frontPlaceholder.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(backImageUrl)) {
                        backPlaceholder.setVisibility(View.INVISIBLE);
                    } else {
                        backPlaceholder.setVisibility(View.VISIBLE);
                    }
                    // Refreshes the cached paths from the account, so the next call's early
                    // visibility step sees the values loaded now.
                    frontImageUrl = userInfo.getFrontImageUrl();
                    backImageUrl = userInfo.getBackImageUrl();
                    Logger.logVerbose(TAG, "img: " + frontImageUrl + " back: " + backImageUrl);
                    if (!TextUtils.isEmpty(frontImageUrl)) {
                        frontPlaceholder.setVisibility(View.INVISIBLE);
                        Glide.with(appController)
                                .load(DomainConfig.getInstance(appController).getFileDomain() + frontImageUrl)
                                .into(frontCardImage);
                    } else {
                        frontPlaceholder.setVisibility(View.VISIBLE);
                        scrollView.requestLayout();
                        idCardLayout.requestLayout();
                    }
                    if (!TextUtils.isEmpty(backImageUrl)) {
                        backPlaceholder.setVisibility(View.INVISIBLE);
                        Glide.with(appController)
                                .load(DomainConfig.getInstance(appController).getFileDomain() + backImageUrl)
                                .into(backCardImage);
                    } else {
                        backPlaceholder.setVisibility(View.VISIBLE);
                        scrollView.requestLayout();
                        idCardLayout.requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Copies the account's name, gender, birthday and avatar into the form. Returns with nothing
     * changed when there is no user info. Runs from onCreate, after a profile fetch, and on each
     * profile-changed event.
     */
    private void updateProfileInfo() {
        UserInfo2 info = userBusiness.getUserInfo();
        if (info == null) return;
        String name = info.getName();
        int gender = info.getGender();
        if (name != null && name.length() > 0) {
            nameEdit.setText(name);
            // Puts the cursor after the last character of the loaded name.
            nameEdit.setSelection(nameEdit.getText().toString().length());
        } else {
            nameEdit.setText("");
        }
        // Only gender 1 selects male. Any other value, including 0 or an unknown code, selects
        // female.
        if (gender == 1) {
            setGender(1);
        } else {
            setGender(0);
        }

        // Prefers the stored date string. The millisecond value is used only when the string is
        // empty and the value is not -1. In that case the matching storage-format string is also
        // written back to the info object, so the string branch is taken next time.
        if(!TextUtils.isEmpty(info.getBirthdayString())) {
            birthdayText.setText(TimeHelper.toDisplayDate(info.getBirthdayString()));
        } else if (info.getBirthdayMillis() != -1) {
            birthdayText.setText(TimeHelper.formatDisplayDate(info.getBirthdayMillis()));
            info.setBirthday(TimeHelper.formatStorageDate(info.getBirthdayMillis()));
        }
        // The avatar is drawn only when the account has an avatar value. Otherwise the avatar
        // views keep their layout defaults.
        if (!TextUtils.isEmpty(info.getAvatar())) {
            appController.getGroupFacade().setMenuAvatar(avatarImage, avatarText, defaultAvatarText, info, null);
        }
    }

    /**
     * Binds all views and sets up the toolbar. It must run after onCreate has set resources,
     * appController, fromLogin and forceIdCard, because it reads all of them. resizeCardViews also
     * needs appController and the card views bound just above it.
     */
    private void initViews() {
        actionBarView = findViewById(R.id.layout_fake_actionbar_info);
        actionBarView.setVisibility(View.VISIBLE);
        titleView = (TextView) actionBarView.findViewById(R.id.txtTitleToolbar);
        backButton = (ImageView) actionBarView.findViewById(R.id.icBackToolbar);
        optionButton = (ImageView) actionBarView.findViewById(R.id.icOption);
        optionButton.setVisibility(View.INVISIBLE);

        avatarFrame = (FrameLayout) findViewById(R.id.profile_avatar_frame);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarImage = (RoundedImageView) findViewById(R.id.profile_avatar_circle);
        avatarText = (TextView) findViewById(R.id.contact_avatar_text);
        defaultAvatarText = (TextView) findViewById(R.id.text_avatar_default);
        nameEdit = (EditText) findViewById(R.id.edit_name);
        birthdayText = (TextView) findViewById(R.id.tv_date);
        dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
        sexGroup = (RadioGroup) findViewById(R.id.group_sex);
        facebookButton = findViewById(R.id.btn_get_info_from_facebook);
        continueButton = (Button) findViewById(R.id.btn_continue);
        avnoLayout = findViewById(R.id.info_avno_layout);
        avnoUnderline = findViewById(R.id.info_avno_underline);
        avnoLabel = (TextView) findViewById(R.id.info_avno_label);
        avnoValue = (TextView) findViewById(R.id.info_avno_value);
        avnoRegisterButton = (RoundTextView) findViewById(R.id.info_avno_register);
        maleText = (TextView) findViewById(R.id.tv_male);
        femaleText = (TextView) findViewById(R.id.tv_female);
        if (fromLogin) {
            backButton.setVisibility(View.INVISIBLE);
            titleView.setText(resources.getString(R.string.personal_information));
        } else {
            // Outside the login flow, the back button is hidden only while the screen forces the
            // identity card upload.
            if (isForceIdCard()) {
                backButton.setVisibility(View.INVISIBLE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
            titleView.setText(resources.getString(R.string.setting_pro_update));
        }
        continueButton.setEnabled(true);
        // Filters run in array order: text is first cut to 40 characters, then the name filter
        // drops forbidden characters from what remains.
        nameEdit.setFilters(new InputFilter[]{lengthFilter, nameCharFilter});

        facebookButton.setVisibility(View.GONE);
        idCardView = findViewById(R.id.view_identify_card);
        idCardLayout = (LinearLayout) findViewById(R.id.llImgIDCard);
        scrollView = (ScrollView) findViewById(R.id.info_layout);
        deleteBackButton = (ImageView) findViewById(R.id.img_delete_back);
        deleteFrontButton = (ImageView) findViewById(R.id.img_delete_front);
        backCardImage = (ImageView) findViewById(R.id.img_back_card);
        frontCardImage = (ImageView) findViewById(R.id.img_front_card);
        backProgress = (ProgressLoading) findViewById(R.id.progress_upload_back);
        frontProgress = (ProgressLoading) findViewById(R.id.progress_upload_front);
        backPlaceholder = findViewById(R.id.holder_not_upload_back);
        frontPlaceholder = findViewById(R.id.holder_not_upload_front);
        resizeCardViews();
        // The card section starts hidden. updateIdCardView in onResume decides whether it appears.
        idCardView.setVisibility(View.GONE);
        continueButton.setSelected(true);
    }

    /**
     * Sizes the card images and placeholders to 9/20 of the screen's short side. Images are 5/8 as
     * tall as wide and placeholders 5/7. For a 1080-pixel short side: width = 1080*9/20 = 486,
     * image height = round(486/8*5) = round(303.75) = 304, and placeholder height = round(486/7*5)
     * = round(347.14) = 347.
     */
    private void resizeCardViews() {
        cardWidth = appController.getScreenShortSide() * 9 / 20;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frontCardImage.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = Math.round((cardWidth / 8f) * 5);
        frontCardImage.setLayoutParams(layoutParams);
        Logger.logVerbose(TAG, "width: " + layoutParams.width + " height: " + layoutParams.height);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) backCardImage.getLayoutParams();
        layoutParams1.width = cardWidth;
        layoutParams1.height = Math.round((cardWidth / 8f) * 5);
        backCardImage.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) frontPlaceholder.getLayoutParams();
        layoutParams2.width = cardWidth;
        layoutParams2.height = Math.round((cardWidth / 7f) * 5);
        frontPlaceholder.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) backPlaceholder.getLayoutParams();
        layoutParams3.width = cardWidth;
        layoutParams3.height = Math.round((cardWidth / 7f) * 5);
        backPlaceholder.setLayoutParams(layoutParams3);
        Logger.logVerbose(TAG, "width: " + layoutParams3.width + " height: " + layoutParams3.height);
    }

    /**
     * Deletes one card side on the server, with true meaning the front. On success it clears that
     * side's URL on the account and shows the placeholder after 100 ms. On error it shows the
     * server message and leaves the stored URL and the views as they were.
     */
    private void deleteIdCardImage(final boolean front) {
        showLoadingRes("", R.string.loading);
        BankScreens.getInstance(appController).removeIdentifyCard(front,new BankScreens.RemoveIdentifyCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                if (front) {
                    userBusiness.setFrontImageUrl("");
                    // This is posted through the placeholder view, which stays valid after onStop.
                    frontPlaceholder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFrontCard(true);
                        }
                    }, 100);
                } else {
                    userBusiness.setBackImageUrl("");
                    backPlaceholder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBackCard(true);
                        }
                    }, 100);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
                showMessage(msg);
            }
        });
    }

    /**
     * Saves name, gender and birthday, where birthday is in epoch milliseconds as returned by
     * TimeHelper.parseDate. Without a network it only shows an error dialog. Otherwise it opens a
     * progress dialog, edits the account's UserInfo2 in place and sends it with
     * updateProfileOnServer. The listener of that call closes the progress dialog.
     */
    private void saveProfile(String name, long birthday) {
        String title = resources.getString(R.string.error);
        if (!NetworkHelper.isNetworkAvailable(this)) {
            showDialogText(resources.getString(R.string
                    .error_internet_disconnect), title);
            return;
        }

        showLoadingRes("", R.string.processing);
        UserInfo2 userInfo = userBusiness.getUserInfo();
        if (userInfo != null) {
            // Male (1) only when the male label is selected and the female label is not. Every
            // other combination saves 0.
            int gender = (maleText.isSelected() && !femaleText.isSelected()) ? 1 : 0;
            userInfo.setName(name);
            userInfo.setGender(gender);
            // Stores the birthday both as the raw millisecond string and as the storage-format
            // date.
            userInfo.setBirthdayTime(String.valueOf(birthday));
            userInfo.setBirthday(TimeHelper.formatStorageDate(birthday));
            updateProfileOnServer(userInfo);
        } else {
            dismissLoadingDialog();
        }

        // The cropped avatar path is committed to the account right away, before the server reply
        // arrives. This happens only when the path is non-empty. Otherwise avatarChanged stays
        // true and back still asks for confirmation.
        if (isAvatarChanged()) {
            if (!TextUtils.isEmpty(getAvatarUrl())) {
                setAvatarChanged(false);
                userBusiness.setAvatarUrl(getAvatarUrl());
            }
        }

        if (fromLogin) {
            // A new user arriving from login finishes at once without waiting for the server
            // reply, loses the new-user flag, and triggers the anonymous-login notification.
            if (userBusiness.isNewUser()) {
                finish();
                userBusiness.setNewUser(false);
                AppEventDispatcher.getInstance().notifyLoginAnonymous();
            } else {
                onInfoSaved();
            }
        }
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setDateClickListener() {
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Both the card image and its placeholder open the source menu for the same side (3 front, 4
     * back). The delete buttons go to deleteIdCardImage instead.
     */
    private void setCardClickListeners() {
        deleteFrontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logVerbose(TAG, "delete front card");
                deleteIdCardImage(true);
            }
        });
        deleteBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logVerbose(TAG, "delete back card");
                deleteIdCardImage(false);
            }
        });
        frontCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTarget = 3;
                showImageSourceDialog();
            }
        });
        backCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTarget = 4;
                showImageSourceDialog();
            }
        });
        frontPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTarget = 3;
                showImageSourceDialog();
            }
        });
        backPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTarget = 4;
                showImageSourceDialog();
            }
        });
    }

    /**
     * Needs initViews to have run first, since every listener is attached to a bound view.
     */
    private void setListeners() {
        setBackClickListener();
        setContinueClickListener();
        setAvatarClickListener();
        setNameTextWatcher();
        setDateClickListener();
        setFacebookClickListener();
        setupPlaceholder();
        avnoRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the register screen with request code 1. onActivityResult has no case for
                // code 1, so that result only reaches the shared steps and super.
                AppNavigator.openAvnoForCallBack(appController, EditProfileFragment.this, 1);
            }
        });
        setCardClickListeners();
        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender(1);
            }
        });
        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGender(0);
            }
        });
    }

    private void setupPlaceholder() {
    }

    /**
     * Sends the edited profile to UserInfoManager. On error it closes the progress dialog and
     * shows a failure toast. On success it redraws the avatar, notifies profile listeners, posts a
     * ProfileEvent for the home tab, and closes the screen.
     */
    private void updateProfileOnServer(final UserInfo2 info) {
        UserInfoManager.UserInfoListener listener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onError(int errorCode) {
                Logger.logDebug(TAG, "onError: " + errorCode);
                dismissLoadingDialog();
                showToastResAsync(R.string.update_infor_fail);
            }

            @Override
            public void onSuccess(com.jalrolix.mocha.database.model.UserInfo user) { final UserInfo2 info = (UserInfo2) user; // the account object, a UserInfo2
                dismissLoadingDialog();
                showToastResAsync(R.string.update_info_ok);
                if (!TextUtils.isEmpty(info.getAvatar())) {
                    appController.getGroupFacade().setMenuAvatar(avatarImage, avatarText, defaultAvatarText, info, null);
                }
                AppEventDispatcher.getInstance().notifyProfileChanged();
                // After onSaveInstanceState, finishing is postponed: pendingFinish makes the next
                // onResume call closeScreen.
                if (stateSaved) {
                    pendingFinish = true;
                } else {
                    closeScreen(true);
                }
                EventHub.getDefault().post(new TabHomeFragmentV2.ProfileEvent());
            }
        };
        UserInfoManager.getInstance(appController).setUserInfo(info, listener);
    }

    /**
     * Opens the birthday picker. It is preselected with the text already in the field, or with a
     * fixed default timestamp when the field is empty. If the current year is Y, selectable years
     * run from Y-100 to Y-12. The chosen date string is written to the field as returned, and the
     * Continue handler later parses it.
     */
    private void showDatePicker() {
        String birthday = TimeHelper.formatDisplayDate(631152000000L);

        if (!TextUtils.isEmpty(birthdayText.getText().toString())) {
            birthday = birthdayText.getText().toString();
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        new DatePickerDialog2.Builder(this, new DatePickerDialog2.DatePickerCallback() {
            @Override
            public void onDateSet(int year, int month, int date, String dateString) {
                birthdayText.setText(dateString);
            }
        }).setConfirmText("CONFIRM").setCancelText("CANCEL")
                .setTextSize(16).setTitleSize(25).setTextColor(Color.parseColor("#999999"))
                .setSelectedColor(Color.parseColor("#009900"))
                .setMinYear(currentYear - 100).setMaxYear(currentYear - 12)
                .setSelectedDate(birthday)
                .build()
                .show(EditProfileFragment.this);
    }

    /**
     * Bottom-sheet menu with camera (id 113) and gallery (id 112). imageTarget is read when an
     * item is chosen, not when the menu is built, so the last click listener that set it decides
     * the target.
     */
    private void showImageSourceDialog() {
        String cameraText = resources.getString(R.string.camera);
        String galleryText = resources.getString(R.string.select_from_gallery);
        ArrayList<ContextMenuItem> menus = new ArrayList<>();
        ContextMenuItem cameraItem = new ContextMenuItem(
                cameraText, R.drawable.ic_camera_profile_v5, null, 113);
        ContextMenuItem galleryItem = new ContextMenuItem(
                galleryText, R.drawable.ic_library_image_v5, null, 112);
        menus.add(cameraItem);
        menus.add(galleryItem);
        BottomSheetMenuDialog sheetMenuDialog = new BottomSheetMenuDialog(this, true);
        sheetMenuDialog.setMenuItems(menus).setItemListener(new ItemSelectListener() {
            @Override
            public void onSelected(int itemId, Object object) {
                switch (itemId) {
                    case 113:
                        requestCameraPermission(imageTarget);
                        break;
                    case 112:
                        checkGalleryPermission();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }


    /**
     * Launches the camera with request code 1014, writing the picture to a timestamped tmp file
     * under the storage root. The file path goes into shared preferences under "avatar_capture",
     * where onActivityResult reads it back. An ActivityNotFoundException (no camera app) and any
     * other failure each show their own toast.
     */
    private void openCamera(int action) {
        try {
            pickMode = action;
            userBusiness.prepareImagePick();

            String timeStamp = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File imageFile = new File(AppConstants.Storage.ROOT_PATH + "/.cpthumbs", "tmp"
                    + timeStamp + ".jpg");
            Uri uri = FileUtils2.getUriFromFile(appController, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    uri);
            intent.putExtra("return-data", true);
            appController.getSharedPreferences2().edit()
                    .putString("avatar_capture",
                            imageFile.toString()).apply();
            // Both flags are cleared in onActivityResult, whether the result is OK or not.
            setActivityForResult(true);
            setKeepScreenOn(true);
            startActivityForResult(intent, 1014);
        } catch (ActivityNotFoundException anfe) {
            Logger.logErrorWithThrowable(TAG, "Exception", anfe);
            showToastResAsync(R.string.permission_activity_notfound);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            showToastResAsync(R.string.prepare_photo_fail);
        }
    }

    /**
     * Chọn ảnh từ library
     */
    public void openImageBrowser(int action) {
        // Stores the target and opens the in-app image browser with request code 1016. Only
        // pickMode 2 asks for multiple picks. The targets set on this screen (0, 3, 4) get a
        // single pick, and onActivityResult uses only the first returned path.
        pickMode = action;
        userBusiness.prepareImagePick();
        Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        if (pickMode == 2)
            intent.putExtra("param_action", "action.MULTIPLE_PICK");
        else
            intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "/");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("crop_size", 0);
        startActivityForResult(intent, 1016);
    }

    // hien thi anh: back = false
    private void showBackCard(boolean show) {
        // The argument true means show the empty placeholder and hide the image and delete button.
        // False means the opposite, which is used after a successful upload.
        if (show) {
            backPlaceholder.setVisibility(View.VISIBLE);
            backCardImage.setVisibility(View.GONE);
            deleteBackButton.setVisibility(View.GONE);
        } else {
            backPlaceholder.setVisibility(View.INVISIBLE);
            backCardImage.setVisibility(View.VISIBLE);
            deleteBackButton.setVisibility(View.VISIBLE);
        }
        deleteBackButton.invalidate();
        backPlaceholder.invalidate();
    }

    /**
     * Same as showBackCard for the front side, with true showing the placeholder. It does not call
     * invalidate on the views.
     */
    private void showFrontCard(boolean show) {
        if (show) {
            frontPlaceholder.setVisibility(View.VISIBLE);
            frontCardImage.setVisibility(View.GONE);
            deleteFrontButton.setVisibility(View.GONE);
        } else {
            frontPlaceholder.setVisibility(View.INVISIBLE);
            frontCardImage.setVisibility(View.VISIBLE);
            deleteFrontButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects female for 0 and male for any other value, and colours the selected label white. The
     * selected states are what saveProfile later turns into the saved gender.
     */
    private void setGender(int gender) {
        if (gender == 0) {
            maleText.setSelected(false);
            femaleText.setSelected(true);
            femaleText.setTextColor(resources.getColor(R.color.colorWhite));
            maleText.setTextColor(resources.getColor(R.color.v5_text));
        } else {
            maleText.setSelected(true);
            femaleText.setSelected(false);
            maleText.setTextColor(resources.getColor(R.color.colorWhite));
            femaleText.setTextColor(resources.getColor(R.color.v5_text));
        }
    }

    /**
     * Example: pasting a{b} gives kept = "ab", shorter than the 4 inserted characters, so a toast
     * appears and "ab" is inserted. Typing x keeps 1 of 1 character and returns null.
     */
    private InputFilter nameCharFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart,
                                   int dend) {
            // This blocks backslash, double quote and braces. Each inserted character is checked
            // against forbiddenChars, and only the matching characters are dropped.
            if (source != null) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (forbiddenChars.indexOf(source.charAt(i)) < 0) kept.append(source.charAt(i));
                }
                if (kept.length() < end - start) {
                    showToastResAsync(R.string.name_filter);
                    // Returning the kept text replaces the insertion. Returning null keeps it unchanged.
                    return kept;
                }
            }
            return null;
        }
    };

    /**
     * Limits the name to 40 characters.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(40);

    /**
     * Checks the image-read permission for the running API level: READ_MEDIA_IMAGES from Android
     * 13 on, READ_EXTERNAL_STORAGE before. If it is denied, it requests it with code 15. Otherwise
     * it opens the image browser for the current imageTarget.
     */
    private void checkGalleryPermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        else
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean permissionRequested = PermissionHelper.isPermissionDenied(this, permission);
        if (permissionRequested) {
            PermissionHelper.requestPermissionWithRationale(this,
                    permission,
                    15);
        } else
            openImageBrowser(imageTarget);
    }

    /**
     * Starts the crop screen with request code 1018, reading from path and writing to a
     * timestamped avatar file. The output path is saved under "avatar_crop" so onActivityResult
     * can pass it to setAvatar. Any exception shows a file-not-found dialog.
     */
    private void cropImage(String path) {
        try {
            String timeStamp = String.valueOf(System.currentTimeMillis());
            File imageFile = new File(AppConstants.Storage.ROOT_PATH + "/.cpthumbs", "/avatar" + timeStamp + ".jpg");
            appController.getSharedPreferences2().edit()
                    .putString("avatar_crop",
                            imageFile.toString()).apply();
            Intent intent = new Intent(this,
                    CropImageActivity.class);
            intent.putExtra("image-path", path);
            intent.putExtra("image-output-path", imageFile.getPath());
            intent.putExtra("return-data", false);
            // The oval mask is requested only when the pick is for the avatar.
            if (pickMode == 0)
                intent.putExtra("MASK_OVAL", true);
            startActivityForResult(intent, 1018);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
            showDialogResTitle(R.string.file_not_found_exception, null);
        }
    }

    /**
     * Redraws the avatar from url on the UI thread, so it can be called from any thread. Does
     * nothing when the account has no user info.
     */
    public void updateAvatarImage(String url) {
        final UserInfo2 info = userBusiness.getUserInfo();
        if (info != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appController.getGroupFacade().setMenuAvatar(avatarImage, avatarText, defaultAvatarText, info, url);
                }
            });
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    private String avatarUrl;

    /**
     * Fetches the profile from the server behind a loading dialog. On success it redraws the
     * avatar, refills the form and refreshes the card section from the account. On error it only
     * closes the dialog and keeps the form as it is.
     */
    public void loadUserProfile(final UserInfo2 userInfo) {

        showLoadingRes("", R.string.loading);

        UserInfoManager.UserInfoListener listener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onSuccess(com.jalrolix.mocha.database.model.UserInfo user) { final UserInfo2 info = (UserInfo2) user; // the account object, a UserInfo2
                dismissLoadingDialog();
                appController.getGroupFacade().setMenuAvatar(avatarImage, avatarText, defaultAvatarText, info, null);
                updateProfileInfo();
                updateIdCardView();
            }

            @Override
            public void onError(int errorCode) {
                dismissLoadingDialog();
            }
        };

        UserInfoManager.getInstance(appController).getUserInfo(userInfo, listener);
    }

    public boolean isForceIdCard() {
        return forceIdCard;
    }

    @Override
    public void onAvatarChanged(String path) {

    }

    @Override
    public void onCoverChanged(String cover) {
        Logger.logDebug(TAG, "onCoverChange=" + cover);
    }

    public boolean isAvatarChanged() {
        return avatarChanged;
    }

    /**
     * Finishes the activity. The argument is not read.
     */
    public void closeScreen(boolean backToCallHistory) {
        finish();
    }

    /**
     * Records the cropped file path as the pending avatar, marks the avatar changed, and shows it
     * at once. The account is updated later by saveProfile.
     */
    public void setAvatar(String path) {
        Logger.logVerbose(TAG, "setAvatarEditProfile");
        this.avatarUrl = path;
        setAvatarChanged(true);
        updateAvatarImage(path);
    }

    public void setContinueClickListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TimeHelper.parseDate returning -1 is treated as no valid birthday.
                String name = nameEdit.getText().toString().trim();
                long birthday = TimeHelper.parseDate(birthdayText.getText().toString());
                Logger.logDebug(TAG,"birthday: " + birthday);
                // Saves only when the trimmed name is non-empty and the birthday parsed. An empty
                // name is reported first. For example, name "  " with an empty date shows only the
                // name message.
                if (!TextUtils.isEmpty(name) && birthday != -1) {
                    saveProfile(name, birthday);
                } else {
                    if (TextUtils.isEmpty(name))
                        showMessageAsync(resources.getString(R.string.msg_validate_name), Toast.LENGTH_LONG);
                    else
                        showMessageAsync(resources.getString(R.string.msg_validate_birthday), Toast.LENGTH_LONG);
                }
            }
        });
    }

    public void setContinueEnabled(boolean enabled) {
        continueButton.setEnabled(enabled);
    }

    public void setNameTextWatcher() {
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Fills the form from Facebook data on the main thread. Empty name or birthday values leave
     * those fields unchanged. Gender 0 selects female and any other value male.
     */
    @Override
    public void onFacebookRequest(final String name, final String birthday, final int gender) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (name != null && !name.isEmpty()) {
                    nameEdit.setText(TextHelper.normalizeName(name));
                    nameEdit.setSelection(nameEdit.getText().toString().length());
                }
                if (birthday != null && !birthday.isEmpty()) {
                    birthdayText.setText(birthday);
                }
                if (gender == 0) {
                    setGender(0);
                } else {
                    setGender(1);
                }
                Logger.logDebug(TAG, "onRequestFacebookChange name: " + name + " birthday: " + birthday + " gender: " + gender);
            }
        });
    }

    /**
     * Logs in through FacebookHelper. On user info it sets the Facebook uid as the account's user
     * id, broadcasts the request, and asks for the profile. Any exception shows an error dialog.
     * The button itself is set to GONE in initViews.
     */
    public void setFacebookClickListener() {
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookHelper facebookHelper = new FacebookHelper(EditProfileFragment.this);
                facebookHelper.login(getCallbackManager(), new FacebookHelper.UserInfoCallback() {
                    @Override
                    public void onUserInfo(final String uid, String name, String birthday, int gender) {
                        try {
                            UserInfo2 userInfo = appController.getAccountBusiness().getUserInfo();
                            userInfo.setUserId(uid);
                            AppEventDispatcher.getInstance().notifyFacebookRequest(name, birthday, gender);
                            appController.getGroupFacade().fetchUserProfile(appController, EditProfileFragment.this, uid);
                            Logger.logDebug(TAG,"requestGetProfile fullName: " + name + " userId: "
                                    + uid + " birthDay: " + birthday + " gender: " + gender
                                    + "=====:");
                        } catch (Exception e) {
                            Logger.logErrorWithThrowable(TAG, "Exception", e);
                            showDialogResTitle(R.string.facebook_get_error, "");
                        }
                    }
                }, FacebookHelper.PendingAction.GET_USER_INFO);
            }
        });
    }

    /**
     * Tapping the avatar area sets target 0, so the chosen picture is cropped into an avatar.
     */
    public void setAvatarClickListener() {
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageTarget = 0;
                showImageSourceDialog();
            }
        });
    }

    public void setAvatarChanged(boolean avatarChanged) {
        this.avatarChanged = avatarChanged;
    }

    /**
     * Confirming discards the pending avatar and finishes without saving it. Cancelling keeps the
     * screen and the pending avatar.
     */
    public void showAvatarUpdateDialog() {
        String content = getResources().getString(R.string.avatar_update_notify);
        new ConfirmDialog(this, true)
                .setTitleText(null)
                .setMessageText(content)
                .setNegativeText(getResources().getString(R.string.cancel))
                .setPositiveText(getResources().getString(R.string.ok))
                .setPositiveListener(new DialogCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        avatarChanged = false;
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onItemClick2(View view, Object item, int position) {
        Logger.logDebug(TAG, "onIconClickListener: " + position);
    }

    /**
     * Posted through handler so the form refresh runs on the main thread.
     */
    @Override
    public void onProfileChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateProfileInfo();
            }
        });

    }

    /**
     * Hides the soft keyboard on every touch while a view has focus, then dispatches the event as
     * usual, so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Result of an identity card upload: the uploaded file's path on success, or an error code and
     * message.
     */
    public interface ImageUploadCallback {

        void onSuccess(String url);

        void onError(int errorCode, String msg);
    }

    /**
     * Uploads a picked or captured card image. Target 3 is the front; any other target, including
     * 4, is the back. Without a network it shows a toast and returns. On success the image is
     * shown, and on error the message is shown. Either way the progress view is hidden.
     */
    public void uploadImage(String path, final int target) {
        if (!NetworkHelper.isNetworkAvailable(appController)) {
            showToastResAsync(R.string.no_connectivity);
            return;
        }
        if (target == 3) {
            frontProgress.setVisibility(View.VISIBLE);
            imageUploader.uploadAvnoIdentityCard(path, true, new ImageUploadCallback() {
                @Override
                public void onSuccess(String url) {
                    // Adding the current time as a query parameter makes the URL differ after each
                    // upload, so Glide loads the new file instead of a cached copy. The stored URL
                    // keeps this query.
                    String newlink = url + "?t=" + System.currentTimeMillis();
                    Logger.logVerbose(TAG, "newlink: " + newlink);
                    frontProgress.setVisibility(View.GONE);
                    showFrontCard(false);
                    Glide.with(appController)
                            .load(DomainConfig.getInstance(appController).getFileDomain() + newlink)
                            .into(frontCardImage);
                    userBusiness.setFrontImageUrl(newlink);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    showMessage(msg);
                    frontProgress.setVisibility(View.GONE);
                }
            });
        } else {
            backProgress.setVisibility(View.VISIBLE);
            imageUploader.uploadAvnoIdentityCard(path, false, new ImageUploadCallback() {
                @Override
                public void onSuccess(String url) {
                    String newlink = url + "?t=" + System.currentTimeMillis();
                    Logger.logVerbose(TAG, "newlink: " + newlink);
                    backProgress.setVisibility(View.GONE);
                    showBackCard(false);
                    Glide.with(appController).
                            load(DomainConfig.getInstance(appController).getFileDomain() + newlink)
                            .into(backCardImage);
                    userBusiness.setBackImageUrl(newlink);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    showMessage(msg);
                    backProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts true and is set true again in onCreate. While true, updateIdCardView keeps the whole
     * card section hidden.
     */
    private boolean hideIdCard = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Notification settings are reloaded before any result is handled.
        NotificationSettings.getInstance(getApplicationContext()).loadSettings();
        Logger.logDebug(TAG,
                "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Camera result: the captured file path is read back from preferences, because the
                // intent's data is not used here. Avatar picks go to cropping and card picks go to
                // upload.
                case 1014:
                    String path = appController
                            .getSharedPreferences2()
                            .getString("avatar_capture", "");
                    File file = new File(path);
                    if (pickMode == 0)
                        cropImage(file.getPath());
                    else if (pickMode == 3 || pickMode == 4)
                        uploadImage(file.getPath(), pickMode);
                    setKeepScreenOn(false);
                    setActivityForResult(false);
                    break;
                // Image browser result: only the first path in the "data" list is used. A null or
                // empty list changes nothing.
                case 1016:
                    if (data != null) {
                        Logger.logDebug(TAG, "onActivityResult ACTION_PICK_PICTURE");
                        ArrayList<String> paths = data.getStringArrayListExtra("data");
                        if (paths != null && paths.size() > 0) {
                            if (pickMode == 0)
                                cropImage(paths.get(0));
                            else if (pickMode == 3 || pickMode == 4)
                                uploadImage(paths.get(0), pickMode);
                        }
                    }
                    setKeepScreenOn(false);
                    setActivityForResult(false);
                    break;
                // Crop result: the output path saved by cropImage becomes the pending avatar, and
                // for an avatar pick the Continue button is enabled.
                case 1018:
                    if (data != null) {
                        setAvatar(
                                appController.getSharedPreferences2().getString("avatar_crop", ""));
                        if (pickMode == 0) {
                            Logger.logVerbose(TAG, "setAvatarEditProfile");
                            setContinueEnabled(true);
                            Logger.logVerbose(TAG, "upload anh IMAGE_AVATAR sau khi crop");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A cancelled or failed result only clears the keep-screen-on and pending-result
            // flags.
            setActivityForResult(false);
            setKeepScreenOn(false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A pending avatar change always leads to the confirm dialog first. Otherwise, when the card
     * upload is forced, back works only once the account holds both a front and a back image URL.
     */
    @Override
    public void onBackPressed() {
        Logger.logInfo(TAG, "onBackPressedđ");
        if (!avatarChanged) {
            if (forceIdCard) {
                if (!TextUtils.isEmpty(userBusiness.getUserInfo().getBackImageUrl()) && !TextUtils.isEmpty(userBusiness.getUserInfo().getFrontImageUrl())) {
                    super.onBackPressed();
                } else {
                    showToastResAsync(R.string.must_upload_id_card);
                }
            } else {
                super.onBackPressed();
            }
        } else {
            showAvatarUpdateDialog();
        }
    }

    /**
     * Sets the layout, then the controller, account, resources and uploader before initViews,
     * which reads them. After binding views and listeners it fills the form from the locally
     * stored profile.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.fragment_personal_info);
        appController = (ApplicationController) getApplicationContext();
        userBusiness = appController.getAccountBusiness();
        resources = getResources();
        imageUploader = new MediaUploader(appController);
        // Saved state takes priority over the intent extras, so the flags survive recreation.
        if (savedInstanceState != null) {
            forceIdCard = savedInstanceState.getBoolean("force_up_idcard", false);
            fromLogin = savedInstanceState.getBoolean(LoginActivity.class.getSimpleName());
        } else if (getIntent() != null) {
            forceIdCard = getIntent().getBooleanExtra("force_up_idcard", false);
            fromLogin = getIntent().getBooleanExtra(LoginActivity.class.getSimpleName(), false);
        }
        initViews();
        setListeners();
        updateProfileInfo();
        // Fetches the full profile from the server only when the stored name is empty or the user
        // is new.
        if (userBusiness.getUserInfo() != null && (TextUtils.isEmpty(userBusiness.getUserInfo().getName()) || userBusiness.isNewUser())) {
            hideIdCard = true;
            loadUserProfile(userBusiness.getUserInfo());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the avatar bitmap reference before the activity is destroyed.
        avatarImage.setImageBitmap(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only code 4, the camera request, is handled here: if every permission was granted it opens
     * the camera for the saved target. All codes are then passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 4:
                if (PermissionHelper.allGranted(grantResults))
                    openCamera(pendingCaptureType);
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates the handler and registers for profile events before refreshing the card section. A
     * finish postponed by an update that arrived after state was saved happens here. Both flags
     * are then reset.
     */
    @Override
    public void onResume() {
        handler = new Handler();
        AppEventDispatcher.getInstance().addProfileListener(this);
        updateIdCardView();
        if (stateSaved && pendingFinish) {
            closeScreen(true);
        }
        pendingFinish = false;
        stateSaved = false;
        super.onResume();
    }

    /**
     * Saves both flags, then marks state as saved so a later successful update postpones
     * finishing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("force_up_idcard", forceIdCard);
        outState.putBoolean(LoginActivity.class.getSimpleName(), fromLogin);
        stateSaved = true;
    }

    /**
     * Drops the handler and unregisters from profile events, undoing what onResume set up.
     */
    @Override
    public void onStop() {
        handler = null;
        AppEventDispatcher.getInstance().removeProfileListener(this);
        super.onStop();
    }

    /**
     * Keeps the target for the permission result. When the camera permission is denied it requests
     * it with code 4. Otherwise it opens the camera at once.
     */
    public void requestCameraPermission(int imageTarget) {
        this.pendingCaptureType = imageTarget;
        boolean permissionRequested = PermissionHelper.isPermissionDenied(this, Manifest.permission.CAMERA);
        if (permissionRequested) {
            PermissionHelper.requestPermissionWithRationale(this, Manifest.permission.CAMERA, 4);
        } else {
            openCamera(imageTarget);
        }
    }
}
