/*
 * Holds typed references to the holder_limited_free layout, whose root is a LinearLayout. inflate
 * builds the tree and passes its root to bind, which looks up ten required child views by id in a
 * fixed order and, between the first and second lookups, casts the root to LinearLayout. With
 * every view found, bind hands them and the root to the private constructor; the first missing id
 * instead raises a NullPointerException naming it. Both rootView and the public root field end up
 * pointing at the same LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.GradientTextView;

public final class HolderLimitedFreeBinding implements ViewBinding {
    /**
     * Same object as the public root field, but reached through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView icMore;

    /**
     * Not looked up as a child: bind fills it with the root itself, so root == getRoot() for every
     * instance.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvHour;

    @NonNull
    public final AppCompatTextView tvMinute;

    @NonNull
    public final AppCompatTextView tvPoint;

    @NonNull
    public final AppCompatTextView tvPoint2;

    @NonNull
    public final AppCompatTextView tvSecond;

    @NonNull
    public final GradientTextView tvTitle;

    private HolderLimitedFreeBinding(@NonNull LinearLayout rootView,
                                     @NonNull AppCompatImageView icMore,
                                     @NonNull LinearLayout root, @NonNull LinearLayout layoutTitle,
                                     @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvDesc,
                                     @NonNull AppCompatTextView tvHour, @NonNull AppCompatTextView tvMinute,
                                     @NonNull AppCompatTextView tvPoint, @NonNull AppCompatTextView tvPoint2,
                                     @NonNull AppCompatTextView tvSecond, @NonNull GradientTextView tvTitle) {
        this.rootView = rootView;
        this.icMore = icMore;
        this.root = root;
        this.layoutTitle = layoutTitle;
        this.recyclerView = recyclerView;
        this.tvDesc = tvDesc;
        this.tvHour = tvHour;
        this.tvMinute = tvMinute;
        this.tvPoint = tvPoint;
        this.tvPoint2 = tvPoint2;
        this.tvSecond = tvSecond;
        this.tvTitle = tvTitle;
    }


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderLimitedFreeBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for LayoutParams; with attach false the inflater returns the
        // layout root, and attaching happens below on request.
        View root = inflater.inflate(R.layout.holder_limited_free, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderLimitedFreeBinding bind(@NonNull View rootView) {
        // Holds the id tried last, so the failure message names the first view that could not be
        // found.
        int id;
        missingId:
        {
            // ic_more is looked up before the root cast, so a missing ic_more is reported even if
            // the root is not a LinearLayout.
            id = R.id.ic_more;
            AppCompatImageView icMore = ViewBindings.findChildViewById(rootView, id);
            if (icMore != null) {
                // The cast runs before the other lookups, so a root that is not a LinearLayout
                // throws ClassCastException here, ahead of any later missing-view message.
                LinearLayout root = (LinearLayout) rootView;
                id = R.id.layout_title;
                LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
                if (layoutTitle != null) {
                    id = R.id.recycler_view;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.tv_desc;
                        AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
                        if (tvDesc != null) {
                            id = R.id.tv_hour;
                            AppCompatTextView tvHour = ViewBindings.findChildViewById(rootView, id);
                            if (tvHour != null) {
                                id = R.id.tv_minute;
                                AppCompatTextView tvMinute = ViewBindings.findChildViewById(rootView, id);
                                if (tvMinute != null) {
                                    id = R.id.tv_point;
                                    AppCompatTextView tvPoint = ViewBindings.findChildViewById(rootView, id);
                                    if (tvPoint != null) {
                                        // The id has an underscore before the 2 while the field is
                                        // named tvPoint2.
                                        id = R.id.tv_point_2;
                                        AppCompatTextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
                                        if (tvPoint2 != null) {
                                            id = R.id.tv_second;
                                            AppCompatTextView tvSecond = ViewBindings.findChildViewById(rootView, id);
                                            if (tvSecond != null) {
                                                id = R.id.tv_title;
                                                // The lookup is typed as GradientTextView, so
                                                // tv_title must be that type or a subclass to avoid
                                                // a ClassCastException.
                                                GradientTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                                if (tvTitle != null) {
                                                    // rootView and root are passed as the same
                                                    // LinearLayout, cast once more for the first
                                                    // parameter.
                                                    return new HolderLimitedFreeBinding((LinearLayout) rootView, icMore, root, layoutTitle, recyclerView, tvDesc, tvHour, tvMinute, tvPoint, tvPoint2, tvSecond, tvTitle);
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
        // Turns the numeric id into its resource name for the message; later missing views are not
        // checked once one fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
