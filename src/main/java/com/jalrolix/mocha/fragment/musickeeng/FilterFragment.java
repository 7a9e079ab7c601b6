/*
 * Shows a full-screen dialog for filtering strangers by gender, age range and location, plus a
 * hide-location switch. Choices stay in the views and the location field until the filter button
 * runs applyFilter, which maps them to codes, stores them in the shared StrangerFilter, reports
 * the switch through the DialogCallback and dismisses. The delete button writes the default filter
 * the same way, and cancel dismisses without writing. In around mode, set through
 * newAroundInstance, the location row only shows a toast.
 */
package com.jalrolix.mocha.fragment.musickeeng;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.BaseModel2;
import com.jalrolix.mocha.helper.StrangerFilter;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.dialog.StrangerLocationDialog;
import com.jalrolix.mocha.v5.widget.SwitchButton;

import app.ui.common.ToastUtil;

public class FilterFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tvCancel)
    AppCompatTextView tvCancel;
    @BindView(R.id.tvDeleteFilter)
    AppCompatTextView tvDeleteFilter;
    @BindView(R.id.viewAddress)
    View viewAddress;
    @BindView(R.id.tvAddressInfor)
    AppCompatTextView tvAddressInfor;
    @BindView(R.id.radioGroupGender)
    RadioGroup radioGroupGender;
    @BindView(R.id.radioGroupAgeOne)
    RadioGroup radioGroupAgeOne;
    @BindView(R.id.radioGroupAgeTwo)
    RadioGroup radioGroupAgeTwo;
    @BindView(R.id.radioAge45_60)
    RadioButton rbAge45_60;
    @BindView(R.id.radioAgeOver60)
    RadioButton rbAgeOver60;
    @BindView(R.id.tvAroundTitle)
    AppCompatTextView tvAroundSettingTitle;
    @BindView(R.id.tvHideAddressTitle)
    AppCompatTextView tvHideLocation;
    @BindView(R.id.toggleHideLocation)
    SwitchButton swHideLocation;
    /**
     * Shared instance fetched in onCreate; it receives both the applied and the reset filter and
     * supplies the location list used on reset.
     */
    private StrangerFilter filterHelper;
    private Unbinder unbinder;
    private ApplicationController application;
    /**
     * Optional; set through setListener, and both apply and reset check it for null before calling
     * onConfirm.
     */
    private DialogCallback listener;
    /**
     * False unless the arguments carry is_around_key set to true; when true it blocks location
     * selection.
     */
    private boolean aroundMode;
    /**
     * Null until a place comes from the location dialog or from the filter's list on reset;
     * applyFilter passes it on as is.
     */
    private BaseModel2 location;


    public FilterFragment() {
    }

    /**
     * Stores the mode under is_around_key for onCreate to read back; newInstance leaves the key
     * out, which gives false.
     */
    public static FilterFragment newAroundInstance(boolean isAroundMode) {
        Bundle args = new Bundle();
        args.putBoolean("is_around_key", isAroundMode);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadFilterData() {
        filterHelper.reload();
    }

    private void applyFilter() {
        // Gender code: male 1, female 0, and -1 when no button or any other button is checked.
        int gender;
        int checkGenderId = radioGroupGender.getCheckedRadioButtonId();
        if (checkGenderId == R.id.radioMale) {
            gender = 1;
        } else if (checkGenderId == R.id.radioFeMale) {
            gender = 0;
        } else
            gender = -1;

        // Age defaults to 0 to 80, kept when radioAgeAll or nothing is checked. Group two is read
        // last, so it would win if both held a check; radioAge30_45 alone gives 30 to 45,
        // radioAgeOver60 gives 60 to 80.
        int ageMin = 0;
        int ageMax = 80;
        int ageGroupCode = radioGroupAgeOne.getCheckedRadioButtonId();
        int ageGroupTwo = radioGroupAgeTwo.getCheckedRadioButtonId();
        if (ageGroupCode != R.id.radioAgeAll) {
            if (ageGroupCode == R.id.radioAge15_30) {
                ageMin = 15;
                ageMax = 30;
            } else if (ageGroupCode == R.id.radioAge30_45) {
                ageMin = 30;
                ageMax = 45;
            }
        }
        if (ageGroupTwo == R.id.radioAge45_60) {
            ageMin = 45;
            ageMax = 60;
        } else if (ageGroupTwo == R.id.radioAgeOver60) {
            ageMin = 60;
            ageMax = 80;
        }

        // The switch state feeds both the stored filter and the callback before the dialog closes.
        filterHelper.onFilterChanged(location, gender, ageMin, ageMax, swHideLocation.isChecked());
        if (listener != null)
            listener.onConfirm(swHideLocation.isChecked());
        dismiss();

    }


    public static FilterFragment newInstance() {
        Bundle args = new Bundle();

        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained onto a factory call.
     */
    public FilterFragment setListener(DialogCallback listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point, so its animation, full-screen size and light
        // white status bar are set here.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogV5Animation;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getDialog().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), com.brarevio.R.color.white));
        // Only asks the shared filter to reload; nothing here copies its values into the views.
        loadFilterData();
        // Attached only now, after onCreateView has bound both groups.
        radioGroupAgeTwo.setOnCheckedChangeListener(this);
        radioGroupAgeOne.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The two age groups act as one: checking in one clears the other.
        if (group.getId() == R.id.radioGroupAgeOne) {
            // Detaching first matters: clearCheck fires the other group's listener, which would
            // otherwise clear this group and wipe the choice just made.
            radioGroupAgeTwo.setOnCheckedChangeListener(null);
            radioGroupAgeTwo.clearCheck();
            radioGroupAgeTwo.setOnCheckedChangeListener(this::onCheckedChanged);
        } else {
            radioGroupAgeOne.setOnCheckedChangeListener(null);
            radioGroupAgeOne.clearCheck();
            radioGroupAgeOne.setOnCheckedChangeListener(this::onCheckedChanged);
        }
    }

    @OnClick({R.id.viewAddress, R.id.btnFilter, R.id.tvCancel, R.id.tvDeleteFilter})
    @Optional
    public void onClickView(View view) {
        if (view.getId() == R.id.viewAddress) {
            // In around mode a toast appears instead; when the user is not logged in, the tap does
            // nothing.
            if (aroundMode) {
                ToastUtil.showToast(getContext(), getString(R.string.nearby_not_support), 300, R.drawable.ic_not_support_v5, ToastUtil.ToastType.customImage);
            } else if (application.getAccountBusiness().isLoggedIn()) {
                new StrangerLocationDialog(((BaseSlidingFragmentActivity) getActivity())).setListener(new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        onLocationSelected((BaseModel2) result);
                    }

                    // The chosen location's name shows in the address row; applyFilter keeps it.
                    public void onLocationSelected(BaseModel2 chosen) {
                        location = chosen;
                        tvAddressInfor.setText(chosen.getName());
                    }
                }).show();
            }
        } else if (view.getId() == R.id.btnFilter) {
            applyFilter();
        } else if (view.getId() == R.id.tvCancel)
            dismiss();
        else if (view.getId() == R.id.tvDeleteFilter) {
            // Without a list the current location is kept; get(0) needs at least one entry.
            if (filterHelper != null && filterHelper.getLocations() != null)
                location = (BaseModel2) filterHelper.getLocations().get(0);
            // This resets to the same values applyFilter uses for no choice: gender -1, ages 0 to
            // 80, location shown, and the list's first place.
            filterHelper.onFilterChanged(location, -1, 0, 80, false);
            if (listener != null)
                listener.onConfirm(false);
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so it applies before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullscreenV5);
        application = ApplicationController.getInstance();
        filterHelper = StrangerFilter.getInstance(application);


        if (getArguments() != null) {
            aroundMode = getArguments().getBoolean("is_around_key", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_stranger_v5, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view, so no handler may touch them after this.
        unbinder.unbind();
        unbinder = null;
    }

}
