/*
 * Holds typed references to the views of the rank dialog, inflated from dialog_rank_lucky_box with
 * a RelativeLayout as its root. inflate creates the view tree and hands it to bind, which looks up
 * each of the nineteen child views by id in a fixed order. Only after all of them are found does
 * bind call the private constructor, so a finished instance never has a null field. The first id
 * not found stops the lookups and is reported by its resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public final class DialogRankElreRexBinding implements ViewBinding {
    /**
     * This is the root of the inflated layout and is what getRoot returns. bind gets it by casting
     * the view it was given, not by an id lookup.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView bg;

    @NonNull
    public final LinearLayout btnDaily;

    @NonNull
    public final LinearLayout btnMonth;

    @NonNull
    public final LinearLayout btnWeek;

    /**
     * Guideline fields keep the layout's guide views, which bind requires to be present just like
     * the visible ones.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final AppCompatImageView ic1;

    @NonNull
    public final AppCompatImageView ic2;

    @NonNull
    public final AppCompatImageView ic3;

    @NonNull
    public final AppCompatImageView icBack;

    @NonNull
    public final AppCompatImageView icTop;

    @NonNull
    public final CircleImageView myAvatar;

    @NonNull
    public final CardView myRank;

    @NonNull
    public final ProgressLoading progressLoading;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final AppCompatTextView tvMyRank;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvPoint;

    /**
     * Typed as plain View, so a view of any class with the viewBind id passes the lookup.
     */
    @NonNull
    public final View viewBind;

    private DialogRankElreRexBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView bg, @NonNull LinearLayout btnDaily,
            @NonNull LinearLayout btnMonth, @NonNull LinearLayout btnWeek,
            @NonNull Guideline guideline, @NonNull Guideline guideline2,
            @NonNull AppCompatImageView ic1, @NonNull AppCompatImageView ic2,
            @NonNull AppCompatImageView ic3, @NonNull AppCompatImageView icBack,
            @NonNull AppCompatImageView icTop, @NonNull CircleImageView myAvatar,
            @NonNull CardView myRank, @NonNull ProgressLoading progressLoading,
            @NonNull RecyclerView rv, @NonNull AppCompatTextView tvMyRank,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPoint,
            @NonNull View viewBind) {
        this.rootView = rootView;
        this.bg = bg;
        this.btnDaily = btnDaily;
        this.btnMonth = btnMonth;
        this.btnWeek = btnWeek;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.ic1 = ic1;
        this.ic2 = ic2;
        this.ic3 = ic3;
        this.icBack = icBack;
        this.icTop = icTop;
        this.myAvatar = myAvatar;
        this.myRank = myRank;
        this.progressLoading = progressLoading;
        this.rv = rv;
        this.tvMyRank = tvMyRank;
        this.tvName = tvName;
        this.tvPoint = tvPoint;
        this.viewBind = viewBind;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout parameters are not resolved against any
     * container and nothing is attached.
     */
    @NonNull
    public static DialogRankElreRexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRankElreRexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToParent false, so layout parameters are taken from it
        // while attaching is left to the flag below. If the flag is true the parent must be
        // non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_rank_lucky_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRankElreRexBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was
        // missing. For example, if bg is found but btnDaily is not, id equals R.id.btnDaily when
        // control reaches the error below.
        missingId: {
            id = R.id.bg;
            // findChildViewById searches the root's descendants, not the root itself. Its generic
            // result is cast on assignment, so a view with the right id but another class throws
            // ClassCastException here.
            AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.btnDaily;
            LinearLayout btnDaily = ViewBindings.findChildViewById(rootView, id);
            if (btnDaily == null) {
                break missingId;
            }

            id = R.id.btnMonth;
            LinearLayout btnMonth = ViewBindings.findChildViewById(rootView, id);
            if (btnMonth == null) {
                break missingId;
            }

            id = R.id.btnWeek;
            LinearLayout btnWeek = ViewBindings.findChildViewById(rootView, id);
            if (btnWeek == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.ic1;
            AppCompatImageView ic1 = ViewBindings.findChildViewById(rootView, id);
            if (ic1 == null) {
                break missingId;
            }

            id = R.id.ic2;
            AppCompatImageView ic2 = ViewBindings.findChildViewById(rootView, id);
            if (ic2 == null) {
                break missingId;
            }

            id = R.id.ic3;
            AppCompatImageView ic3 = ViewBindings.findChildViewById(rootView, id);
            if (ic3 == null) {
                break missingId;
            }

            id = R.id.icBack;
            AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
            if (icBack == null) {
                break missingId;
            }

            id = R.id.icTop;
            AppCompatImageView icTop = ViewBindings.findChildViewById(rootView, id);
            if (icTop == null) {
                break missingId;
            }

            id = R.id.myAvatar;
            CircleImageView myAvatar = ViewBindings.findChildViewById(rootView, id);
            if (myAvatar == null) {
                break missingId;
            }

            id = R.id.myRank;
            CardView myRank = ViewBindings.findChildViewById(rootView, id);
            if (myRank == null) {
                break missingId;
            }

            id = R.id.progressLoading;
            ProgressLoading progressLoading = ViewBindings.findChildViewById(rootView, id);
            if (progressLoading == null) {
                break missingId;
            }

            // Lookups run in the same order as the constructor parameters, so only the first
            // missing view is reported even when several are absent.
            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tvMyRank;
            AppCompatTextView tvMyRank = ViewBindings.findChildViewById(rootView, id);
            if (tvMyRank == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvPoint;
            AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvPoint == null) {
                break missingId;
            }

            id = R.id.viewBind;
            View viewBind = ViewBindings.findChildViewById(rootView, id);
            if (viewBind == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // given root is not a RelativeLayout.
            return new DialogRankElreRexBinding((RelativeLayout) rootView, bg, btnDaily, btnMonth,
                    btnWeek, guideline, guideline2, ic1, ic2, ic3, icBack, icTop, myAvatar, myRank,
                    progressLoading, rv, tvMyRank, tvName, tvPoint, viewBind);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message. It
        // throws Resources.NotFoundException if the id has no resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning means callers never receive a binding with a missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
