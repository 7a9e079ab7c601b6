/*
 * Gives typed access to the dialog_rate_app layout: a RoundLinearLayout root holding two text
 * buttons and a RatingBar. The inflate overloads build the tree and delegate to bind. bind checks
 * the three children by id in order and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.RatingBar;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class RateAppDialogBinding implements ViewBinding {
    /**
     * RoundLinearLayout is a custom layout class. getRoot returns it with that type, matching the
     * cast in bind.
     */
    @NonNull
    private final RoundLinearLayout rootView;

    @NonNull
    public final AppCompatTextView btnNotNow;

    @NonNull
    public final AppCompatTextView btnRateApp;

    /**
     * RatingBar here is the imported custom widget class, not android.widget.RatingBar. The
     * lookup's cast uses this class.
     */
    @NonNull
    public final RatingBar ratingBar;

    /**
     * Called only by bind, after all three views have been found.
     */
    private RateAppDialogBinding(@NonNull RoundLinearLayout rootView,
            @NonNull AppCompatTextView btnNotNow, @NonNull AppCompatTextView btnRateApp,
            @NonNull RatingBar ratingBar) {
        this.rootView = rootView;
        this.btnNotNow = btnNotNow;
        this.btnRateApp = btnRateApp;
        this.ratingBar = ratingBar;
    }

    @Override
    @NonNull
    public RoundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RateAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A dialog often sets its content without a parent, and this overload inflates that way,
        // so the root's layout_* attributes are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RateAppDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned view is the RoundLinearLayout root. A true
        // attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RateAppDialogBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // A null result from any lookup breaks to the error path below. Otherwise the three views
        // go to the constructor.
        missingId: {
            id = R.id.btnNotNow;
            AppCompatTextView btnNotNow = ViewBindings.findChildViewById(rootView, id);
            if (btnNotNow == null) {
                break missingId;
            }

            id = R.id.btnRateApp;
            AppCompatTextView btnRateApp = ViewBindings.findChildViewById(rootView, id);
            if (btnRateApp == null) {
                break missingId;
            }

            id = R.id.ratingBar;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            // Throws ClassCastException if bind is given a view that is not a RoundLinearLayout.
            return new RateAppDialogBinding((RoundLinearLayout) rootView, btnNotNow, btnRateApp, ratingBar);
        }
        // id holds the first missing id. For example, if btnRateApp is absent, btnNotNow passes
        // and the message names R.id.btnRateApp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
