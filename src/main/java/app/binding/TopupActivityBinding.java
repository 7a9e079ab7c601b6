/*
 * Wraps the activity_topup layout, whose root is a ConstraintLayout, and holds typed references to
 * twelve child views found by id plus the root. The one-argument inflate delegates with no parent.
 * The three-argument inflate inflates, optionally attaches, and then binds. bind resolves the
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 * The container field is not a child but the root itself, so root and container always refer to
 * one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

/**
 * The Class TopupActivityBinding
 */
public final class TopupActivityBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind passes the same cast view here and as container.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icOpen;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivBackground;

    /**
     * Set to the root view by a cast in bind, not by an id lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * The layout ids do not all follow the field names' style. This field comes from
     * multi_status_view, while fields such as openBox use camelCase ids, so renaming an id in the
     * layout needs the matching R.id change in bind.
     */
    @NonNull
    public final MultipleStatusView multiStatusView;

    @NonNull
    public final LinearLayout openBox;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Space spaceTop;

    @NonNull
    public final AppCompatTextView titleOpen;

    @NonNull
    public final AppCompatTextView tvOpen;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * Declared as a plain View, so any view class carrying the viewBg id is accepted.
     */
    @NonNull
    public final View viewBg;

    /**
     * Found by id among the descendants, so it is a separate ConstraintLayout from the root and
     * from container.
     */
    @NonNull
    public final ConstraintLayout viewHeader;

    /**
     * The constructor stores the references without checks. Because it is private, only bind
     * creates instances, and bind passes no nulls.
     */
    private TopupActivityBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icOpen,
                                 @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
                                 @NonNull ConstraintLayout container, @NonNull MultipleStatusView multiStatusView,
                                 @NonNull LinearLayout openBox, @NonNull RecyclerView recyclerView, @NonNull Space spaceTop,
                                 @NonNull AppCompatTextView titleOpen, @NonNull AppCompatTextView tvOpen,
                                 @NonNull AppCompatTextView txtTitle, @NonNull View viewBg,
                                 @NonNull ConstraintLayout viewHeader) {
        this.root = rootView;
        this.icOpen = icOpen;
        this.ivBack = ivBack;
        this.ivBackground = ivBackground;
        this.container = container;
        this.multiStatusView = multiStatusView;
        this.openBox = openBox;
        this.recyclerView = recyclerView;
        this.spaceTop = spaceTop;
        this.titleOpen = titleOpen;
        this.tvOpen = tvOpen;
        this.txtTitle = txtTitle;
        this.viewBg = viewBg;
        this.viewHeader = viewHeader;
    }

    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TopupActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to derive layout params from, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TopupActivityBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root. That root is what bind casts
        // and searches, and attaching happens by hand below.
        View root = inflater.inflate(R.layout.activity_topup, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TopupActivityBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, skipping the remaining lookups and the
        // return.
        missingId: {
            id = R.id.icOpen;
            AppCompatImageView icOpen = ViewBindings.findChildViewById(rootView, id);
            if (icOpen == null) {
                break missingId;
            }

            id = R.id.ivBack;
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if rootView is not a ConstraintLayout.
            // This happens after the first three lookups have already succeeded.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The snake_case id maps to the camelCase field multiStatusView.
            id = R.id.multi_status_view;
            MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
            if (multiStatusView == null) {
                break missingId;
            }

            id = R.id.openBox;
            LinearLayout openBox = ViewBindings.findChildViewById(rootView, id);
            if (openBox == null) {
                break missingId;
            }

            // The id recycler_view maps to the field recyclerView.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.spaceTop;
            Space spaceTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTop == null) {
                break missingId;
            }

            id = R.id.titleOpen;
            AppCompatTextView titleOpen = ViewBindings.findChildViewById(rootView, id);
            if (titleOpen == null) {
                break missingId;
            }

            id = R.id.tvOpen;
            AppCompatTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.viewBg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            // This is the last required lookup. Reaching the return means all twelve children were
            // found.
            id = R.id.viewHeader;
            ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            // The cast root is passed twice, as the private root and as container.
            return new TopupActivityBinding((ConstraintLayout) rootView, icOpen, ivBack, ivBackground,
                    container, multiStatusView, openBox, recyclerView, spaceTop, titleOpen, tvOpen,
                    txtTitle, viewBg, viewHeader);
        }
        // getResourceName turns the numeric id into package:type/entry form. For example, a
        // missing viewHeader gives a name ending in id/viewHeader in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
