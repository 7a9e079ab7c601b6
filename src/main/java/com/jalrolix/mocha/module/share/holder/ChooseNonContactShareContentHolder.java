/*
 * A list row for share recipients that are not saved contacts. bind styles the action button from
 * the ContactProvisional's numeric type, and when the item's contact object is a String it shows
 * that string as the title. No avatar is loaded here, so the avatar views keep whatever the layout
 * or a recycled row left in them. The action button reports the last bound item and position to
 * the ContentListener.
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

import app.search.model.ContactProvisional;

import app.adapter2.BaseRecyclerAdapter;

import app.listener.ContentListener;

public class ChooseNonContactShareContentHolder extends BaseRecyclerAdapter.BaseViewHolder {


    /**
     * viewRoot and btnAction are required by the binding; the Nullable views may be missing from
     * the layout.
     */
    @BindView(R.id.layout_root)
    View viewRoot;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;

    @BindView(R.id.thread_avatar)
    @Nullable
    ImageView ivThreadAvatar;

    @BindView(R.id.contact_avatar_text)
    @Nullable
    TextView tvAvatar;

    @BindView(R.id.button_action)
    TextView btnAction;

    private ApplicationController application;
    private ContentListener listener;
    private Resources resources;
    /**
     * Item and position from the latest bind, read by onClickItem.
     */
    private ContactProvisional item;
    private int position;

    /**
     * The cast throws if the activity's application is not an ApplicationController.
     */
    public ChooseNonContactShareContentHolder(View view, Activity activity, ContentListener listener) {
        super(view);
        this.listener = listener;
        this.application = (ApplicationController) activity.getApplication();
        this.resources = application.getResources();
    }

    /**
     * Button states by type: 1 send; 2 and 5 open chat, producing identical buttons; 4 retry; 3
     * sent and disabled; any other value hides and disables the button.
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
            // Only a String contact sets the title; any other contact object leaves the recycled
            // row's title text in place.
            if (this.item.getContact() instanceof String) {
                if (tvTitle != null) {
                    tvTitle.setText((String) this.item.getContact());
                }
            }
        } else {
            // Clearing item turns onClickItem into a no-op for rows bound to other objects.
            this.item = null;
        }
    }

    /**
     * Acts only when both a listener and a bound item exist.
     */
    @OnClick(R.id.button_action)
    public void onClickItem() {
        if (this.listener != null && this.item != null) {
            this.listener.onClickAction(this.item, this.position);
        }
    }

}
