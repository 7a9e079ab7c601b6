/*
 * Login step that collects the birth date and gender and saves them together with the name entered
 * earlier. onAttach caches the current account user. onCreateView binds the views, makes the date
 * field read-only, and pre-fills the date and gender from that user, with the Facebook profile
 * held by LoginActivity taking precedence when there is one. Dates come only from
 * DatePickerDialog2, and the gender value only from bindUserData and the two gender rows. On
 * continue, submitDateOfBirth checks connectivity, writes name, gender and birth date into the
 * current user and sends it through UserInfoManager. It then uploads a pending avatar and either
 * finishes an anonymous login or tells the activity the info was saved.
 */
package com.jalrolix.mocha.v5.login;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.LoginActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.helper.AppEventDispatcher;
import com.jalrolix.mocha.helper.NetworkHelper;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.Calendar;

import datepicker.DatePickerDialog2;

import app.backend.UserInfoManager;

public class DateOfBirthFragment extends Fragment {

    private static final String TAG = DateOfBirthFragment.class.getSimpleName();
    Unbinder unbinder;
    /**
     * 1 marks male and 0 marks female, as set by the gender rows; bindUserData highlights male for
     * any non-zero value.
     */
    int gender = 0;
    /**
     * Current account user as read in onAttach; submitDateOfBirth fetches the user again instead
     * of using this copy.
     */
    UserInfo2 user;
    EditText etDob;
    @BindView(R.id.btnContinue)
    RoundTextView btnContinue;
    @BindView(R.id.tilDOB)
    TextInputLayout tilDOB;
    @BindView(R.id.tvGenderTitle)
    TextView tvGenderTitle;
    @BindView(R.id.ivBgMale)
    CircleImageView ivBgMale;
    @BindView(R.id.ivMale)
    ImageView ivMale;
    @BindView(R.id.tvGenderMale)
    AppCompatTextView tvGenderMale;
    @BindView(R.id.ivBgFemale)
    CircleImageView ivBgFemale;
    @BindView(R.id.ivFemale)
    ImageView ivFemale;
    @BindView(R.id.tvGenderFemale)
    AppCompatTextView tvGenderFemale;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController application;
    private Resources resources;

    public static DateOfBirthFragment newInstance() {
        DateOfBirthFragment fragment = new DateOfBirthFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseSlidingFragmentActivity) getActivity();
        application = (ApplicationController) activity.getApplication();
        resources = activity.getResources();
        user = application.getAccountBusiness().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_dob, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        etDob = tilDOB.getEditText();
        // The date field cannot be typed into, so its text comes only from bindUserData or the
        // picker callback.
        disableEditText(etDob);
        bindUserData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void disableEditText(EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setCursorVisible(false);
        editText.setKeyListener(null);
        editText.setBackgroundColor(Color.TRANSPARENT);
    }

    private void showDatePicker() {
        // The picker opens on the date already in the field if there is one, otherwise on the date
        // formatted from this fixed timestamp. Field text is passed on unchanged, so it must be in
        // a format the picker accepts.
        String defaultDate = TimeHelper.formatDate(631152000000L);
        if (!TextUtils.isEmpty(etDob.getText().toString())) {
            defaultDate = etDob.getText().toString();
        }

        // The allowed years run from 100 years before the current year to 12 years before it, so a
        // picker opened in year Y offers Y-100 through Y-12.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);

        DatePickerDialog2 datePickerDialog2 = new DatePickerDialog2.Builder(activity, new DatePickerDialog2.DatePickerCallback() {
            @Override
            public void onDatePicked(int year, int month, int dayOfMonth, String date) {
                // The picker's date string goes straight into the field; on continue,
                // TimeHelper.parseDate turns it back into a timestamp.
                etDob.setText(date);
            }
        })
                .setConfirmText("CONFIRM")
                .setCancelText("CANCEL")
                .setButtonTextSize(16)
                .setPickerTextSize(25)
                .setCancelColor(Color.parseColor("#999999"))
                .setConfirmColor(Color.parseColor("#009900"))
                .setMinYear(currentYear - 100)
                .setMaxYear(currentYear - 12)
                .setSelectedDate(defaultDate)
                .build();

        datePickerDialog2.show(activity);
    }

    @OnClick({R.id.btnContinue, R.id.tilDOB,
            R.id.llGenderMale, R.id.llGenderFemale,
            R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.onBackPressed();
                break;
            case R.id.btnContinue:
                // An empty field parses to -1, which keeps the stored birthday.
                long timeStamp = TimeHelper.parseDate(etDob.getText().toString());
                // The host is cast to LoginActivity without a check, here and in
                // submitDateOfBirth, so continuing requires this fragment to be shown by
                // LoginActivity.
                submitDateOfBirth(((LoginActivity)activity).getInputName(), timeStamp, gender);
                break;
            case R.id.tilDOB:
                showDatePicker();
                break;
            case R.id.llGenderMale:
                // Each gender row stores its value and restyles both rows, so exactly one row is
                // highlighted after any tap.
                gender = 1;
                styleSelectedGender(ivBgMale, ivMale, tvGenderMale);
                styleUnselectedGender(ivBgFemale, ivFemale, tvGenderFemale);
                break;
            case R.id.llGenderFemale:
                gender = 0;
                styleSelectedGender(ivBgFemale, ivFemale, tvGenderFemale);
                styleUnselectedGender(ivBgMale, ivMale, tvGenderMale);
                break;
            default:
                break;
        }
    }

