/*
 * Binds the holder_recommend layout: a LinearLayout root holding a RecyclerView and a title text
 * view. inflate builds the view tree and calls bind. bind returns both children with the root, or
 * throws NullPointerException naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class HolderRecommendBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, assigned in bind without a lookup.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recommendRecycler;

    @NonNull
    public final AppCompatTextView titleText;

    private HolderRecommendBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout, @NonNull RecyclerView recommendRecycler,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recommendRecycler = recommendRecycler;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the parent only supplies layout params. attachToParent
        // true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.holder_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderRecommendBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing.
        int id;
        // The root is taken as contentLayout before any id is set. Both breaks come after an id
        // assignment, so id is always set when the exception path reads it.
        missingId: {
            // Throws ClassCastException when the inflated root is not a LinearLayout.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.recycler_recommend;
            RecyclerView recommendRecycler = ViewBindings.findChildViewById(rootView, id);
            if (recommendRecycler == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast again for rootView; this cannot fail, since the same cast already
            // succeeded above.
            return new HolderRecommendBinding((LinearLayout) rootView, contentLayout,
                    recommendRecycler, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
