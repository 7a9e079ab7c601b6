/*
 * Wraps the dialog_loadding layout in a binding that exposes only its RoundLinearLayout root; no
 * child views are looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

public final class DialogLoaddingBinding implements ViewBinding {
    @NonNull
    private final RoundLinearLayout rootView;

    private DialogLoaddingBinding(@NonNull RoundLinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RoundLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLoaddingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLoaddingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout root; addView attaches it
        // only when asked, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_loadding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLoaddingBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException naming rootView, before the cast and
        // constructor run.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a RoundLinearLayout.
        return new DialogLoaddingBinding((RoundLinearLayout) rootView);
    }
}
