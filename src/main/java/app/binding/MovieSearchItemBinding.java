/*
 * Binds the item_movie_search layout, a ConstraintLayout row with a cover image, texts, three
 * counters and a nested RecyclerView, to typed final fields. Only the three-argument inflate is
 * offered. It inflates without attaching and passes the root to bind. bind resolves the eight
 * children in order and returns the binding, or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundedimage.RoundedImageView;

public final class MovieSearchItemBinding implements ViewBinding {
    /**
     * Private, and exposed as a ConstraintLayout through getRoot. layoutStatics is a second
     * ConstraintLayout nested inside this root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * countLike, countPlay and countSave are three separate text views, each with its own id and
     * its own presence check.
     */
    @NonNull
    public final AppCompatTextView countLike;

    @NonNull
    public final AppCompatTextView countPlay;

    @NonNull
    public final AppCompatTextView countSave;

    @NonNull
    public final RoundedImageView img;

    @NonNull
    public final ConstraintLayout layoutStatics;

    /**
     * A RecyclerView nested inside each search row. It is only stored here; no adapter or layout
     * manager is set.
     */
    @NonNull
    public final RecyclerView rvCate;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView tvDes;

    /**
     * Private so that every binding comes from bind with all eight views present.
     */
    private MovieSearchItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView countLike, @NonNull AppCompatTextView countPlay,
            @NonNull AppCompatTextView countSave, @NonNull RoundedImageView img,
            @NonNull ConstraintLayout layoutStatics, @NonNull RecyclerView rvCate,
            @NonNull AppCompatTextView title, @NonNull AppCompatTextView tvDes) {
        this.rootView = rootView;
        this.countLike = countLike;
        this.countPlay = countPlay;
        this.countSave = countSave;
        this.img = img;
        this.layoutStatics = layoutStatics;
        this.rvCate = rvCate;
        this.title = title;
        this.tvDes = tvDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieSearchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent only for layout params keeps the returned view the row root, which is what
        // a RecyclerView adapter passing attachToParent false needs.
        View root = inflater.inflate(R.layout.item_movie_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieSearchItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // The labelled block sends any missing view to the shared error code. The return runs only
        // when all eight lookups succeed.
        missingId: {
            id = R.id.countLike;
            AppCompatTextView countLike = ViewBindings.findChildViewById(rootView, id);
            if (countLike == null) {
                break missingId;
            }

            id = R.id.countPlay;
            AppCompatTextView countPlay = ViewBindings.findChildViewById(rootView, id);
            if (countPlay == null) {
                break missingId;
            }

            id = R.id.countSave;
            AppCompatTextView countSave = ViewBindings.findChildViewById(rootView, id);
            if (countSave == null) {
                break missingId;
            }

            id = R.id.img;
            RoundedImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            id = R.id.layoutStatics;
            ConstraintLayout layoutStatics = ViewBindings.findChildViewById(rootView, id);
            if (layoutStatics == null) {
                break missingId;
            }

            id = R.id.rvCate;
            RecyclerView rvCate = ViewBindings.findChildViewById(rootView, id);
            if (rvCate == null) {
                break missingId;
            }

            // This id comes from the butterknife library's R class, not the app's. It only matches
            // if the layout's title view uses that same id value.
            id = butterknife.R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tvDes;
            AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind must receive this layout's root view.
            return new MovieSearchItemBinding((ConstraintLayout) rootView, countLike, countPlay,
                    countSave, img, layoutStatics, rvCate, title, tvDes);
        }
        // Reached only through a break, so id names the first failed lookup. For example, a row
        // without rvCate passes the first five checks and reports R.id.rvCate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
