/*
 * Shows a form for moving U-points between the signed-in user and another user, in one of two
 * modes fixed when the fragment is created. Both GuidelineItem values come from the arguments
 * bundle and fill the header views in onActivityCreated. The button handler then checks the note,
 * and checks the amount against one of the two balances. Mode 0 posts a request message into the
 * chat with the other user and closes the activity. Any other mode stores the amount and note on
 * the other user's item and asks UpointActivity to show the confirm screen.
 */
package com.jalrolix.mocha.module.u_point.child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.OtpBusiness;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.helper.ContactHelper;
import com.jalrolix.mocha.helper.TextHelper;
import com.jalrolix.mocha.module.u_point.UpointActivity;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.v5.home.fragment.TabLayoutFragment;

import util.DensityUtil;

import model.item.GuidelineItem;

public class ChildUpointFragment extends TabLayoutFragment {
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_your_upoint_amount)
    AppCompatTextView tvYourUpointAmount;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_phone_number)
    AppCompatTextView tvPhoneNumber;
    @BindView(R.id.tv_state)
    AppCompatTextView tvState;
    @BindView(R.id.tv_user_upoint)
    AppCompatTextView tvUserUpoint;
    @BindView(R.id.edt_amount)
    AppCompatEditText edtAmount;
    @BindView(R.id.edt_note)
    AppCompatEditText edtNote;
    @BindView(R.id.btn_type_upoint)
    RoundTextView btnTypeUpoint;
    @BindView(R.id.tv_title_amount)
    AppCompatTextView tvTitleAmount;

    /**
     * 0 selects the request flow and any other value the give flow. Mode is not stored in the
     * arguments, so onSaveInstanceState and onActivityCreated carry it across recreation.
     */
    private int mode;
    private GuidelineItem myUpoint, userUpoint;

    /**
     * Mode is set on the instance directly, while the bundle supplies the my_upoint and
     * user_upoint items.
     */
    public static ChildUpointFragment newInstance(Bundle bundle, int mode) {
        ChildUpointFragment childUpointFragment = new ChildUpointFragment();
        childUpointFragment.setMode(mode);
        childUpointFragment.setArguments(bundle);
        return childUpointFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_upoint;
    }

    @Override
    public TabLayout getTabLayout() {
        return null;
    }

    @Override
    public void initViews() {
        btnTypeUpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The note is checked before the amount, so when both are empty only the note
                    // message appears.
                    if (TextUtils.isEmpty(edtNote.getText().toString().trim())) {
                        activity.showMessage(activity.getString(R.string.empty_input_note_upoint));
                        return;
                    }

                    if (TextUtils.isEmpty(edtAmount.getText().toString().trim())) {
                        activity.showMessage(activity.getString(R.string.title_empty_amount));
                        return;
                    }

                    // Any of these throws and lands in the catch below, which shows the generic
                    // error toast: a non-numeric amount, a missing or non-numeric count, or a null
                    // item.
                    double amount = Double.parseDouble(edtAmount.getText().toString().trim());
                    double myUpointCount = Double.parseDouble(myUpoint.getCount());
                    double userUpointCount = Double.parseDouble(userUpoint.getCount());

                    // Example: the other user holds 40 and this user holds 10. Mode 0 accepts 25,
                    // while a give of 25 is rejected. Fractional input such as 1.5 passes the
                    // lower bound in both modes.
                    if (mode == 0) {
                        // Giới hạn 1 U-point đến điểm hiện tại của người còn lại
                        if (amount < 1 || amount > userUpointCount) {
                            activity.showMessage(activity.getString(R.string.title_limit_input_upoint));
                            return;
                        }
                        // The trimmed text is sent, not the parsed number, so input such as 05
                        // passes the check as 5 but goes out as typed.
                        sendUpointRequest(edtAmount.getText().toString().trim(), userUpoint.getCode());
                    } else {
                        // Giới hạn 1 U-point đến điểm hiện tại của chính mình
                        if (amount < 1 || amount > myUpointCount) {
                            activity.showMessage(activity.getString(R.string.title_limit_input_upoint));
                            return;
                        }
                        if (activity instanceof UpointActivity) {
                            // tag and description carry the amount and note to
                            // ConfirmUpointFragment, which reads them back from this same item.
                            userUpoint.setTag(edtAmount.getText().toString().trim());
                            userUpoint.setDescription(edtNote.getText().toString().trim());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("user_upoint", userUpoint);
                            ((UpointActivity) activity).showConfirmFragment(bundle);
                        }
                    }
                } catch (Exception e) {
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }
            }
        });
    }

    @Override
    public int getSelectedTextColor() {
        return 0;
    }

    /**
     * Looks up the existing chat thread for the other user's number. Without a thread nothing is
     * inserted and the activity stays open. With one, it inserts the request message, using the
     * note still in the field and the other user's label, then opens that chat and finishes this
     * activity.
     */
    private void sendUpointRequest(String amount, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return;
        ChatThread chatThread = application.getMessageBusiness().findThreadByNumber(phoneNumber);
        String msisdn = application.getAccountBusiness().getPhoneNumber();
        if (chatThread != null) {
            OtpBusiness otpBusiness = OtpBusiness.getInstance(application);
            otpBusiness.insertLixiMessage(chatThread, msisdn, phoneNumber, amount, activity.getString(R.string.label_upoint),
                    edtNote.getText().toString().trim(), userUpoint.getLabel(), 1);
            ContactHelper.openChatDetail(activity, chatThread.getThreadId(), chatThread.getThreadType());
            activity.finish();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the mode when the system recreates the fragment. In that case setMode was not
        // called, so the field would otherwise default to 0.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
        }
        Bundle bundle = getArguments();
        // Without arguments both items stay null and the views keep their layout defaults. A press
        // that passes the input checks then ends in the generic error toast.
        if (bundle != null) {
            myUpoint = (GuidelineItem) bundle.getSerializable("my_upoint");
            userUpoint = (GuidelineItem) bundle.getSerializable("user_upoint");
            if (mode == 0) {
                tvTitleAmount.setText(activity.getString(R.string.title_amount_redeem));
                btnTypeUpoint.setText(activity.getString(R.string.request_customer_confirm));
            } else {
                tvTitleAmount.setText(activity.getString(R.string.title_amount_give));
                btnTypeUpoint.setText(activity.getString(R.string.confirm_to_giving));
            }
            tvYourUpointAmount.setText(TextHelper.formatNumber(myUpoint.getCount()));
            tvName.setText(userUpoint.getLabel());
            tvPhoneNumber.setText(DensityUtil.formatPhoneNumber(userUpoint.getCode()));
            tvUserUpoint.setText(TextHelper.formatNumber(userUpoint.getCount()));

            int iconSize = (int) activity.getResources().getDimension(R.dimen.avatar_small_size);
            // An icon of "0" shows the bundled user drawable. Any other value, including null,
            // goes to the group facade to build and load an avatar URL.
            if (!"0".equals(userUpoint.getIcon())) {
                String url = ApplicationController.getInstance().getGroupFacade().getAvatarUrl(
                        userUpoint.getIcon(), userUpoint.getCode(), iconSize);
                ApplicationController.getInstance().getGroupFacade().setAvatarByUrl(ivAvatar, null, url, userUpoint.getCode(), userUpoint.getLabel(), iconSize);
            } else {
                ivAvatar.setImageResource(R.drawable.ic_u_user);
            }
        }
    }
}
