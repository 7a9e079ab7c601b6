/*
 * Wraps the item_task_halo_coin layout in a view binding that exposes its seven child views as
 * public final fields, plus the ConstraintLayout root. inflate builds the view tree detached,
 * optionally adds it to the parent, then hands it to bind. bind looks up each child by ID and
 * calls the private constructor only when every lookup succeeds. getRoot returns the same root the
 * binding was built from.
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
 * View binding for item_task_halo_coin.xml.
 */
public final class HaloCoinTaskItemBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; it is the same View passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    public final androidx.appcompat.widget.AppCompatTextView btnAction;
    public final androidx.appcompat.widget.AppCompatImageView icGift;
    public final androidx.appcompat.widget.AppCompatImageView icKey;
    public final androidx.appcompat.widget.AppCompatImageView icon;
    public final androidx.appcompat.widget.AppCompatTextView tvBonus;
    public final androidx.appcompat.widget.AppCompatTextView tvBonusPoint;
    public final androidx.appcompat.widget.AppCompatTextView tvDes;

    private HaloCoinTaskItemBinding(
            ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatTextView btnAction,
            androidx.appcompat.widget.AppCompatImageView icGift,
            androidx.appcompat.widget.AppCompatImageView icKey,
            androidx.appcompat.widget.AppCompatImageView icon,
            androidx.appcompat.widget.AppCompatTextView tvBonus,
            androidx.appcompat.widget.AppCompatTextView tvBonusPoint,
            androidx.appcompat.widget.AppCompatTextView tvDes
    ) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.icGift = icGift;
        this.icKey = icKey;
        this.icon = icon;
        this.tvBonus = tvBonus;
        this.tvBonusPoint = tvBonusPoint;
        this.tvDes = tvDes;
    }

    @NonNull
    public static HaloCoinTaskItemBinding bind(@NonNull View view) {
        // Holds the ID of the lookup in progress, so each failure message names the resource that
        // could not be found rather than an earlier one.
        int id = 0;
        androidx.appcompat.widget.AppCompatTextView btnAction = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.btnAction);
        // Fails fast on the first missing child: getResourceName turns the integer ID into its
        // full resource name for the message, and later lookups are not attempted.
        if (btnAction == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatImageView icGift = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.icGift);
        if (icGift == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatImageView icKey = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.icKey);
        if (icKey == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // This ID is taken from butterknife.R rather than the app's R class; the lookup still
        // searches this view's children in the same way as the others.
        androidx.appcompat.widget.AppCompatImageView icon = ViewBindings.findChildViewById(view, id = butterknife.R.id.icon);
        if (icon == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView tvBonus = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.tvBonus);
        if (tvBonus == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView tvBonusPoint = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.tvBonusPoint);
        if (tvBonusPoint == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        androidx.appcompat.widget.AppCompatTextView tvDes = ViewBindings.findChildViewById(view, id = com.halotel.superapp.R.id.tvDes);
        if (tvDes == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));

        // All seven children are non-null by this point. The cast throws ClassCastException if the
        // view passed in is not a ConstraintLayout.
        return new HaloCoinTaskItemBinding((ConstraintLayout) view, btnAction, icGift, icKey, icon, tvBonus, tvBonusPoint, tvDes);
    }

    @NonNull
    public static HaloCoinTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent supply layout parameters for
        // the root. Attaching is done by hand afterwards, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_task_halo_coin, parent, false);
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
