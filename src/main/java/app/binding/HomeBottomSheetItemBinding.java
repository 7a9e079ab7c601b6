/*
 * Gives typed access to the eight views of the bottomsheet_item_home layout, whose root is a
 * FrameLayout. Only the three-argument inflate exists, so callers always state a parent, or null,
 * and whether to attach. inflate passes the new root to bind. bind resolves each child by id in a
 * fixed order and returns the binding only when every one is found. Otherwise it throws, naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class HomeBottomSheetItemBinding implements ViewBinding {
    /**
     * Private and returned by getRoot as a FrameLayout, which matches the cast done in bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView bg;

    @NonNull
    public final AppCompatEditText edtSearch;

    @NonNull
    public final AppCompatImageView ic;

    @NonNull
    public final AppCompatImageView icClear;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Declared as plain View, so the view with this id may be of any class.
     */
    @NonNull
    public final View view;

    @NonNull
    public final LinearLayout viewSearch;

    /**
     * Private so that a binding always holds eight non-null views, as checked one by one in bind.
     */
    private HomeBottomSheetItemBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView bg, @NonNull AppCompatEditText edtSearch,
            @NonNull AppCompatImageView ic, @NonNull AppCompatImageView icClear,
            @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView title,
            @NonNull View view, @NonNull LinearLayout viewSearch) {
        this.rootView = rootView;
        this.bg = bg;
        this.edtSearch = edtSearch;
        this.ic = ic;
        this.icClear = icClear;
        this.recyclerView = recyclerView;
        this.title = title;
        this.view = view;
        this.viewSearch = viewSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. Attaching is left to the addView below, so the
        // result is always the layout root. A null parent with attachToParent true would fail at
        // addView.
        View root = inflater.inflate(R.layout.bottomsheet_item_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeBottomSheetItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // Each missing view breaks to the code after this block. Falling through to the return
        // proves all eight were found.
        missingId: {
            id = R.id.bg;
            AppCompatImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.edtSearch;
            AppCompatEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
            if (edtSearch == null) {
                break missingId;
            }

            id = R.id.ic;
            AppCompatImageView ic = ViewBindings.findChildViewById(rootView, id);
            if (ic == null) {
                break missingId;
            }

            id = R.id.icClear;
            AppCompatImageView icClear = ViewBindings.findChildViewById(rootView, id);
            if (icClear == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This id is read from the butterknife library's R class, not the app's. bind can only
            // find the title view if the layout uses that same id value.
            id = butterknife.R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            id = R.id.viewSearch;
            LinearLayout viewSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewSearch == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so bind must be given the root of this layout, not
            // one of its children.
            return new HomeBottomSheetItemBinding((FrameLayout) rootView, bg, edtSearch, ic, icClear,
                    recyclerView, title, view, viewSearch);
        }
        // Only reached by a break, so id holds the failing lookup's id. For example, a layout
        // without icClear passes bg, edtSearch and ic, then reports R.id.icClear.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
