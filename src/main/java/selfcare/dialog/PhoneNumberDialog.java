/*
 * Shows a full-screen, non-cancelable box for entering a phone number, either typed or picked from
 * contacts, and checks it before passing it to a listener set with setCallback. Picking a contact
 * starts ChooseContactActivity; the chosen number returns as a sticky ContactEvent on EventBus,
 * which this dialog receives on the main thread while registered between onStart and onStop, and
 * writes into the input field. onSubmitClick checks the length and first three characters, against
 * a resource list of codes or, in long-phone-format mode, the single prefix "030", then tells the
 * listener to confirm, show an error or open contacts. The OK button's colour and focusability
 * follow whether the field is empty.
 */
package selfcare.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.activity.ChooseContactActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.KeyboardUtils;
import com.jalrolix.mocha.util.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import events.ContactEvent;

import selfcare.SelfCareApi;

import org.greenrobot.eventbus.ThreadMode;

import app.binding.DialogInputPhoneGiftBinding;

import app.common.util.AppUtils2;

public class PhoneNumberDialog extends DialogFragment {
    /**
     * Set only through the constructor; used for inflating, resources, colours and starting the
     * contact picker.
     */
    private final BaseSlidingFragmentActivity activity;
    private DialogInputPhoneGiftBinding binding;
    private PhoneNumberListener confirmDialog;
    private SelfCareApi presenter;

    public PhoneNumberDialog(BaseSlidingFragmentActivity activity) {
        this.activity = activity;
    }

    private void onBackClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        dismissAllowingStateLoss();
    }

    private void onCloseClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        dismissAllowingStateLoss();
    }

    /**
     * The dialog stays open on every path here; closing after a confirmed number is left to the
     * listener.
     */
    private void onSubmitClick(View v) {
        String phone = binding.otpInput.getText().toString().trim();
        String currentPhone = ApplicationController.getInstance().getAccountBusiness().getPhoneNumber();
        // Needs at least five characters after trimming; for example "1234" has four and falls to
        // the outer else branch.
        if (!TextUtils.isEmpty(phone) && phone.length() > 4) {
            boolean isCorrectPhone = false;
            binding.errorText.setVisibility(View.GONE);
            // The prefix is the first three characters, so "0301234" yields "030".
            String currentPrefixPhone = phone.substring(0, 3);
            // Outside long-phone-format mode the prefix must equal one of the codes in
            // R.array.setting_phone_halotel; an empty list leaves isCorrectPhone false.
            if (!ListUtils.isLongPhoneFormat(ApplicationController.getInstance())) {
                List<String> phoneCodes = Arrays.asList(activity.getResources().getStringArray(R.array.setting_phone_halotel));
                if (ListUtils.isNotEmpty(phoneCodes)) {
                    for (String phoneCode : phoneCodes) {
                        if (phoneCode.equals(currentPrefixPhone)) {
                            isCorrectPhone = true;
                            break;
                        }
                    }
                }
            } else {
                // In long-phone-format mode any prefix other than "030" shows the format error and
                // returns without asking for contacts.
                if (!"030".equals(currentPrefixPhone)) {
                    confirmDialog.showErrorMessage(getString(R.string.title_phone_not_format_3000));
                    return;
                }
                isCorrectPhone = true;
            }
            if (isCorrectPhone) {
                // Entering the account's own number shows a long toast and keeps the dialog open
                // instead of confirming.
                if (currentPhone.equals(phone)) {
                    activity.showMessageAsync(activity.getString(R.string.sc_number_already_existed_on_natcom), Toast.LENGTH_LONG);
                    return;
                }
                // Reads the field again; after trimming this is the same text as phone.
                confirmDialog.onPhoneNumberConfirmed(binding.otpInput.getText().toString().trim());
                return;
            } else {
                if (ListUtils.isLongPhoneFormat(ApplicationController.getInstance())) {
                    confirmDialog.showErrorMessage(getString(R.string.title_phone_not_format_3000));
                } else {
                    // A prefix not found in the code list sends the user to contacts rather than
                    // showing an error.
                    confirmDialog.onContactsRequested();
                }
                return;
            }
        } else {
            // Empty or too-short input shows the format error in long-phone-format mode and opens
            // contacts otherwise.
            if (ListUtils.isLongPhoneFormat(ApplicationController.getInstance())) {
                confirmDialog.showErrorMessage(getString(R.string.title_phone_not_format_3000));
            } else {
                confirmDialog.onContactsRequested();
            }
        }
    }

    private void initView() {
        // The field starts empty, so OK starts grey and not focusable; its click handler is still
        // attached, so a tap then reaches the too-short branch.
        binding.btnOk.setFocusable(false);
        binding.btnOk.setTextColor(ContextCompat.getColor(activity, R.color.v5_text_2));
        presenter = new SelfCareApi(activity);
        binding.btnClose.setOnClickListener(view -> onBackClick(view));
        // Long-phone-format mode changes the hint and caps input at 13 characters; setFilters
        // replaces any filters set in the layout.
        if (ListUtils.isLongPhoneFormat(ApplicationController.getInstance())) {
            binding.otpInput.setHint("03000xxxxxxxx");
            binding.otpInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        }
        binding.closeImage.setOnClickListener(view -> onCloseClick(view));
        binding.btnOk.setOnClickListener(v -> onSubmitClick(v));
        binding.otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys out OK; any text switches it to the main colour and makes it
                // focusable.
                if (TextUtils.isEmpty(s)) {
                    binding.btnOk.setFocusable(false);
                    binding.btnOk.setTextColor(ContextCompat.getColor(activity, R.color.v5_text_2));
                } else {
                    binding.btnOk.setFocusable(true);
                    binding.btnOk.setTextColor(ContextCompat.getColor(activity, R.color.v5_main_color));
                }
            }
        });
        binding.selectContactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity, ChooseContactActivity.class);
                intent1.putExtra("action_type", 49);
                activity.startActivityWithIntent(intent1, true);
            }
        });
    }

    /**
     * Must be called before the user submits, since onSubmitClick calls the listener without a
     * null check.
     */
    public void setCallback(PhoneNumberListener dialog) {
        this.confirmDialog = dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogInputPhoneGiftBinding.inflate(LayoutInflater.from(activity));
        initView();
        return binding.getRoot();
    }

    /**
     * Sticky, so an event posted while the contact picker was in front, with this dialog stopped
     * and unregistered, is still delivered when onStart registers it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getPhoneNumber())) {
                // Only a non-empty number replaces the field, after normalizePhoneNumber has
                // formatted it.
                binding.otpInput.setText(AppUtils2.normalizePhoneNumber(event.getPhoneNumber()));
            }
            // Removing the sticky event stops the same contact from being delivered again on the
            // next registration.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering on stop means a contact chosen while the dialog is hidden waits as a
        // sticky event until onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public interface PhoneNumberListener {
        void onPhoneNumberConfirmed(String phoneNumber);

        void onContactsRequested();

        void showErrorMessage(String errorMessage);
    }
}
