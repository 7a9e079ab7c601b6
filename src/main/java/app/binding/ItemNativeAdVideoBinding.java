/*
 * Binds the item_native_ad_video layout, whose root is a ConstraintLayout holding two required
 * children: layout_ad_native and a TemplateView under template_view. inflate builds the tree and
 * hands the root to bind, which looks up the two ids in order and casts the root between them. The
 * root is kept both as the private rootView for getRoot and as the public rootView2. The first
 * missing id makes bind throw a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.vtm.adslib.template.TemplateView;

public final class ItemNativeAdVideoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layoutAdNative;

    /**
     * Set from the root itself in bind, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootView2;

    @NonNull
    public final TemplateView templateView;

    private ItemNativeAdVideoBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull ConstraintLayout layoutAdNative,
                                     @NonNull ConstraintLayout rootView2, @NonNull TemplateView templateView) {
        this.rootView = rootView;
        this.layoutAdNative = layoutAdNative;
        this.rootView2 = rootView2;
        this.templateView = templateView;
    }


    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNativeAdVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes get no LayoutParams until a
        // caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNativeAdVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_native_ad_video, parent, false);
        // When true, parent must be non-null since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNativeAdVideoBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.layout_ad_native;
            ConstraintLayout layoutAdNative = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdNative != null) {
                // The cast sits between the two lookups, so a root of the wrong type throws
                // ClassCastException before template_view is checked.
                ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                id = R.id.template_view;
                TemplateView templateView = ViewBindings.findChildViewById(rootView, id);
                if (templateView != null) {
                    return new ItemNativeAdVideoBinding((ConstraintLayout) rootView, layoutAdNative, rootView2, templateView);
                }
            }
        }
        // id is layout_ad_native or template_view, whichever lookup returned null first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
