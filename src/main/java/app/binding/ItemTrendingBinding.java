/*
 * Binds the item_trending layout: a ConstraintLayout root with six required children covering a
 * play control, a cover image, a play icon and three text views. inflate builds the tree and
 * passes its root to bind, which looks up the ids in a fixed order and goes on only while each
 * lookup succeeds. A full set goes to the private constructor; otherwise bind throws a
 * NullPointerException naming the first missing id. Fields are public, final and non-null once an
 * instance exists.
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
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class ItemTrendingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as RoundLinearLayout, so btnPlay is a container rather than a Button, and bind
     * requires it to be that type.
     */
    @NonNull
    public final RoundLinearLayout btnPlay;

    @NonNull
    public final RoundedImageView ivCover;

    @NonNull
    public final AppCompatImageView ivPlayNow;

    @NonNull
    public final AppCompatTextView txtDesc;

    @NonNull
    public final AppCompatTextView txtPlayNow;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * Private; reached only from bind after all six views are confirmed non-null.
     */
    private ItemTrendingBinding(@NonNull ConstraintLayout rootView,
                                @NonNull RoundLinearLayout btnPlay,
                                @NonNull RoundedImageView ivCover,
                                @NonNull AppCompatImageView ivPlayNow,
                                @NonNull AppCompatTextView txtDesc,
                                @NonNull AppCompatTextView txtPlayNow,
                                @NonNull AppCompatTextView txtTitle) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.ivCover = ivCover;
        this.ivPlayNow = ivPlayNow;
        this.txtDesc = txtDesc;
        this.txtPlayNow = txtPlayNow;
        this.txtTitle = txtTitle;
    }


    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTrendingBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the inflater returns the layout root; the parent only provides
        // LayoutParams, and a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_trending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTrendingBinding bind(@NonNull View rootView) {
        // Tracks the id tried last; for example, if txtDesc is absent, btnPlay, ivCover and
        // ivPlayNow are found and the message names txtDesc.
        int id;
        missingId:
        {
            id = R.id.btnPlay;
            RoundLinearLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay != null) {
                id = R.id.ivCover;
                RoundedImageView ivCover = ViewBindings.findChildViewById(rootView, id);
                if (ivCover != null) {
                    id = R.id.ivPlayNow;
                    AppCompatImageView ivPlayNow = ViewBindings.findChildViewById(rootView, id);
                    if (ivPlayNow != null) {
                        id = R.id.txtDesc;
                        AppCompatTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
                        if (txtDesc != null) {
                            id = R.id.txtPlayNow;
                            AppCompatTextView txtPlayNow = ViewBindings.findChildViewById(rootView, id);
                            if (txtPlayNow != null) {
                                id = R.id.txtTitle;
                                AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
                                if (txtTitle != null) {
                                    // The cast throws ClassCastException if the bound root is not
                                    // a ConstraintLayout.
                                    return new ItemTrendingBinding((ConstraintLayout) rootView, btnPlay, ivCover, ivPlayNow, txtDesc, txtPlayNow, txtTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its resource name; views after the first missing one are not
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
