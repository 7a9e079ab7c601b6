/*
 * Binds the activity_premium layout's views into typed fields. inflate parses the layout,
 * optionally adds it to a parent, then hands the root to bind. bind looks up each required child
 * by id and only then builds the holder. Because the constructor is private and called only from
 * bind after every check passes, a returned binding has all fields set. The root ConstraintLayout
 * is reachable both through getRoot and through the container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class ActivityPremiumBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivBackground;
    /**
     * Not a separate child: bind fills this with the root itself, so container and getRoot refer
     * to one and the same view.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MultipleStatusView loadingView;
    @NonNull
    public final RecyclerView recyclerSub;
    @NonNull
    public final RecyclerView recyclerSubCoin;
    @NonNull
    public final Space spaceTop;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final AppCompatTextView txtTitle;
    @NonNull
    public final ConstraintLayout viewHeader;

    private ActivityPremiumBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivBackground,
            @NonNull ConstraintLayout container, @NonNull MultipleStatusView loadingView,
            @NonNull RecyclerView recyclerSub, @NonNull RecyclerView recyclerSubCoin,
            @NonNull Space spaceTop, @NonNull TabLayout tabLayout,
            @NonNull AppCompatTextView txtTitle, @NonNull ConstraintLayout viewHeader) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivBackground = ivBackground;
        this.container = container;
        this.loadingView = loadingView;
        this.recyclerSub = recyclerSub;
        this.recyclerSubCoin = recyclerSubCoin;
        this.spaceTop = spaceTop;
        this.tabLayout = tabLayout;
        this.txtTitle = txtTitle;
        this.viewHeader = viewHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a container
        // and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPremiumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed even when attaching so that inflate returns the layout's own root rather
        // than the parent; the parent still supplies the root's layout params. parent must be
        // non-null when attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.activity_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups search only under root, so other children already in the parent cannot satisfy a
        // required id.
        return bind(root);
    }

    @NonNull
    public static ActivityPremiumBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a break reports the missing view.
        int id;
        // A failed lookup breaks out of this block, which skips the return and falls through to
        // the throw. Lookups run in field order and stop at the first absent view, so only that
        // one is reported even when several are missing.
        missingId: {
            id = R.id.ivBack;
            // findChildViewById searches below rootView and returns null, rather than throwing,
            // when no descendant has the id.
            AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AppCompatImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, before any
            // of the later lookups run.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.loading_view;
            MultipleStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recycler_sub;
            RecyclerView recyclerSub = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSub == null) {
                break missingId;
            }

            id = R.id.recycler_sub_coin;
            RecyclerView recyclerSubCoin = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSubCoin == null) {
                break missingId;
            }

            id = R.id.spaceTop;
            Space spaceTop = ViewBindings.findChildViewById(rootView, id);
            if (spaceTop == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            AppCompatTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.viewHeader;
            ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            // Reached only when all nine child lookups found a view.
            return new ActivityPremiumBinding((ConstraintLayout) rootView, ivBack, ivBackground,
                    container, loadingView, recyclerSub, recyclerSubCoin, spaceTop, tabLayout,
                    txtTitle, viewHeader);
        }
        // getResourceName turns the saved int into a package:type/entry name. For example, if
        // tab_layout is absent, the break leaves id at R.id.tab_layout and the message ends in
        // id/tab_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
