/*
 * Binds the item_flash_hot_new layout: inflate builds it and bind requires one child, ivCover, as
 * a RoundedImageView, under a ConstraintLayout root. The root is stored twice, privately for
 * getRoot and publicly as root. A missing ivCover makes bind throw a NullPointerException naming
 * that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class ItemFlashHotNewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundedImageView ivCover;

    /**
     * Filled from the root view, not from a child lookup, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout root;

    private ItemFlashHotNewBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull RoundedImageView ivCover, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.root = root;
    }


    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlashHotNewBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps the layout root as the return value; the parent only supplies
        // LayoutParams, and a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_flash_hot_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlashHotNewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivCover;
            RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover != null) {
                // A root that is not a ConstraintLayout throws ClassCastException here, once
                // ivCover has been found.
                ConstraintLayout root = (ConstraintLayout) rootView;

                return new ItemFlashHotNewBinding((ConstraintLayout) rootView, ivCover, root);
            }
        }
        // Reached only when ivCover is absent, so the message always names that single id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
