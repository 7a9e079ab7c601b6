/*
 * Binds the item_checkin layout, whose LinearLayout root holds one image view and two text views.
 * bind looks these up by id and builds the holder only when all three exist. inflate has only the
 * parent-taking form and calls bind after the optional attach. The root is also exposed as
 * container, so both references are one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemCheckinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivCheckIn;
    /**
     * Filled with the root itself, not with a looked-up child.
     */
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final AppCompatTextView txtCoins;
    @NonNull
    public final AppCompatTextView txtDay;

    private ItemCheckinBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivCheckIn, @NonNull LinearLayout container,
            @NonNull AppCompatTextView txtCoins, @NonNull AppCompatTextView txtDay) {
        this.rootView = rootView;
        this.ivCheckIn = ivCheckIn;
        this.container = container;
        this.txtCoins = txtCoins;
        this.txtDay = txtDay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflated root as the return value; when attachToParent is true, parent
        // must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.item_checkin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCheckinBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // A break skips the return and reaches the throw; lookups stop at the first missing id, so
        // only that one is reported.
        missingId: {
            id = R.id.ivCheckIn;
            AppCompatImageView ivCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (ivCheckIn == null) {
                break missingId;
            }

            // This cast sits between lookups, so a root that is not a LinearLayout throws
            // ClassCastException after ivCheckIn is found but before txtCoins is checked.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.txtCoins;
            AppCompatTextView txtCoins = ViewBindings.findChildViewById(rootView, id);
            if (txtCoins == null) {
                break missingId;
            }

            id = R.id.txtDay;
            AppCompatTextView txtDay = ViewBindings.findChildViewById(rootView, id);
            if (txtDay == null) {
                break missingId;
            }

            return new ItemCheckinBinding((LinearLayout) rootView, ivCheckIn, container, txtCoins,
                    txtDay);
        }
        // For example, if txtDay is absent, the break leaves id at R.id.txtDay and the message
        // ends in id/txtDay.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
