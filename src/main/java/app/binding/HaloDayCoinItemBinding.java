/*
 * Binds the item_day_halo_coin layout, giving typed access to its five child views and its
 * ConstraintLayout root. inflate creates the tree without attaching it, adds it to the parent on
 * request, and passes it to bind. bind resolves each child by ID in a fixed order and constructs
 * the binding only if all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * View binding for item_day_halo_coin.xml.
 */
public final class HaloDayCoinItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final androidx.appcompat.widget.AppCompatImageView iconState;
    /**
     * A ConstraintLayout looked up as a child by ID, so it is a different view from rootView.
     */
    public final ConstraintLayout layoutCoin;
    public final androidx.appcompat.widget.AppCompatTextView pointDay5;
    public final androidx.appcompat.widget.AppCompatTextView tvBonus;
    public final androidx.appcompat.widget.AppCompatTextView tvDay;

    private HaloDayCoinItemBinding(
            ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatImageView iconState,
            ConstraintLayout layoutCoin,
            androidx.appcompat.widget.AppCompatTextView pointDay5,
            androidx.appcompat.widget.AppCompatTextView tvBonus,
            androidx.appcompat.widget.AppCompatTextView tvDay
    ) {
        this.rootView = rootView;
        this.iconState = iconState;
        this.layoutCoin = layoutCoin;
        this.pointDay5 = pointDay5;
        this.tvBonus = tvBonus;
        this.tvDay = tvDay;
    }

    @NonNull
    public static HaloDayCoinItemBinding bind(@NonNull View view) {
        // Updated by each assignment inside the lookup calls, so the exception text always reports
        // the ID that just failed.
        int id = 0;
        androidx.appcompat.widget.AppCompatImageView iconState = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.iconState);
        if (iconState == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // findChildViewById is generic, so the assignment types the result as ConstraintLayout. A
        // view of another type under this ID fails at this line with ClassCastException.
        ConstraintLayout layoutCoin = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.layoutCoin);
        if (layoutCoin == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView pointDay5 = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.pointDay5);
        if (pointDay5 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView tvBonus = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.tvBonus);
        if (tvBonus == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView tvDay = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.tvDay);
        if (tvDay == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // The root cast assumes the layout's top element is a ConstraintLayout; any other root
        // type throws ClassCastException here.
        return new HaloDayCoinItemBinding((ConstraintLayout) view, iconState, layoutCoin, pointDay5, tvBonus, tvDay);
    }

    @NonNull
    public static HaloDayCoinItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from it without
        // adding the view. A null parent with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.item_day_halo_coin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
