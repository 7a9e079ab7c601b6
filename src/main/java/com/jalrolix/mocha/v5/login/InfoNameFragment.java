/*
 * First profile step of login: shows the current user's name and avatar, lets the user choose a
 * new avatar source and moves on to the birth-date step with the typed name. onAttach caches the
 * account user and requires the host to implement ActivityResultHandler, which receives the camera
 * or gallery choice made in the avatar sheet. updateAvatar is called from outside with an image
 * path. It redraws the avatar and copies the name from a loaded Facebook profile into the field.
 * Continue passes the field text to LoginActivity.showDateOfBirthFragment.
 */
package com.jalrolix.mocha.v5.login;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.jalrolix.mocha.database.model.TextSpan;
import com.jalrolix.mocha.database.model.UserInfo2;
import com.jalrolix.mocha.ui.dialog.BottomSheetMenuDialog;
import com.jalrolix.mocha.ui.dialog.ItemSelectListener;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.ActivityResultHandler;

public class InfoNameFragment extends Fragment {
    private static final String TAG = InfoNameFragment.class.getSimpleName();
    private BaseSlidingFragmentActivity activity;
    private ApplicationController application;
    private Resources resources;
    Unbinder unbinder;
    EditText etName;
    private int avatarIndex;
    private ActivityResultHandler listener;
    UserInfo2 user;

    public static InfoNameFragment newInstance() {
        InfoNameFragment fragment = new InfoNameFragment();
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

        try {
            // The host context must implement ActivityResultHandler; otherwise the error is logged
            // and a ClassCastException is thrown, so attaching to any other host fails at once.
            listener = (ActivityResultHandler) context;
        } catch (ClassCastException e) {
            Logger.logErrorWithThrowable(TAG, "ClassCastException", e);
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentSettingListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info_name, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // tilUserName is bound just above, so etName is ready for showUserInfo and
        // setupNameWatcher.
        etName = tilUserName.getEditText();

        showUserInfo();
        
        this.setupNameWatcher();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupNameWatcher() {
        etName.addTextChangedListener(new TextWatcher() {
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

    @BindView(R.id.btnContinue)
    RoundTextView btnContinue;
    @BindView(R.id.tilUserName)
    TextInputLayout tilUserName;
    @BindView(R.id.ivAvatar)
    RoundedImageView ivAvatar;

    @OnClick({R.id.btnContinue, R.id.llChangeAvatar, R.id.llConnectFb,
            R.id.ivAvatar, R.id.ivBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                activity.onBackPressed();
                break;
            case R.id.ivAvatar:
            case R.id.llChangeAvatar:
                // Both avatar views use slot 0, and that index is passed unchanged to whichever
                // ActivityResultHandler method the sheet selects.
                avatarIndex = 0;
                showAvatarPicker();
                break;
            // Connecting Facebook and continuing are acted on only when the host is a
            // LoginActivity; any other host ignores these taps.
            case R.id.llConnectFb:
                if (activity instanceof LoginActivity) {
                    ((LoginActivity)activity).loadFacebookProfile();
                }
                break;
            case R.id.btnContinue:
                // navigate to date of birth
                if (activity instanceof LoginActivity) {
                    ((LoginActivity)activity).showDateOfBirthFragment(etName.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    private void showAvatarPicker() {
        // The last TextSpan constructor argument is the type code that onSelected switches on: 113
        // calls onAvatarSourceSelected and 112 calls openImageBrowser, and any other code is
        // ignored.
        ArrayList items = new ArrayList<>();
        //Camera
        TextSpan item1 = new TextSpan(activity.getString(R.string.camera), 2131233565, null, 113);
        //Gallery
        TextSpan item2 = new TextSpan(activity.getString(R.string.select_from_gallery), 2131233578, null, 112);

        items.add(item1);
        items.add(item2);

        BottomSheetMenuDialog dialog = new BottomSheetMenuDialog(activity, true)
                .setMenuItems(items)
                .setItemListener(new ItemSelectListener() {
                    @Override
                    public void onSelected(int type, Object o) {
                        switch (type) {
                            case 113:
                                if (listener != null) {
                                    listener.onAvatarSourceSelected(avatarIndex);
                                }
                                break;
                            case 112:
                                if (listener != null) {
                                    listener.openImageBrowser(avatarIndex);
                                }
                                break;
                        }
                    }
                });

        dialog.show();
    }

    /**
     * Re-reads the current user rather than using the copy from onAttach. It returns early when
     * there is no user or when ivAvatar is null, as it is before the view is bound or after it is
     * unbound.
     */
    public void updateAvatar(String path) {
        user = application.getAccountBusiness().getCurrentUser();
        if (user == null || ivAvatar == null) return;
        application.getGroupFacade().setMenuAvatar(ivAvatar, null, null, user, path);

        if (activity instanceof LoginActivity) {
            // populate data
            UserInfo2 facebookUser = ((LoginActivity) activity).getFacebookUser();
            if (facebookUser != null) {
                // name
                if (!TextUtils.isEmpty(facebookUser.getName())) {
                    // A non-empty Facebook name replaces whatever was typed and the cursor moves
                    // to its end; an empty one leaves the field as it is.
                    etName.setText(facebookUser.getName());
                    etName.setSelection(facebookUser.getName().length());
                }
            }
        }
    }

    /**
     * Runs from onCreateView, and the cursor moves only when there is a name. The avatar here
     * comes from setLastChangeAvatar, while updateAvatar uses setMenuAvatar with an explicit path.
     */
    private void showUserInfo() {
        if (user == null) return;
        etName.setText(user.getName());
        if (!TextUtils.isEmpty(user.getName())) {
            etName.setSelection(user.getName().length());
        }
        application.getGroupFacade().setLastChangeAvatar(ivAvatar, user);
    }
}
