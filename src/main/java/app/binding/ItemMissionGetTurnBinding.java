/*
 * Holds typed references to the views of the item_mission_get_turn layout, which has a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind, which looks up nine
 * child views by id in constructor order. If all are found, bind builds the binding; the first one
 * missing stops the search and is named in a NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

public final class ItemMissionGetTurnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * btnAction is typed as AppCompatTextView. The view under this id must be that class or a
     * subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView btnAction;

    @NonNull
    public final AppCompatTextView countTurn;

    /**
     * Typed as plain View, so a view of any class with the divider id passes the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView ic;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final AppCompatTextView tvAction;

    @NonNull
    public final AppCompatTextView tvData;

    @NonNull
    public final AppCompatTextView tvLuckyPoint;

    @NonNull
    public final AppCompatTextView tvTurnLimit;

    private ItemMissionGetTurnBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnAction, @NonNull AppCompatTextView countTurn,
            @NonNull View divider, @NonNull AppCompatImageView ic, @NonNull LinearLayout layout,
            @NonNull AppCompatTextView tvAction, @NonNull AppCompatTextView tvData,
            @NonNull AppCompatTextView tvLuckyPoint, @NonNull AppCompatTextView tvTurnLimit) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.countTurn = countTurn;
        this.divider = divider;
        this.ic = ic;
        this.layout = layout;
        this.tvAction = tvAction;
        this.tvData = tvData;
        this.tvLuckyPoint = tvLuckyPoint;
        this.tvTurnLimit = tvTurnLimit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMissionGetTurnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation does not attach; the flag is honoured by addView below, which throws a
        // NullPointerException if the flag is true and parent is null.
        View root = inflater.inflate(R.layout.item_mission_get_turn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMissionGetTurnBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is set before each lookup, so a break leaves it holding the first missing view's id.
        // For example, if only tvData is absent, the error names tvData.
        missingId: {
            id = R.id.btnAction;
            AppCompatTextView btnAction = ViewBindings.findChildViewById(rootView, id);
            if (btnAction == null) {
                break missingId;
            }

            id = R.id.countTurn;
            AppCompatTextView countTurn = ViewBindings.findChildViewById(rootView, id);
            if (countTurn == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ic;
            AppCompatImageView ic = ViewBindings.findChildViewById(rootView, id);
            if (ic == null) {
                break missingId;
            }

            // Unlike the other ids, this one is taken from another package's R class, so the
            // LinearLayout in the layout must carry that id to be found.
            id = com.appsflyer.R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.tvAction;
            AppCompatTextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tvData;
            AppCompatTextView tvData = ViewBindings.findChildViewById(rootView, id);
            if (tvData == null) {
                break missingId;
            }

            id = R.id.tvLuckyPoint;
            AppCompatTextView tvLuckyPoint = ViewBindings.findChildViewById(rootView, id);
            if (tvLuckyPoint == null) {
                break missingId;
            }

            id = R.id.tvTurnLimit;
            AppCompatTextView tvTurnLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvTurnLimit == null) {
                break missingId;
            }

            // Built only after all nine lookups succeeded. The cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new ItemMissionGetTurnBinding((ConstraintLayout) rootView, btnAction, countTurn,
                    divider, ic, layout, tvAction, tvData, tvLuckyPoint, tvTurnLimit);
        }
        // getResourceName maps the numeric id to its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
