/*
 * Wraps the dialog_movie_option layout: a ConstraintLayout root with three AppCompatTextView
 * children. The one-argument inflate delegates to the three-argument form with no parent. That
 * form inflates the layout, attaches it if asked, and hands the root to bind. bind looks up the
 * three children in order and throws a NullPointerException naming the first id that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 *  The Class  MovieOptionDialogBinding
  */
public final class MovieOptionDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final AppCompatTextView btnFavorite;

    @NonNull
    public final AppCompatTextView btnHistory;

    private MovieOptionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView btnCancel,
                                     @NonNull AppCompatTextView btnFavorite, @NonNull AppCompatTextView btnHistory) {
        this.root = rootView;
        this.btnCancel = btnCancel;
        this.btnFavorite = btnFavorite;
        this.btnHistory = btnHistory;
    }

    
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MovieOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no parent to build layout params from, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieOptionDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here and attaching is done by hand below. This way the
        // returned view stays the layout root, which is what bind expects.
        View root = inflater.inflate(R.layout.dialog_movie_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MovieOptionDialogBinding bind(@NonNull View rootView) {
        int id;
        // The first lookup that fails leaves its id in id and jumps past the return to the throw.
        missingId: {
            id = R.id.btnCancel;
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnFavorite;
            AppCompatTextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = R.id.btnHistory;
            AppCompatTextView btnHistory = ViewBindings.findChildViewById(rootView, id);
            if (btnHistory == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs
            // only after all three lookups have succeeded.
            return new MovieOptionDialogBinding((ConstraintLayout) rootView, btnCancel, btnFavorite,
                    btnHistory);
        }
        // Converts the numeric id into its package:type/entry name, so the exception message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
