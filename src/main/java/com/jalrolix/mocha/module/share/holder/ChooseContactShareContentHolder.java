/*
 * A list row for picking a share recipient. bind reads a ContactProvisional, styles the action
 * button from the item's numeric type, then fills title and avatar depending on whether the item's
 * contact object is a ChatThread, a Contact or a plain String. Avatar loading is delegated to the
 * application's group facade; for threads, the thread type selects the facade call. A tap on the
 * action button reports the last bound item and position to the ContentListener. Views marked
 * Nullable may be absent from the row layout, so each direct use is guarded.
 */
package com.jalrolix.mocha.module.share.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.Contact;

import app.search.model.ContactProvisional;

import app.adapter2.BaseRecyclerAdapter;

import app.listener.ContentListener;

public class ChooseContactShareContentHolder extends BaseRecyclerAdapter.BaseViewHolder {

    /**
     * viewRoot and btnAction are required by the binding; the Nullable views may be missing from a
     * given layout.
     */
    @BindView(R.id.layout_root)
    View viewRoot;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.thread_avatar)
    @Nullable
    ImageView ivThreadAvatar;

    @BindView(R.id.rlAvatarGroup)
    @Nullable
    View viewAvatarGroup;

    @BindView(R.id.contact_avatar_text)
    @Nullable
    TextView tvAvatar;

    @BindView(R.id.button_action)
    TextView btnAction;

    /**
     * Taken from the activity's application in the constructor; the cast throws if that
     * application is not an ApplicationController.
     */
    private ApplicationController application;
    private ContentListener listener;
    private Resources resources;
    /**
     * Item and position from the latest bind, sent by onClickItem. item is reset to null when
     * something other than a ContactProvisional is bound.
     */
    private ContactProvisional item;
    private int position;
    private int avatarSize;

    public ChooseContactShareContentHolder(View view, Activity activity, ContentListener listener) {
        super(view);
        this.listener = listener;
        this.application = (ApplicationController) activity.getApplication();
        this.resources = application.getResources();
        // Pixel size of the small-avatar dimension, truncated to int, and passed to every avatar
        // call that takes a size.
        this.avatarSize = (int) application.getResources().getDimension(R.dimen.avatar_small_size);
    }

    /**
     * Shows the image avatar and hides the text avatar first. Both views, possibly null, are then
     * passed to the facade.
     */
    private void bindContact(Contact contact) {
        if (tvTitle != null) {
            tvTitle.setText(contact.getName());
        }
        if (ivThreadAvatar != null) {
            ivThreadAvatar.setVisibility(View.VISIBLE);
        }
        if (tvAvatar != null) {
            tvAvatar.setVisibility(View.GONE);
        }
        application.getGroupFacade().setThreadMemberAvatar(ivThreadAvatar, tvAvatar, contact, avatarSize);
    }

    /**
     * The title comes from the message business's thread name. The avatar is chosen by thread
     * type, and every type other than 0, 1, 3 and 4 falls through to the official-account lookup
     * at the end.
     */
    private void bindThread(ChatThread item) {
        int threadType = item.getThreadType();

        if (tvTitle != null) {
            tvTitle.setText(application.getMessageBusiness().getThreadName(item));
        }
        if (ivThreadAvatar != null) {
            ivThreadAvatar.setVisibility(View.VISIBLE);
        }
        if (tvAvatar != null) {
            tvAvatar.setVisibility(View.GONE);
        }
        if (threadType == 0) { // chat 1-1
            // For one-to-one threads, the display name serves as the phone number, both for the
            // contact lookup and for the fallback avatars.
            String friendPhone = item.getDisplayName();
            Contact contact = application.getContactBusiness().getContactFromPhoneNumber(friendPhone);
            StrangerMusicInfo strangerMusic = item.getTheme();
            if (contact != null) {// co trong danh ba
                application.getGroupFacade().setThreadMemberAvatar(ivThreadAvatar, tvAvatar, contact, avatarSize);
            } else { // khong trong danh ba
                // With no saved contact, a non-stranger thread gets the unknown-number avatar. A
                // stranger thread uses its theme's avatar when a theme exists, and the
                // unknown-number avatar otherwise.
                if (!item.isStranger()) {
                    application.getGroupFacade().setUnknownNumberAvatar(ivThreadAvatar, tvAvatar, friendPhone, avatarSize);
                } else {
                    if (strangerMusic != null) {
                        application.getGroupFacade().setContactAvatar(ivThreadAvatar, tvAvatar, strangerMusic, strangerMusic.getAvatar(), null, null, avatarSize);
                    } else {
                        application.getGroupFacade().setUnknownNumberAvatar(ivThreadAvatar, tvAvatar, friendPhone, avatarSize);
                    }
                }
            }
        } else if (threadType == 1) { // group chat
            // Group avatars use viewAvatarGroup instead of tvAvatar and take no size argument.
            application.getGroupFacade().setThreadAvatar(ivThreadAvatar, viewAvatarGroup, item);
        } else if (threadType == 3) { //stranger room
            // Passes null for the official account, whereas the final else branch passes the
            // account looked up by group id.
            application.getGroupFacade().setOfficialAvatar(ivThreadAvatar, avatarSize, item.getGroupId(), null, false);
        } else if (threadType == 4) { // broadcast
            if (ivThreadAvatar != null) {
                ivThreadAvatar.setImageResource(R.drawable.ic_broadcast_group);
            }
        } else {
            OfficialAccount official = application.getGroupBusiness().getItem(item.getGroupId());
            application.getGroupFacade().setOfficialAvatar(ivThreadAvatar, avatarSize, item.getGroupId(), official, false);
        }
    }

    /**
     * Button states by type: 1 send, 2 and 5 open chat, 4 retry, all enabled; 3 sent, disabled;
     * any other value hides and disables the button. For example, a type 3 item shows the sent
     * style and, being disabled, cannot reach onClickItem.
     */
    @Override
    public void bind(Object item, int position) {
        this.position = position;
        if (item instanceof ContactProvisional) {
            this.item = (ContactProvisional) item;
            switch (this.item.getType()) {
                case 1:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.VISIBLE);
                        this.btnAction.setEnabled(true);
                        this.btnAction.setBackground(this.resources.getDrawable(R.drawable.button_share_content_state_send));
                        this.btnAction.setTextColor(this.resources.getColor(R.color.color_btn_share_content_state_send));
                        this.btnAction.setText(R.string.btn_share_content_state_send);
                    }
                    break;
                case 3:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.VISIBLE);
                        this.btnAction.setEnabled(false);
                        this.btnAction.setBackground(this.resources.getDrawable(R.drawable.button_share_content_state_sent));
                        this.btnAction.setTextColor(this.resources.getColor(R.color.color_btn_share_content_state_sent));
                        this.btnAction.setText(R.string.btn_share_content_state_sent);
                    }
                    break;
                case 2:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.VISIBLE);
                        this.btnAction.setEnabled(true);
                        this.btnAction.setBackground(this.resources.getDrawable(R.drawable.button_share_content_state_open_chat));
                        this.btnAction.setTextColor(this.resources.getColor(R.color.color_btn_share_content_state_open_chat));
                        this.btnAction.setText(R.string.btn_share_content_state_open_chat);
                    }
                    break;
                case 5:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.VISIBLE);
                        this.btnAction.setEnabled(true);
                        this.btnAction.setBackground(this.resources.getDrawable(R.drawable.button_share_content_state_open_chat));
                        this.btnAction.setTextColor(this.resources.getColor(R.color.color_btn_share_content_state_open_chat));
                        this.btnAction.setText(R.string.btn_share_content_state_open_chat);
                    }
                    break;
                case 4:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.VISIBLE);
                        this.btnAction.setEnabled(true);
                        this.btnAction.setBackground(this.resources.getDrawable(R.drawable.button_share_content_state_retry));
                        this.btnAction.setTextColor(this.resources.getColor(R.color.color_btn_share_content_state_retry));
                        this.btnAction.setText(R.string.btn_share_content_state_retry);
                    }
                    break;
                default:
                    if (this.btnAction != null) {
                        this.btnAction.setVisibility(View.GONE);
                        this.btnAction.setEnabled(false);
                    }
                    break;
            }
            // The contact object is checked as ChatThread first, then Contact, then String. Any
            // other type leaves title and avatar as the recycled row had them.
            if (this.item.getContact() instanceof ChatThread) {
                ChatThread chatThread = (ChatThread) this.item.getContact();
                bindThread(chatThread);
            } else if (this.item.getContact() instanceof Contact) {
                Contact contact = (Contact) this.item.getContact();
                bindContact(contact);
            } else if (this.item.getContact() instanceof String) {
                if (tvTitle != null) {
                    tvTitle.setText((String) this.item.getContact());
                }
                if (ivThreadAvatar != null) {
                    ivThreadAvatar.setVisibility(View.VISIBLE);
                }
                if (tvAvatar != null) {
                    tvAvatar.setVisibility(View.GONE);
                }
                // A bare String serves both as the title and as the phone number for the
                // unknown-number avatar.
                application.getGroupFacade().setUnknownNumberAvatar(ivThreadAvatar, tvAvatar, (String) this.item.getContact(), avatarSize);
            }
        } else {
            this.item = null;
        }
    }

    /**
     * Acts only when both a listener and a bound item exist; the item and position are the ones
     * from the latest bind.
     */
    @OnClick(R.id.button_action)
    public void onClickItem() {
        if (this.listener != null && this.item != null) {
            this.listener.onClickAction(this.item, this.position);
        }
    }

}
