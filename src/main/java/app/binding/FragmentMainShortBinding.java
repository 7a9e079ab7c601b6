/*
 * Holds typed references to the 21 required child views of the fragment_main_short layout, plus
 * its CoordinatorLayout root. Either inflate overload builds the tree and passes its root to bind.
 * bind resolves each id in a fixed order, and each later lookup runs only if the one before it
 * succeeded. A complete set goes to the private constructor; the first missing id instead ends the
 * chain with a NullPointerException naming that id. Callers reach views through the public final
 * fields, which are non-null for the life of the object, and reach the tree itself through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.MultipleStatusView;
import com.sollano.shortbinge.widgets.roundview.RoundTextView;

public final class FragmentMainShortBinding implements ViewBinding {
    /**
     * Root of the inflated layout, exposed only through getRoot; the public fields are all views
     * found beneath it.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout ads;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final AppCompatTextView btnRemove;

    @NonNull
    public final AppCompatCheckBox btnSelectAll;

    /**
     * Declared as plain View, so whatever view type the layout places under iv_background is
     * accepted without a cast.
     */
    @NonNull
    public final View ivBackground;

    @NonNull
    public final AppCompatImageView ivHeaderHome;

    @NonNull
    public final AppCompatImageView ivHistory;

    @NonNull
    public final AppCompatImageView ivInfo;

    /**
     * Despite the iv prefix this is a LottieAnimationView, so it takes animation calls rather than
     * only image calls.
     */
    @NonNull
    public final LottieAnimationView ivRewards;

    @NonNull
    public final AppCompatImageView ivSearch;

    @NonNull
    public final AppCompatImageView ivSelectMode;

    @NonNull
    public final AppCompatImageView ivSetting;

    @NonNull
    public final RelativeLayout layoutRemove;

    @NonNull
    public final RelativeLayout layoutSelect;

    /**
     * Bound from R.id.multi_status_view; the field name does not follow that id's spelling.
     */
    @NonNull
    public final MultipleStatusView multipleStatusView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RoundTextView tvCoins;

    @NonNull
    public final AppCompatTextView tvTitleTop;

    @NonNull
    public final ConstraintLayout viewHeader;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentMainShortBinding(@NonNull CoordinatorLayout rootView,
                                     @NonNull FrameLayout ads,
                                     @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView btnCancel,
                                     @NonNull AppCompatTextView btnRemove, @NonNull AppCompatCheckBox btnSelectAll,
                                     @NonNull View ivBackground,
                                     @NonNull AppCompatImageView ivHeaderHome,
                                     @NonNull AppCompatImageView ivHistory, @NonNull AppCompatImageView ivInfo,
                                     @NonNull LottieAnimationView ivRewards,
                                     @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSelectMode,
                                     @NonNull AppCompatImageView ivSetting, @NonNull RelativeLayout layoutRemove,
                                     @NonNull RelativeLayout layoutSelect, @NonNull MultipleStatusView multipleStatusView,
                                     @NonNull TabLayout tabLayout, @NonNull RoundTextView tvCoins,
                                     @NonNull AppCompatTextView tvTitleTop, @NonNull ConstraintLayout viewHeader,
                                     @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ads = ads;
        this.appBarLayout = appBarLayout;
        this.btnCancel = btnCancel;
        this.btnRemove = btnRemove;
        this.btnSelectAll = btnSelectAll;
        this.ivBackground = ivBackground;
        this.ivHeaderHome = ivHeaderHome;
        this.ivHistory = ivHistory;
        this.ivInfo = ivInfo;
        this.ivRewards = ivRewards;
        this.ivSearch = ivSearch;
        this.ivSelectMode = ivSelectMode;
        this.ivSetting = ivSetting;
        this.layoutRemove = layoutRemove;
        this.layoutSelect = layoutSelect;
        this.multipleStatusView = multipleStatusView;
        this.tabLayout = tabLayout;
        this.tvCoins = tvCoins;
        this.tvTitleTop = tvTitleTop;
        this.viewHeader = viewHeader;
        this.viewPager = viewPager;
    }


    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same object bind received as rootView, now typed as CoordinatorLayout.
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attach; without a parent the inflater builds
     * no LayoutParams for the root, so its layout_ attributes take effect only once it is added to
     * a container.
     */
    @NonNull
    public static FragmentMainShortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainShortBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here so the inflater returns the layout root; attaching is done
        // by hand below when asked.
        View root = inflater.inflate(R.layout.fragment_main_short, parent, false);
        // Requires a non-null parent when true, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainShortBinding bind(@NonNull View rootView) {
        // Updated before every lookup so it always names the id whose lookup ran last, which is
        // the one reported on failure.
        int id;
        // Control leaves this labelled block only when a lookup returns null; a full match returns
        // from within.
        missingId:
        {
            // Lookups run in a fixed order; for example, if btn_cancel is absent, ads and
            // app_bar_layout are found, then the chain stops and the message names btn_cancel.
            id = R.id.ads;
            FrameLayout ads = ViewBindings.findChildViewById(rootView, id);
            if (ads != null) {
                // Ids mix snake_case and camelCase, so a field's name does not always match its
                // id's spelling, as with app_bar_layout here and appBarLayout in the field.
                id = R.id.app_bar_layout;
                AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
                if (appBarLayout != null) {
                    id = R.id.btn_cancel;
                    AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
                    if (btnCancel != null) {
                        id = R.id.btn_remove;
                        AppCompatTextView btnRemove = ViewBindings.findChildViewById(rootView, id);
                        if (btnRemove != null) {
                            id = R.id.btn_select_all;
                            AppCompatCheckBox btnSelectAll = ViewBindings.findChildViewById(rootView, id);
                            if (btnSelectAll != null) {
                                id = R.id.iv_background;
                                // The local is typed View to match its field, so no narrower type
                                // is assumed for this view.
                                View ivBackground = ViewBindings.findChildViewById(rootView, id);
                                if (ivBackground != null) {
                                    id = R.id.iv_header_home;
                                    AppCompatImageView ivHeaderHome = ViewBindings.findChildViewById(rootView, id);
                                    if (ivHeaderHome != null) {
                                        id = R.id.ivHistory;
                                        AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
                                        if (ivHistory != null) {
                                            id = R.id.ivInfo;
                                            AppCompatImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
                                            if (ivInfo != null) {
                                                id = R.id.ivRewards;
                                                // findChildViewById returns the view under the
                                                // generic type of the variable it is assigned to, so
                                                // an id bound to a non-Lottie view fails with
                                                // ClassCastException here, not with the missing-view
                                                // message.
                                                LottieAnimationView ivRewards = ViewBindings.findChildViewById(rootView, id);
                                                if (ivRewards != null) {
                                                    id = R.id.ivSearch;
                                                    AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
                                                    if (ivSearch != null) {
                                                        id = R.id.ivSelectMode;
                                                        AppCompatImageView ivSelectMode = ViewBindings.findChildViewById(rootView, id);
                                                        if (ivSelectMode != null) {
                                                            id = R.id.ivSetting;
                                                            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
                                                            if (ivSetting != null) {
                                                                id = R.id.layout_remove;
                                                                RelativeLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
                                                                if (layoutRemove != null) {
                                                                    id = R.id.layout_select;
                                                                    RelativeLayout layoutSelect = ViewBindings.findChildViewById(rootView, id);
                                                                    if (layoutSelect != null) {
                                                                        id = R.id.multi_status_view;
                                                                        MultipleStatusView multipleStatusView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (multipleStatusView != null) {
                                                                            id = R.id.tabLayout;
                                                                            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tabLayout != null) {
                                                                                id = R.id.tvCoins;
                                                                                RoundTextView tvCoins = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvCoins != null) {
                                                                                    id = R.id.tv_title_top;
                                                                                    AppCompatTextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvTitleTop != null) {
                                                                                        id = R.id.viewHeader;
                                                                                        ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (viewHeader != null) {
                                                                                            // view_pager is the last of the 21 lookups; reaching
                                                                                            // the return below means every one of them
                                                                                            // succeeded.
                                                                                            id = R.id.view_pager;
                                                                                            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (viewPager != null) {
                                                                                                // Argument order must match the constructor's
                                                                                                // parameter order exactly; many share a type, so a
                                                                                                // swap would compile and assign the wrong view to a
                                                                                                // field.
                                                                                                return new FragmentMainShortBinding((CoordinatorLayout) rootView, ads, appBarLayout, btnCancel, btnRemove, btnSelectAll, ivBackground, ivHeaderHome, ivHistory, ivInfo, ivRewards, ivSearch, ivSelectMode, ivSetting, layoutRemove, layoutSelect, multipleStatusView, tabLayout, tvCoins, tvTitleTop, viewHeader, viewPager);
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the numeric id to its resource name for the message; only the first missing
        // view is named, even if several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
