/*
 * Exposes the three child views of the menu header layout (a menu icon, a title and a gradient
 * coin text) under a LinearLayout root. There is no inflate method here, so callers must already
 * hold the inflated header view. They pass it to bind, which finds each child by ID and builds the
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.GradientTextView;

/**
 * View binding for the menu header layout.
 */
public final class MenuHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView icMenu;
    @NonNull
    public final AppCompatTextView titleMenu;
    /**
     * The generic lookup result is assigned as GradientTextView, so a different widget type under
     * tvCoins makes bind fail with ClassCastException.
     */
    @NonNull
    public final GradientTextView tvCoins;

    private MenuHeaderBinding(@NonNull LinearLayout rootView,
                              @NonNull AppCompatImageView icMenu,
                              @NonNull AppCompatTextView titleMenu,
                              @NonNull GradientTextView tvCoins) {
        this.rootView = rootView;
        this.icMenu = icMenu;
        this.titleMenu = titleMenu;
        this.tvCoins = tvCoins;
    }

    /**
     * Resolves icMenu, titleMenu and tvCoins in that order and stops at the first missing one with
     * a NullPointerException that names its resource ID.
     */
    @NonNull
    public static MenuHeaderBinding bind(@NonNull View view) {
        int id = 0;
        AppCompatImageView icMenu = ViewBindings.findChildViewById(view, id = R.id.icMenu);
        if (icMenu == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        AppCompatTextView titleMenu = ViewBindings.findChildViewById(view, id = R.id.titleMenu);
        if (titleMenu == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        GradientTextView tvCoins = ViewBindings.findChildViewById(view, id = R.id.tvCoins);
        if (tvCoins == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires the header's root view to be a LinearLayout; other types throw
        // ClassCastException.
        return new MenuHeaderBinding((LinearLayout) view, icMenu, titleMenu, tvCoins);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