    private void styleSelectedGender(ImageView ivBg, ImageView ivIcon, TextView tvLabel) {
        // Highlight styling: the circle background is set from a color resource, the icon is
        // tinted white and the label gets the main text color.
        ivBg.setImageResource(R.color.v5_bg_gender_selected);
        ivIcon.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        tvLabel.setTextColor(ContextCompat.getColor(activity, R.color.v5_text));
    }

    private void styleUnselectedGender(ImageView ivBg, ImageView ivIcon, TextView tvLabel) {
        // Opposite of styleSelectedGender, applying the unselected color resources to the same
        // three views.
        ivBg.setImageResource(R.color.v5_bg_gender_unselected);
        ivIcon.setColorFilter(ContextCompat.getColor(activity, R.color.v5_gender_unselected));
        tvLabel.setTextColor(ContextCompat.getColor(activity, R.color.v5_avatar_default));
    }

    private void bindUserData() {
        String birthDay = "";

        // With no current user nothing is pre-filled and neither gender row is highlighted,
        // although gender keeps its initial value 0.
        if (user == null) return;
        birthDay = user.getBirthdayTimestamp();
        gender = user.getGender();

        if (activity instanceof LoginActivity) {
            // populate data
            UserInfo2 facebookUser = ((LoginActivity) activity).getFacebookUser();
            if (facebookUser != null) {
                if (!TextUtils.isEmpty(facebookUser.getBirthdayTimestamp())) {
                    birthDay = facebookUser.getBirthdayTimestamp();
                }
                gender = facebookUser.getGender();
            }
        }

        // date of birth
        if (!TextUtils.isEmpty(birthDay)) {
            // The stored value is a timestamp string; formatBirthdayString turns it into the text
            // shown in the field.
            etDob.setText(TimeHelper.formatBirthdayString(birthDay));
        }
        // gender
        if (gender == 0) {
            styleSelectedGender(ivBgFemale, ivFemale, tvGenderFemale);
            styleUnselectedGender(ivBgMale, ivMale, tvGenderMale);
        } else {
            styleSelectedGender(ivBgMale, ivMale, tvGenderMale);
            styleUnselectedGender(ivBgFemale, ivFemale, tvGenderFemale);
        }
    }

    private void submitDateOfBirth(String name, long birthDayStamp, int gender) {
        // When offline, only an error dialog is shown; nothing is saved or uploaded and the screen
        // does not move on.
        String title = activity.getString(R.string.error);
        if (!NetworkHelper.isConnectInternet(activity)) {
            // internet disconnected
            activity.showDialogText(activity.getString(R.string.error_internet_disconnect), title);
            return;
        }

        activity.showLoadingRes("", R.string.processing);

        // The user is fetched again so the edits go onto the current account object. When there is
        // none, the loading dialog is dismissed and the steps below still run.
        UserInfo2 user = application.getAccountBusiness().getCurrentUser();
        if (user != null) {
            // name
            user.setName(name);
            // gender
            user.setGender(gender);
            // date of birth, when one was picked
            if (birthDayStamp != -1) {
                // The picked timestamp is stored both as its decimal string and as a formatted
                // birthday string.
                String birthStamp = String.valueOf(birthDayStamp);
                user.setBirthdayTimestamp(birthStamp);
                String birthday = TimeHelper.formatBirthday(birthDayStamp);
                user.setBirthday(birthday);
            }
            updateUserInfo(user);
        } else {
            activity.dismissLoadingDialog();
        }

        // These steps run as soon as updateUserInfo returns and do not wait for its listener. The
        // changed flag is cleared before uploading, so a second submit does not upload the same
        // avatar again.
        if (((LoginActivity) activity).isAvatarChanged() && !TextUtils.isEmpty(((LoginActivity) activity).getAvatarPath())) {
            ((LoginActivity) activity).setAvatarChanged(false);
            //Update avatar
            application.getAccountBusiness().uploadAvatar(((LoginActivity) activity).getAvatarPath());
        }

        // An anonymous login ends by closing the activity, clearing the flag and notifying
        // listeners through AppEventDispatcher. Otherwise the activity's onInfoSaved decides what
        // follows.
        if (application.getAccountBusiness().isAnonymousLogin()) {
            activity.finish();
            application.getAccountBusiness().setAnonymousLogin(false);
            AppEventDispatcher.getInstance().notifyLoginAnonymous();
        } else {
            activity.onInfoSaved();
        }
    }

    /**
     * Sends the edited user through UserInfoManager. The listener only logs errors and shows a
     * failure or success toast through the activity's async toast helper.
     */
    public void updateUserInfo(UserInfo2 userInfo2) {
        UserInfoManager.UserInfoListener listener = new UserInfoManager.UserInfoListener() {
            @Override
            public void onError(int error) {
                String log = "onError: " + error;
                Logger.logDebug(TAG, log);
                //api error
                activity.showToastResAsync(R.string.update_infor_fail);
            }

            @Override
            public void onSuccess(com.jalrolix.mocha.database.model.UserInfo userInfo) {
                activity.showToastResAsync(R.string.update_info_ok);
            }
        };

        UserInfoManager.getInstance(application).setUserInfo(userInfo2, listener);
    }
}
