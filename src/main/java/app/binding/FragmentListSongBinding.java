/*
 * Holds typed references to the views of the fragment_list_song layout, whose root is a
 * CoordinatorLayout. inflate builds the view tree and passes it to bind, which finds the fourteen
 * child views by id one after another. bind builds the binding only if all of them are present.
 * The first one missing ends the search and is named in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.AspectImageView;

public final class FragmentListSongBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppCompatImageView btnShuffle;

    @NonNull
    public final AppCompatImageView buttonPlay;

    @NonNull
    public final AppCompatImageView icBack;

    @NonNull
    public final AspectImageView imvCover;

    @NonNull
    public final AppBarLayout mainAppbar;

    @NonNull
    public final CollapsingToolbarLayout mainCollapsing;

    /**
     * This Toolbar is the AndroidX AppCompat class, so the layout must use that class under
     * main_toolbar or bind throws ClassCastException.
     */
    @NonNull
    public final Toolbar mainToolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final AppCompatTextView tvHit;

    @NonNull
    public final AppCompatTextView tvName;

    /**
     * Typed as plain View, so a view of any class with the viewBg id is accepted.
     */
    @NonNull
    public final View viewBg;

    @NonNull
    public final LinearLayout viewName;

    @NonNull
    public final LinearLayout viewNoData;

    private FragmentListSongBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppCompatImageView btnShuffle, @NonNull AppCompatImageView buttonPlay,
            @NonNull AppCompatImageView icBack, @NonNull AspectImageView imvCover,
            @NonNull AppBarLayout mainAppbar,
            @NonNull CollapsingToolbarLayout mainCollapsing, @NonNull Toolbar mainToolbar,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView rv,
            @NonNull AppCompatTextView tvHit, @NonNull AppCompatTextView tvName,
            @NonNull View viewBg, @NonNull LinearLayout viewName, @NonNull LinearLayout viewNoData) {
        this.rootView = rootView;
        this.btnShuffle = btnShuffle;
        this.buttonPlay = buttonPlay;
        this.icBack = icBack;
        this.imvCover = imvCover;
        this.mainAppbar = mainAppbar;
        this.mainCollapsing = mainCollapsing;
        this.mainToolbar = mainToolbar;
        this.progressBar = progressBar;
        this.rv = rv;
        this.tvHit = tvHit;
        this.tvName = tvName;
        this.viewBg = viewBg;
        this.viewName = viewName;
        this.viewNoData = viewNoData;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists here; callers without a parent pass null and false.
     */
    @NonNull
    public static FragmentListSongBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and attaches manually below, while passing the parent
        // still lets the root take layout parameters suited to it. A true flag with a null parent
        // throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_list_song, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListSongBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Every lookup sets id first, so breaking out leaves id holding the missing view's id. For
        // example, if btnShuffle and button_play are both absent, only btnShuffle is reported,
        // because the search stops there.
        missingId: {
            id = R.id.btnShuffle;
            AppCompatImageView btnShuffle = ViewBindings.findChildViewById(rootView, id);
            if (btnShuffle == null) {
                break missingId;
            }

            // The Java field buttonPlay maps to the layout id button_play.
            id = R.id.button_play;
            AppCompatImageView buttonPlay = ViewBindings.findChildViewById(rootView, id);
            if (buttonPlay == null) {
                break missingId;
            }

            id = R.id.icBack;
            AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
            if (icBack == null) {
                break missingId;
            }

            id = R.id.imvCover;
            AspectImageView imvCover = ViewBindings.findChildViewById(rootView, id);
            if (imvCover == null) {
                break missingId;
            }

            id = R.id.main_appbar;
            AppBarLayout mainAppbar = ViewBindings.findChildViewById(rootView, id);
            if (mainAppbar == null) {
                break missingId;
            }

            id = R.id.main_collapsing;
            CollapsingToolbarLayout mainCollapsing = ViewBindings.findChildViewById(rootView, id);
            if (mainCollapsing == null) {
                break missingId;
            }

            id = R.id.main_toolbar;
            Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
            if (mainToolbar == null) {
                break missingId;
            }

            // This id is read from another package's R class rather than the app's, so the
            // layout's progress bar must carry that same id for the lookup to match.
            id = com.facebook.share.R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tvHit;
            AppCompatTextView tvHit = ViewBindings.findChildViewById(rootView, id);
            if (tvHit == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.viewBg;
            View viewBg = ViewBindings.findChildViewById(rootView, id);
            if (viewBg == null) {
                break missingId;
            }

            id = R.id.viewName;
            LinearLayout viewName = ViewBindings.findChildViewById(rootView, id);
            if (viewName == null) {
                break missingId;
            }

            // viewNoData is checked last, so it is reported only when every earlier view was
            // found.
            id = R.id.viewNoData;
            LinearLayout viewNoData = ViewBindings.findChildViewById(rootView, id);
            if (viewNoData == null) {
                break missingId;
            }

            // Runs only after all fourteen lookups succeeded. The CoordinatorLayout cast throws
            // ClassCastException if the root is some other class.
            return new FragmentListSongBinding((CoordinatorLayout) rootView, btnShuffle, buttonPlay,
                    icBack, imvCover, mainAppbar, mainCollapsing, mainToolbar, progressBar, rv,
                    tvHit, tvName, viewBg, viewName, viewNoData);
        }
        // Turns the numeric id into its package:type/name resource name for the message.
        // getResourceName throws Resources.NotFoundException for an id with no resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
