/*
 * Maps the holder_iap layout, a LinearLayout root with two lists and a title, onto typed final
 * fields. inflate creates the views and hands the root to bind. bind checks the three children in
 * order and throws on the first one that is absent.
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

public final class IapHolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * recyclerBestOffer and recyclerView are both RecyclerViews found under separate ids, and each
     * is checked for presence on its own.
     */
    @NonNull
    public final RecyclerView recyclerBestOffer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Reached only from bind, once all three views are known to exist.
     */
    private IapHolderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerBestOffer,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.recyclerBestOffer = recyclerBestOffer;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IapHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Never attaches during inflation, so the returned view is the LinearLayout root that bind
        // casts. The parent must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.holder_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IapHolderBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // A failed lookup breaks to the error code after the block. The return inside runs only
        // when all three lookups succeed.
        missingId: {
            id = R.id.recycler_best_offer;
            RecyclerView recyclerBestOffer = ViewBindings.findChildViewById(rootView, id);
            if (recyclerBestOffer == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the view given to bind is not a LinearLayout.
            return new IapHolderBinding((LinearLayout) rootView, recyclerBestOffer, recyclerView, tvTitle);
        }
        // id still holds the first failing id. For example, a layout lacking tv_title reports
        // R.id.tv_title after both list lookups pass.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
