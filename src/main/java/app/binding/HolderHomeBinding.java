/*
 * Holds typed references to the holder_home layout, which has a LinearLayout root and four child
 * views found by id. bind looks the four up in turn, stops at the first missing one and names it
 * in a NullPointerException, and otherwise builds the binding. The layout field is not looked up:
 * it is the root itself, so layout and getRoot return the same object.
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

public final class HolderHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivMore;

    /**
     * Points at the same LinearLayout as rootView; bind sets it from the root rather than from an
     * id.
     */
    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final LinearLayout layoutTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView tvTitle;

    private HolderHomeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivMore,
            @NonNull LinearLayout layout, @NonNull LinearLayout layoutTitle,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivMore = ivMore;
        this.layout = layout;
        this.layoutTitle = layoutTitle;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView below, so a true flag needs a non-null parent or a
        // NullPointerException is thrown.
        View root = inflater.inflate(R.layout.holder_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderHomeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Setting id before each lookup lets a break carry the missing view's id to the error
            // below.
            id = R.id.iv_more;
            AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
            if (ivMore == null) {
                break missingId;
            }

            // findChildViewById searches only the descendants of rootView, so it can never find
            // the root by its own id. The root is reused directly instead, and this cast needs no
            // null check.
            LinearLayout layout = (LinearLayout) rootView;

            id = R.id.layout_title;
            LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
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

            return new HolderHomeBinding((LinearLayout) rootView, ivMore, layout, layoutTitle,
                    recyclerView, tvTitle);
        }
        // Reached only through a break. getResourceName gives the id's full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
