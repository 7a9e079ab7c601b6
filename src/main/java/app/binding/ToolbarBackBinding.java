/*
 * Wraps an already inflated toolbar view in typed references: a FrameLayout root with a back icon
 * and a title text view. Only bind exists, so callers must inflate or include the layout
 * themselves.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ToolbarBackBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Reached only from bind, after both lookups succeed.
     */
    private ToolbarBackBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBackBinding bind(@NonNull View rootView) {
        // Stops at the first required child view that is missing.
        int id;
        // Checks icBackToolbar before titleToolbar, so if both are missing the error names
        // icBackToolbar.
        missingId: {
            id = R.id.icBackToolbar;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.titleToolbar;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a FrameLayout.
            return new ToolbarBackBinding((FrameLayout) rootView, backIcon, titleText);
        }
        // id holds the last id assigned, the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
