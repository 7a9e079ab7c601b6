/*
 * Binds one contact row whose layout and behaviour depend on the holder's view type, and reports
 * taps to a ClickItemListener with an action code. bind casts the item to Contact. A selected
 * holder takes a compact path that hides content and options; otherwise everything is shown, and
 * view type 7 with the user's own number switches to a self row. Both paths run bindCheckbox,
 * which sets checkbox state and per-type click listeners, followed by bindStatus or bindSelf to
 * fill in name, status, state icon and avatar. An optional list of selected phone numbers marks
 * rows as checked, and a large-size flag fixed at construction enlarges the row.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ListUtils;
import com.jalrolix.mocha.util.Logger;

import app.callback2.ClickItemListener;

import java.util.ArrayList;

public class ContactViewHolder2 extends SelectableViewHolder implements View.OnClickListener {

    private static final String TAG = "h";
    private Context context;
    private Resources resources;
    private ApplicationController appController;
    private View itemView;
    private RoundedImageView avatarCircle;
    private ImageView blockImage;
    private ImageView checkBox;
    private TextView nameText;
    private ImageView stateImage;
    private EllipsisTextView statusText;
    private TextView inviteFriendText;
    private FrameLayout avatarFrame;
    private RelativeLayout contentLayout;
    private LinearLayout optionLayout;
    private View optionMarginRight;
    private TextView avatarText;
    /**
     * Holds phone numbers of preselected contacts; it starts empty, and setSelectedList may
     * replace it with null.
     */
    private ArrayList selectedList = new ArrayList<>();
    private ClickItemListener listener;
    private Contact entry;
    // Variant of large list item
    private boolean isLargeSize = false;

    /**
     * Keeps the caller's list object itself, so later changes to it are seen by the following
     * binds.
     */
    public void setSelectedList(ArrayList selectedList) {
        this.selectedList = selectedList;
    }

    /**
     * isLargeSize is assigned before bindViews, which reads it to resize the row. The
     * three-argument constructor leaves it false and keeps the layout's own sizes.
     */
    public ContactViewHolder2(View view, Context context, ClickItemListener listener, boolean isLargeSize) {
        super(view);
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        this.appController = (ApplicationController) context.getApplicationContext();
        this.isLargeSize = isLargeSize;
        this.bindViews(view);
    }

    public ContactViewHolder2(View view, Context context, ClickItemListener listener) {
        super(view);
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        this.appController = (ApplicationController) context.getApplicationContext();
        this.bindViews(view);
    }

    private void bindViews(View view) {
        this.itemView = view;

        this.checkBox = itemView.findViewById(R.id.item_contact_view_checkbox);
        this.avatarCircle = itemView.findViewById(R.id.item_contact_view_avatar_circle);
        this.avatarText = itemView.findViewById(R.id.contact_avatar_text);
        this.stateImage = itemView.findViewById(R.id.item_contact_view_avatar_state);
        this.blockImage = itemView.findViewById(R.id.item_contact_view_block_img);

        this.inviteFriendText = itemView.findViewById(R.id.item_contact_view_invite_friend_text);
        this.nameText = itemView.findViewById(R.id.item_contact_view_name_text);
        this.statusText = itemView.findViewById(R.id.item_contact_view_status_text);

        this.avatarFrame = itemView.findViewById(R.id.item_contact_view_avatar_frame);
        this.contentLayout = itemView.findViewById(R.id.item_contact_view_content_layout);
        this.optionLayout = itemView.findViewById(R.id.item_contact_view_option_layout);
        this.optionMarginRight = itemView.findViewById(R.id.item_contact_view_option_margin_right);

        // Large variant: a 50dp content row, a 36dp square avatar frame and circle, and 12 and 14
        // text sizes for initials and name, all converted to pixels through dpToPx.
        if (isLargeSize) {
            View rlContent = view.findViewById(R.id.rlContent);
            ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
            layoutParams.height = ListUtils.dpToPx(50, context.getResources());
            rlContent.setLayoutParams(layoutParams);

            int size = ListUtils.dpToPx(36, context.getResources());
            ViewGroup.LayoutParams paramsAvatarFrame = avatarFrame.getLayoutParams();
            paramsAvatarFrame.width = size;
            paramsAvatarFrame.height = size;
            avatarFrame.setLayoutParams(paramsAvatarFrame);


            ViewGroup.LayoutParams params = avatarCircle.getLayoutParams();
            params.width = size;
            params.height = size;
            avatarCircle.setLayoutParams(params);

            int sizeTxtAvas = ListUtils.dpToPx(12, context.getResources());
            int sizeTxtName = ListUtils.dpToPx(14, context.getResources());
            // The sizes have already been converted to pixels.
            avatarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxtAvas);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTxtName);

        }
    }

    @Override
    public void bind(Object item) {
        this.entry = (Contact) item;
        if (entry == null) {
            return;
        }
        // isSelected comes from SelectableViewHolder; a selected holder takes the compact path
        // with the content and option layouts hidden.
        if (isSelected()) {
            bindContact(entry);
        } else {
            bindEntry(entry);
        }
    }


    private void bindContact(Contact entry) {
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        this.optionLayout.setVisibility(View.GONE);

        bindCheckbox(entry);
        bindStatus(entry);
    }

    private void bindEntry(Contact entry) {
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        this.optionLayout.setVisibility(View.VISIBLE);

        bindCheckbox(entry);
        String userPhoneNumber = appController.getAccountBusiness().getJidNumber();
        String contactPhoneNumber = entry.getPhoneNumber();
        // The self row is used only for view type 7 when the account's JID number is non-null and
        // equals the contact's number exactly; two strings that differ only in formatting fall
        // through to bindStatus.
        if (getViewType() == 7 && userPhoneNumber != null && userPhoneNumber.equals(contactPhoneNumber)) {
            bindSelf();
        } else {
            bindStatus(entry);
        }
    }

    private void bindCheckbox(Contact entry) {
        // A disabled contact gets a disabled checkbox and, for view type 2, a disabled row as
        // well.
        boolean enableCheckbox = !entry.isDisabled();
        // Only view type 2 shows the checkbox. Types 1 and 3 to 7 hide the checkbox and block icon
        // and re-enable the row, while any other type only hides them.
        switch (getViewType()) {
            case 2:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setEnabled(enableCheckbox);
                itemView.setEnabled(enableCheckbox);
                blockImage.setVisibility(View.GONE);
                break;

            case 1:
            case 7:
                checkBox.setVisibility(View.GONE);
                blockImage.setVisibility(View.GONE);

                itemView.setEnabled(true);
                break;

            case 3:
                checkBox.setVisibility(View.GONE);
                blockImage.setVisibility(View.GONE);

                itemView.setEnabled(true);
                break;

            case 4:
                checkBox.setVisibility(View.GONE);
                blockImage.setVisibility(View.GONE);

                itemView.setEnabled(true);
                break;

            case 5:
            case 6:
                checkBox.setVisibility(View.GONE);
                blockImage.setVisibility(View.GONE);
                itemView.setEnabled(true);
                break;

            default:
                checkBox.setVisibility(View.GONE);
                blockImage.setVisibility(View.GONE);
                break;
        }
        // Matching is by phone number string. A match only ever sets checked to true and never
        // clears it, so an entry already checked stays checked even when it is absent from the
        // list.
        if (selectedList != null && selectedList.contains(entry.getPhoneNumber())) {
            entry.setChecked(true);
        }
        checkBox.setSelected(entry.isChecked());
        checkBox.setEnabled(!entry.isDisabled());

        // Listeners are attached by type: type 5 gets the invite text, type 3 the block icon, and
        // type 1 the avatar frame and invite text. onClick handles no other views.
        if (5 == getViewType()) {
            inviteFriendText.setOnClickListener(this);
        }

        if (3 == getViewType()) {
            blockImage.setOnClickListener(this);
        }

        if (1 == getViewType()) {
            avatarFrame.setOnClickListener(this);
            inviteFriendText.setOnClickListener(this);
        }
    }

    private void bindStatus(Contact entry) {
        String status = entry.getStatus();
        boolean enableNumberNonMocha = false;
        if (appController.getAccountBusiness().getCurrentAccount() != null) {
            enableNumberNonMocha = appController.getAccountBusiness().isEnableNonMocha();
        }
        // Comes from the nvlt.enable config: "1" gives 1, and "0" or "2" give 0. A missing or
        // non-numeric value makes parseInt throw NumberFormatException, which is logged and leaves
        // the value at 0.
        int enableStateText = 0;
        try {
            enableStateText = Integer.parseInt(appController.getValtelixBusiness().getConfig("nvlt.enable")) == 1 ? 1 : 0;
        } catch (NumberFormatException e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        String defaultText = appController.getValtelixBusiness().getConfig("default.status.notmocha");

        if (getViewType() == 5) {
            optionMarginRight.setVisibility(View.VISIBLE);
        } else {
            optionMarginRight.setVisibility(View.VISIBLE);
        }

        // The state icon is hidden for type 2, and for contacts whose id is not "-1" that are
        // neither isMochaUser nor non-Mocha-supported with the feature on. Otherwise it is shown,
        // though the type 7 and 8 branches below hide it again.
        if (getViewType() == 2) {
            stateImage.setVisibility(View.GONE);
        } else if (!"-1".equals(entry.getContactId()) && !entry.isMochaUser() && !(enableNumberNonMocha && entry.isSupportNonMocha())) {
            stateImage.setVisibility(View.GONE);
        } else {
            stateImage.setVisibility(View.VISIBLE);
        }

        nameText.setText(entry.getName());
        // Types 4 and 2 show the phone number in gray, type 3 hides the status, and type 6 chooses
        // its text by contact kind. Type 8 hides status and state icon, and type 7 keeps the
        // status space but shows the display name. Every other type uses the final branch.
        if (getViewType() == 4) {
            statusText.setText(entry.getPhoneNumber());
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            inviteFriendText.setVisibility(View.GONE);
        } else if (getViewType() == 2) {
            statusText.setText(entry.getPhoneNumber());
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            inviteFriendText.setVisibility(View.GONE);
        } else if (getViewType() == 3) {
            statusText.setVisibility(View.GONE);
            statusText.setEmoticon(context, status, entry.getStatusId(), entry);
            inviteFriendText.setVisibility(View.GONE);
        } else if (getViewType() == 6) {
            inviteFriendText.setVisibility(View.GONE);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            if ("-1".equals(entry.getContactId())) {
                statusText.setVisibility(View.INVISIBLE);
            } else if (entry.isMochaUser() && status != null && status.length() > 0) {
                statusText.setEmoticon(context, status, entry.getStatusId(), entry);
                statusText.setVisibility(View.VISIBLE);
            } else if (!entry.isMochaUser() && enableNumberNonMocha && entry.isSupportNonMocha()) {
                statusText.setText(resources.getString(R.string.status_non_mocha));
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.INVISIBLE);
            }
        } else if (getViewType() == 8) {
            statusText.setVisibility(View.GONE);
            inviteFriendText.setVisibility(View.GONE);
            stateImage.setVisibility(View.GONE);
        } else if (getViewType() == 7) {
            statusText.setVisibility(View.INVISIBLE);
            inviteFriendText.setVisibility(View.GONE);
            stateImage.setVisibility(View.GONE);
            nameText.setText(appController.getMessageBusiness().getDisplayName(entry.getPhoneNumber()));
        } else {
            if ("-1".equals(entry.getContactId())) {
                statusText.setVisibility(View.INVISIBLE);
                statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                inviteFriendText.setVisibility(View.GONE);
            } else if (entry.isMochaUser()) {
                inviteFriendText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(status)) {
                    statusText.setEmoticon(context, status, entry.getStatusId(), entry);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                } else {
                    statusText.setVisibility(View.INVISIBLE);
                }
            } else {
                // With the feature on, a supported non-Mocha contact shows the configurable
                // default text in blue when nvlt.enable is 1, and otherwise the fixed non-Mocha
                // string in gray. A contact without support shows the invite text instead.
                if (enableNumberNonMocha && entry.isSupportNonMocha()) {
                    statusText.setVisibility(View.VISIBLE);
                    inviteFriendText.setVisibility(View.GONE);
                    if (enableStateText != 0) {
                        statusText.setText(defaultText);
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
                    } else {
                        statusText.setText(resources.getString(R.string.status_non_mocha));
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                    }
                } else {
                    inviteFriendText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Makes sure type 7 never shows the invite text, whatever the branches above set.
        if (getViewType() == 7) {
            inviteFriendText.setVisibility(View.GONE);
        }
        // getDimension returns a float pixel size; the cast truncates any fraction before the
        // avatar is loaded.
        int imageSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        appController.getGroupFacade().setThreadMemberAvatar(avatarCircle, avatarText, entry, imageSize);
    }

    /**
     * Used only for the user's own row in view type 7. The name becomes the localized "you"
     * string; status, invite text and avatar initials are hidden; and the avatar comes from the
     * current account rather than the contact.
     */
    private void bindSelf() {
        if (getViewType() == 5)
            optionMarginRight.setVisibility(View.VISIBLE);
        else {
            optionMarginRight.setVisibility(View.VISIBLE);
        }
        stateImage.setVisibility(View.GONE);
        this.nameText.setText(resources.getString(R.string.you));
        this.statusText.setVisibility(View.GONE);
        this.inviteFriendText.setVisibility(View.GONE);
        this.avatarText.setVisibility(View.GONE);
        appController.getGroupFacade().setLastChangeAvatar(avatarCircle,appController.getAccountBusiness().getCurrentAccount());
    }

    @Override
    public void onClick(View v) {
        // Each handled view maps to a fixed action code, which is passed to onItemClick2 with the
        // view and the contact. The invite tap also logs a select-content event.
        if (listener != null && entry != null) {
            int id = v.getId();
            if (id == R.id.item_contact_view_avatar_frame) {
                listener.onItemClick2(v, entry, 106);
            } else if (id == R.id.item_contact_view_block_img) {
                listener.onItemClick2(v, entry, 1005);
            } else if (id == R.id.item_contact_view_invite_friend_text) {
                listener.onItemClick2(v, entry, 1013);
                appController.logSelectContentByIds(R.string.ga_category_home, R.string.ga_action_interaction, R.string.ga_label_invite_app);
            }
        }
    }

}
