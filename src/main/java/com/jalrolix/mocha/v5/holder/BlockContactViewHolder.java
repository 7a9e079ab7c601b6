/*
 * Binds one list row that can show either a Contact or a NotificationRecord, and reports taps by
 * adapter position to a SavedMessageAdapter.ItemActionListener. The constructor binds the views
 * and wires the remove button and row taps. For view type 2 it also adds avatar taps, a consumed
 * long press, the unarchive label, Glide request options and a visible second line. bind fills the
 * row: a contact gets its name, description and a group-style avatar. A notification record picks
 * its avatar source by record type and shows its subtitle, creation date and time, and action URL.
 * Taps do nothing until setListener supplies a listener.
 */
package com.jalrolix.mocha.v5.holder;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapter.SavedMessageAdapter;
import app.message.NotificationRecord;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ListUtils;

import holder.RecyclerHolder;

import java.io.File;

import com.bumptech.glide.request.RequestOptions;

public class BlockContactViewHolder extends RecyclerHolder {

    @BindView(R.id.imgAvatar)
    RoundedImageView imgAvatar;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvAvatar)
    AppCompatTextView tvAvatar;
    @BindView(R.id.tvFirst)
    AppCompatTextView tvFirst;
    @BindView(R.id.tvSecond)
    AppCompatTextView tvSecond;
    @BindView(R.id.btnRemove)
    RoundTextView btnRemove;
    @BindView(R.id.viewRoot)
    View viewRoot;

    /**
     * Created only in the constructor when viewType is 2; every Glide load in bind applies it as
     * is.
     */
    private RequestOptions requestOptions;
    private ApplicationController app;
    private SavedMessageAdapter.ItemActionListener listener;
    /**
     * Only the constructor branches on this value; bind does not read it.
     */
    private int viewType;

    public BlockContactViewHolder(final View view, int viewType) {
        super(view);
        this.viewType = viewType;
        ButterKnife.bind(this, view);
        app = ApplicationController.getInstance();
        // The position is read when the tap happens rather than captured at bind time, so it
        // follows later inserts and removals; during removal it can be RecyclerView.NO_POSITION
        // (-1), which the listener receives as is.
        btnRemove.setOnClickListener(v -> {
            if (listener != null) {
                listener.removeItem(getAdapterPosition());
            }
        });
        // A plain tap on the row is reported through onItemLongClick.
        viewRoot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(getAdapterPosition());
            }
        });

        // Only type 2 gets this setup; other types keep the layout's label and second-line
        // visibility and get no request options.
        if (viewType == 2) {
            btnRemove.setText(R.string.unarchive);
            requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_empty_new).error(R.drawable.ic_empty_new)
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .format(DecodeFormat.DEFAULT)
                    .skipMemoryCache(false);

            // Returning true consumes the long press, so the row's click handler does not also
            // fire afterwards.
            viewRoot.setOnLongClickListener(v -> true);

            // The avatar takes its own taps and reports them as onItemClick, separately from the
            // row's handler.
            imgAvatar.setClickable(true);

            imgAvatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            tvSecond.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void bind(Object object) {
        // instanceof already rejects null; a null or unknown object matches neither branch and
        // leaves the recycled row showing its previous content.
        if (object != null && object instanceof Contact) {
            Contact entry = (Contact) object;
            tvName.setText(entry.getName());
            tvFirst.setText(entry.getDescription());
            app.getGroupFacade().setThreadMemberAvatar(imgAvatar, tvAvatar, entry,
                    ListUtils.getDimensionSize(R.dimen.v5_avatar_normal_size, app.getResources()));
        } else if (object instanceof NotificationRecord) {
            NotificationRecord entry = (NotificationRecord) object;
            // The record type decides where the avatar image comes from
            if (TextUtils.isEmpty(entry.getImageUrl()) || entry.getType() == 4) {
                // clear cancels any Glide load still pending for this recycled view, so an older
                // request cannot finish into it.
                imgAvatar.setImageResource(R.drawable.ic_empty_new);
                Glide.with(app).clear(imgAvatar);
            } else {
                // Types 0 and 2 pass the string straight to Glide. A type outside 0 to 4 with a
                // non-empty URL matches no branch and keeps the image the recycled view already
                // had.
                if (entry.getType() == 0) {
                    Glide.with(app)
                            .load(entry.getImageUrl())
                            .apply(requestOptions)
                            .into(imgAvatar);
                } else if (entry.getType() == 1) {
                    File fileImage = new File(entry.getImageUrl());
                    if (fileImage.exists()) {
                        Glide.with(app)
                                .load("file://" + entry.getImageUrl())
                                .apply(requestOptions)
                                .into(imgAvatar);
                    } else if (entry.getImageUrl().contains("http://")
                            || entry.getImageUrl().contains("https://")) {
                        Glide.with(app)
                                .load(entry.getImageUrl())
                                .apply(requestOptions)
                                .into(imgAvatar);
                    } else {
                        imgAvatar.setImageResource(R.drawable.ic_empty_new);
                        // Neither a local file nor an http(s) URL: show the placeholder and cancel
                        // any pending load.
                        Glide.with(app).clear(imgAvatar);
                    }
                } else if (entry.getType() == 3) {
                    // Type 3 hands the string to the group facade's small-avatar loader instead of
                    // calling Glide here.
                    app.getGroupFacade().setSmallAvatar(imgAvatar, entry.getImageUrl());
                } else if (entry.getType() == 2) {
                    Glide.with(app)
                            .load(entry.getImageUrl())
                            .apply(requestOptions)
                            .into(imgAvatar);
                }
            }

            // These texts are set for every record, whichever avatar branch ran.
            tvName.setText(entry.getSubtitle());
            // Date and time come from the same createdAt value and are joined by one space.
            tvFirst.setText(TimeHelper.formatDate(entry.getCreatedAt())
                    + " " + TimeHelper.formatTime(entry.getCreatedAt()));
            // Filled for every record, but only the type-2 constructor path sets tvSecond visible.
            tvSecond.setText(entry.getActionUrl());
        }
    }

    public void setListener(SavedMessageAdapter.ItemActionListener listener) {
        // Stored only; until it is set, the null checks in the click handlers drop every tap.
        this.listener = listener;
    }

    /**
     * Overwrites viewType; the construction-time setup for the old value is
     * not redone.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
