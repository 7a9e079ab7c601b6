/*
 * Holds direct references to the views of the call history detail layout for a data binding. The
 * protected constructor takes every view except two and stores each in a final field. The progress
 * and detail containers are instead looked up by id under the root after the base binding is set
 * up. Callers reach the views through these fields instead of searching the view tree.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

/**
 * Data binding for the call history detail screen (fragment_call_history_detail): the contact's
 * profile, the call / video / message / block actions and the list of calls. The progress layout
 * shows until the detail layout is filled.
 */
public abstract class ContactDetailBinding extends ViewDataBinding {
    /**
     * Set once in the constructor and never reassigned; like the other fields here, annotated as
     * non-null.
     */
    @NonNull
    public final AppCompatImageView btnBack;
    @NonNull
    public final FrameLayout flAvatarLayout;
    @NonNull
    public final RoundedImageView ivAvatar;
    @NonNull
    public final AppCompatImageView ivBlock;
    @NonNull
    public final AppCompatImageView ivCallOutAction;
    @NonNull
    public final AppCompatImageView ivFreeCallAction;
    @NonNull
    public final AppCompatImageView ivMessageAction;
    @NonNull
    public final AppCompatImageView ivVideoCallAction;
    @NonNull
    public final RelativeLayout rlBlockAction;
    @NonNull
    public final RelativeLayout rlCallAction;
    @NonNull
    public final RelativeLayout rlMessageAction;
    @NonNull
    public final RelativeLayout rlProfile;
    @NonNull
    public final RelativeLayout rlTopProfile;
    @NonNull
    public final RelativeLayout rlVideoCallAction;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView tvAvatar;
    @NonNull
    public final AppCompatTextView tvBlock;
    @NonNull
    public final AppCompatTextView tvDetail;
    @NonNull
    public final AppCompatTextView tvMessageAction;
    @NonNull
    public final AppCompatTextView tvName;
    /**
     * Typed as EllipsisTextView, unlike the other text fields, which are AppCompatTextView.
     */
    @NonNull
    public final EllipsisTextView tvNumber;
    /**
     * Not a constructor parameter: found by id under root.
     */
    @NonNull
    public final View layoutProgress;
    @NonNull
    public final View layoutDetail;

    /**
     * Protected, so only a subclass can build it. The view arguments follow the order of the
     * fields they fill.
     */
    protected ContactDetailBinding(Object component, View root, int localFieldCount,
            AppCompatImageView btnBack, FrameLayout flAvatarLayout, RoundedImageView ivAvatar,
            AppCompatImageView ivBlock, AppCompatImageView ivCallOutAction,
            AppCompatImageView ivFreeCallAction, AppCompatImageView ivMessageAction,
            AppCompatImageView ivVideoCallAction, RelativeLayout rlBlockAction,
            RelativeLayout rlCallAction, RelativeLayout rlMessageAction, RelativeLayout rlProfile,
            RelativeLayout rlTopProfile, RelativeLayout rlVideoCallAction, RecyclerView recyclerView,
            AppCompatTextView tvAvatar, AppCompatTextView tvBlock, AppCompatTextView tvDetail,
            AppCompatTextView tvMessageAction, AppCompatTextView tvName, EllipsisTextView tvNumber) {
        // The base binding receives the component, root and local field count before any view is
        // stored.
        super(component, root, localFieldCount);
        this.btnBack = btnBack;
        this.flAvatarLayout = flAvatarLayout;
        this.ivAvatar = ivAvatar;
        this.ivBlock = ivBlock;
        this.ivCallOutAction = ivCallOutAction;
        this.ivFreeCallAction = ivFreeCallAction;
        this.ivMessageAction = ivMessageAction;
        this.ivVideoCallAction = ivVideoCallAction;
        this.rlBlockAction = rlBlockAction;
        this.rlCallAction = rlCallAction;
        this.rlMessageAction = rlMessageAction;
        this.rlProfile = rlProfile;
        this.rlTopProfile = rlTopProfile;
        this.rlVideoCallAction = rlVideoCallAction;
        this.recyclerView = recyclerView;
        this.tvAvatar = tvAvatar;
        this.tvBlock = tvBlock;
        this.tvDetail = tvDetail;
        this.tvMessageAction = tvMessageAction;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        // Looked up under the root passed in, so this view must be a descendant of that root.
        this.layoutProgress = root.findViewById(R.id.layout_progress);
        this.layoutDetail = root.findViewById(R.id.layout_detail);
    }
}
