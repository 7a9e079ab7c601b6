/*
 * Binds the item_song_search layout into five typed child views, one of which is a
 * RoundedImageView from a separate UI library. bind finds each child by id under the
 * ConstraintLayout root and builds the holder only when all five exist; otherwise it throws,
 * naming the first missing id. Only the parent-taking inflate is offered.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

public final class ItemSongSearchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView buttonOption;
    /**
     * findChildViewById's generic result is cast to RoundedImageView on assignment, so a view of
     * another type under ivCover fails with ClassCastException rather than being returned as null.
     */
    @NonNull
    public final RoundedImageView ivCover;
    @NonNull
    public final AppCompatImageView ivState;
    @NonNull
    public final AppCompatTextView txtName;
    @NonNull
    public final AppCompatTextView txtPlay;

    private ItemSongSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView buttonOption, @NonNull RoundedImageView ivCover,
            @NonNull AppCompatImageView ivState, @NonNull AppCompatTextView txtName,
            @NonNull AppCompatTextView txtPlay) {
        this.rootView = rootView;
        this.buttonOption = buttonOption;
        this.ivCover = ivCover;
        this.ivState = ivState;
        this.txtName = txtName;
        this.txtPlay = txtPlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSongSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflated root as the return value; parent must be non-null when
        // attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.item_song_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSongSearchBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // A break skips the return and reaches the throw; lookups stop at the first missing id, so
        // only that one is reported.
        missingId: {
            id = R.id.button_option;
            AppCompatImageView buttonOption = ViewBindings.findChildViewById(rootView, id);
            if (buttonOption == null) {
                break missingId;
            }

            id = R.id.ivCover;
            RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ivState;
            AppCompatImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.txtName;
            AppCompatTextView txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txtPlay;
            AppCompatTextView txtPlay = ViewBindings.findChildViewById(rootView, id);
            if (txtPlay == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new ItemSongSearchBinding((ConstraintLayout) rootView, buttonOption, ivCover,
                    ivState, txtName, txtPlay);
        }
        // For example, if button_option is absent, the very first break leaves id at
        // R.id.button_option, no other lookup runs, and the message names button_option.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
