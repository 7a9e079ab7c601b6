/*
 * Gives typed access to the views of the activity_ranking_user layout. The views are a
 * ConstraintLayout root holding a header, tab RecyclerView, ViewPager2, progress bar and image
 * buttons. Inflating through either overload leads to bind. bind looks up ten required children in
 * order and, if all are found, wraps them with the root in one immutable object. A missing child
 * stops the lookup and raises an exception naming that child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.halotel.superapp.R;

public final class RankingUserBinding implements ViewBinding {
    public final AppCompatImageView backButton;
    public final AppCompatImageView coverImage;
    /**
     * Private, and reached through getRoot as a ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final AppCompatImageView searchButton;
    public final AppCompatImageView tabIcon;
    public final ProgressBar progressBar;
    public final Space topSpace;
    /**
     * Holds the RecyclerView that bind finds under the id tab; the field name differs from the id.
     */
    public final RecyclerView tabList;
    public final AppCompatTextView titleText;
    public final ConstraintLayout headerView;
    public final ViewPager2 viewPager;

    /**
     * Private and called only from bind once all ten children are non-null, so each public field
     * can be used without null checks.
     */
    private RankingUserBinding(ConstraintLayout rootView, AppCompatImageView ivBack, AppCompatImageView ivCover, AppCompatImageView ivSearch, AppCompatImageView ivTab, ProgressBar progressBar, Space spaceTop, RecyclerView tabList, AppCompatTextView txtTitle, ConstraintLayout viewHeader, ViewPager2 viewPager) {
        this.root = rootView;
        this.backButton = ivBack;
        this.coverImage = ivCover;
        this.searchButton = ivSearch;
        this.tabIcon = ivTab;
        this.progressBar = progressBar;
        this.topSpace = spaceTop;
        this.tabList = tabList;
        this.titleText = txtTitle;
        this.headerView = viewHeader;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Equivalent to inflate(inflater, null, false): the view is returned unattached, and its root
     * layout params are not applied yet.
     */
    public static RankingUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false, so it returns the layout's root rather than the
     * parent. Attaching happens through addView only when attachToParent is true, and then parent
     * must not be null.
     */
    public static RankingUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_ranking_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if the one before it succeeded. The first null skips the rest and
     * falls through to the throw. A view whose type does not match its cast throws a
     * ClassCastException at that cast instead.
     */
    public static RankingUserBinding bind(View rootView) {
        // Updated before every lookup so the throw can report which one failed. For example, with
        // ivBack through spaceTop present but tab missing, id holds R.id.tab when the exception is
        // built.
        int id = R.id.ivBack;
        AppCompatImageView ivBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivBack);
        if (ivBack != null) {
            id = R.id.ivCover;
            AppCompatImageView ivCover = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivCover);
            if (ivCover != null) {
                id = R.id.ivSearch;
                AppCompatImageView ivSearch = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivSearch);
                if (ivSearch != null) {
                    id = R.id.ivTab;
                    AppCompatImageView ivTab = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivTab);
                    if (ivTab != null) {
                        id = R.id.progressBar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                        if (progressBar != null) {
                            id = R.id.spaceTop;
                            Space spaceTop = (Space) ViewBindings.findChildViewById(rootView, R.id.spaceTop);
                            if (spaceTop != null) {
                                id = R.id.tab;
                                RecyclerView tab = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.tab);
                                if (tab != null) {
                                    id = R.id.txtTitle;
                                    AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.txtTitle);
                                    if (txtTitle != null) {
                                        id = R.id.viewHeader;
                                        ConstraintLayout viewHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.viewHeader);
                                        if (viewHeader != null) {
                                            id = R.id.viewPager;
                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.viewPager);
                                            if (viewPager != null) {
                                                // The root must really be a ConstraintLayout, or
                                                // this cast throws even though every child was
                                                // found.
                                                return new RankingUserBinding((ConstraintLayout) rootView, ivBack, ivCover, ivSearch, ivTab, progressBar, spaceTop, tab, txtTitle, viewHeader, viewPager);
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
        // Only reached after some lookup returned null. getResourceName expands the saved id into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
