/*
 * Shows a full-screen confirmation for buying a package and lets the user pick one of two options
 * in a radio group before saying yes or no. The creating screen passes the activity, the package
 * model and a package type through the constructor, and must call setListener before the user can
 * confirm. onCreateView inflates the layout and hands off to initView, which wires the radio group
 * into selectedType and hooks up the yes and no buttons. Yes reports packageType and selectedType
 * to the listener and then dismisses; no only dismisses.
 */
package selfcare.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.module.selfcare.model.SCVasModel;
import com.jalrolix.mocha.util.ListUtils;

import app.binding.DialogConfirmBuyPackageBinding;

import selfcare.SelfCareApi;

public class PackageConfirmDialog extends DialogFragment {
    public static int TYPE_HALO = 1;
    /**
     * Never assigned, so it holds the int default of 0, as does TYPE_DATA.
     */
    public static int TYPE_AIRTIME;
    public static int TYPE_DATA;
    public static int TYPE_DEFAULT = TYPE_HALO;
    private DialogConfirmBuyPackageBinding binding;
    private PackageConfirmListener listener;
    private BaseSlidingFragmentActivity activity;
    private SCVasModel vasModel;
    private int packageType;
    /**
     * Starts as the airtime option so it matches the radio button that initView checks first, even
     * if the user never touches the group.
     */
    private int selectedType = TYPE_AIRTIME;
    private SelfCareApi presenter;

    /** The constructor the system uses when it makes the dialog again after a rotation or a restore. */
    public PackageConfirmDialog() {
    }

    public PackageConfirmDialog(BaseSlidingFragmentActivity activity, SCVasModel vasModel, int packageType) {
        this.activity = activity;
        this.vasModel = vasModel;
        this.packageType = packageType;
    }

    private void onConfirmClick(View v) {
        // The listener must already be set, since it is called without a null check.
        listener.onConfirm(packageType, selectedType);
        dismissAllowingStateLoss();
    }

    private void initView() {
        presenter = new SelfCareApi(activity);
        // The title is formatted from the package model's titles, so vasModel must be set by the
        // constructor.
        binding.tvTitle.setText(activity.getString(R.string.confirmation_package_content, vasModel.getTitles()));
        // Checked before the change listener is attached, so this first selection relies on
        // selectedType's initial value rather than on the listener.
        binding.radioGroup.check(R.id.rb_airtime);
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current id instead of checkedId; any id other than the two
                // known buttons leaves selectedType as it was.
                int checkedRadioButtonId = binding.radioGroup.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_airtime) {
                    selectedType = TYPE_AIRTIME;
                } else if (checkedRadioButtonId == R.id.rb_halo) {
                    selectedType = TYPE_HALO;
                }
            }
        });
        binding.tvNo.setOnClickListener(view -> onCancelClick(view));
        binding.tvYes.setOnClickListener(view -> onConfirmClick(view));
        // In restricted mode the halo choice is hidden and airtime is forced, which also fires the
        // listener above and sets selectedType to airtime.
        if (ListUtils.isRestrictedMode(ApplicationController.getInstance())) {
            binding.rbHalo.setVisibility(View.GONE);
            binding.rbAirtime.setChecked(true);
        }
    }

    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
    }

    public void setListener(PackageConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back and outside touches do not close it; the yes and no buttons do.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Made again by the system, the dialog has no screen, package or listener, so it closes.
        if (activity == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // Inflates with the activity's inflater and no parent; the inflater and container passed
        // in are not used.
        binding = DialogConfirmBuyPackageBinding.inflate(LayoutInflater.from(activity));
        initView();
        return binding.getRoot();
    }

    /**
     * Receives the package type the dialog was built with and the option the user picked.
     */
    public interface PackageConfirmListener {
        void onConfirm(int packageType, int selectedType);
    }
}
