/*
 * Binds the item_song_v2 layout into four typed children under a ConstraintLayout root: two image
 * views and two text views. bind looks each up by id and throws, naming the first id it cannot
 * resolve. The image id is read from another package's R class instead of the app's own.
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

public final class ItemSongV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView icMenu;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final AppCompatTextView tvListen;
    @NonNull
    public final AppCompatTextView tvName;

    private ItemSongV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icMenu, @NonNull AppCompatImageView image,
            @NonNull AppCompatTextView tvListen, @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.icMenu = icMenu;
        this.image = image;
        this.tvListen = tvListen;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSongV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflated root as the return value; when attachToParent is true, parent
        // must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.item_song_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSongV2Binding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // A break skips the return and falls through to the throw; lookups stop at the first
        // missing id.
        missingId: {
            id = R.id.icMenu;
            AppCompatImageView icMenu = ViewBindings.findChildViewById(rootView, id);
            if (icMenu == null) {
                break missingId;
            }

            // This id comes from a library package's R class, not com.halotel.superapp.R. At run
            // time it is just an int, compared like the others against the ids in this view tree.
            id = com.appsflyer.R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.tvListen;
            AppCompatTextView tvListen = ViewBindings.findChildViewById(rootView, id);
            if (tvListen == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemSongV2Binding((ConstraintLayout) rootView, icMenu, image, tvListen,
                    tvName);
        }
        // For example, if tvListen is absent, the break leaves id at R.id.tvListen and the message
        // ends in id/tvListen.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
