/*
 * Holds typed references to the twelve named children and the CoordinatorLayout root of the
 * fragment_main_movie layout: an app bar with a header, tabs, a ViewPager2 pager, a status view
 * and an ads container. Both inflate overloads end in bind. bind resolves the children by id in
 * declaration order, stops at the first one not found and throws with that id's resource name. The
 * binding is immutable once built, and every field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;

public final class MainMovieFragmentBinding implements ViewBinding {
    /**
     * Returned by getRoot as a CoordinatorLayout, which is why bind casts the root to that class.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout ads;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * Declared as plain View despite its image-like name, so the layout may use any view class for
     * this id.
     */
    @NonNull
    public final View ivBackground;

    @NonNull
    public final AppCompatImageView ivHeaderHome;

    @NonNull
    public final AppCompatImageView ivRating;

    @NonNull
    public final AppCompatImageView ivSearch;

    @NonNull
    public final AppCompatImageView ivSetting;

    /**
     * MultipleStatusView is a custom widget class. It is stored like every other child, with no
     * setup done here.
     */
    @NonNull
    public final MultipleStatusView multiStatusView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView tvTitleTop;

    @NonNull
    public final ConstraintLayout viewHeader;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Private, and called only from bind, after all twelve lookups have returned non-null views.
     */
    private MainMovieFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout ads,
            @NonNull AppBarLayout appBarLayout, @NonNull View ivBackground,
            @NonNull AppCompatImageView ivHeaderHome, @NonNull AppCompatImageView ivRating,
            @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSetting,
            @NonNull MultipleStatusView multiStatusView, @NonNull TabLayout tabLayout,
            @NonNull AppCompatTextView tvTitleTop, @NonNull ConstraintLayout viewHeader,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ads = ads;
        this.appBarLayout = appBarLayout;
        this.ivBackground = ivBackground;
        this.ivHeaderHome = ivHeaderHome;
        this.ivRating = ivRating;
        this.ivSearch = ivSearch;
        this.ivSetting = ivSetting;
        this.multiStatusView = multiStatusView;
        this.tabLayout = tabLayout;
        this.tvTitleTop = tvTitleTop;
        this.viewHeader = viewHeader;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainMovieFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root's layout_* attributes are not applied. The caller's
        // container decides the root's size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainMovieFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the CoordinatorLayout root.
        // Attaching is a separate step that requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_main_movie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainMovieFragmentBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // Every lookup shares this block's single exit. Each found view is held in a local
        // variable until the constructor call at the end.
        missingId: {
            id = R.id.ads;
            FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
            if (ads == null) {
                break missingId;
            }

            id = R.id.app_bar_layout;
            // The assigned type is checked only by the unchecked generic cast. A view with this id
            // that is not an AppBarLayout throws ClassCastException instead of reaching the
            // missing-view path.
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_background;
            View ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.iv_header_home;
            AppCompatImageView ivHeaderHome = ViewBindings.findChildViewById(rootView, id);
            if (ivHeaderHome == null) {
                break missingId;
            }

            id = R.id.ivRating;
            AppCompatImageView ivRating = ViewBindings.findChildViewById(rootView, id);
            if (ivRating == null) {
                break missingId;
            }

            id = R.id.ivSearch;
            AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            // The lookup searches the whole subtree under rootView, so these views need not be
            // direct children of the root. Views nested inside viewHeader or appBarLayout are
            // found the same way.
            id = R.id.multi_status_view;
            MultipleStatusView multiStatusView = ViewBindings.findChildViewById(rootView, id);
            if (multiStatusView == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_title_top;
            AppCompatTextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleTop == null) {
                break missingId;
            }

            id = R.id.viewHeader;
            ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
            if (viewHeader == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the root to be a CoordinatorLayout. Any other root class throws
            // ClassCastException.
            return new MainMovieFragmentBinding((CoordinatorLayout) rootView, ads, appBarLayout,
                    ivBackground, ivHeaderHome, ivRating, ivSearch, ivSetting, multiStatusView,
                    tabLayout, tvTitleTop, viewHeader, viewPager);
        }
        // Because the checks run in order, only the first absent id is reported. For example, if
        // both ivSearch and tabLayout are missing, the exception names ivSearch, and tabLayout is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
