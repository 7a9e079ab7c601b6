/*
 * Shows one contact in a list row and reports it when the row's submit view is clicked. The
 * constructor takes the application controller and the avatar size once. bind stores the contact
 * and fills the name, description and avatar. The click listener reads the stored contact at click
 * time, so it sends the one bound last, and it does nothing before the first bind or after a
 * non-Contact item.
 */
package com.jalrolix.mocha.module.melrotor.holder;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.callback4.ContactSelectionCallback;

public class ContactDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * Last bound contact, shared between bind and the click listener.
     */
    private Contact item;

    private ApplicationController appController;

    @Nullable
    @BindView(R.id.iv_cover)
    CircleImageView ivCover;

    @Nullable
    @BindView(R.id.tv_avatar)
    TextView tvAvatar;

    @Nullable
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Nullable
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @Nullable
    @BindView(R.id.button_submit)
    View btnSubmit;

    private int avatarSize;

    public ContactDetailHolder(View itemView, Activity activity, ContactSelectionCallback callback) {
        super(itemView);

        // The cast throws ClassCastException if the activity's application is not an
        // ApplicationController.
        appController = (ApplicationController) activity.getApplication();
        Resources res = appController.getResources();

        // getDimension returns pixels as a float, and the cast drops the fraction, so 40.5 becomes
        // 40.
        avatarSize = (int) res.getDimension(R.dimen.avatar_small_size);

        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (item == null) return;

                    if (callback != null) callback.onContactSelected(item);
                }
            });
        }
    }

    @Override
    public void bind(Object item, int position) {
        // Any object that is not a Contact clears the previous item; the views then keep
        // their old text since nothing below runs.
        if (item instanceof Contact) this.item = (Contact) item;
        else this.item = null;

        if (this.item != null) {
            if (tvTitle != null) tvTitle.setText(this.item.getName());
            if (tvDesc != null) tvDesc.setText(this.item.getDescription());
            // Hidden before the facade call, so a text avatar left from an earlier contact does
            // not stay visible unless that call shows it again.
            if (tvAvatar != null) tvAvatar.setVisibility(View.GONE);
            if (appController != null) {
                appController.getGroupFacade().setThreadMemberAvatar(ivCover, tvAvatar, this.item,
                        avatarSize);
            }

        }
    }
}
