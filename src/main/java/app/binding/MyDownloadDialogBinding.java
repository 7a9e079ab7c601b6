/*
 * Binds the dialog_my_download layout, a ConstraintLayout holding cancel and remove text views.
 * inflate without a parent forwards to inflateWithParent, which inflates detached, adds the root
 * to a parent when asked, and calls bind. bind looks up both buttons by ID and creates the binding
 * only when both exist.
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
 * View binding for dialog_my_download.xml.
 */
public final class MyDownloadDialogBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView btnCancel;
    @NonNull
    public final AppCompatTextView btnRemove;

    private MyDownloadDialogBinding(
            @NonNull ConstraintLayout root,
            @NonNull AppCompatTextView btnCancel,
            @NonNull AppCompatTextView btnRemove
    ) {
        this.rootView = root;
        this.btnCancel = btnCancel;
        this.btnRemove = btnRemove;
    }

    @NonNull
    public static MyDownloadDialogBinding bind(@NonNull View rootView) {
        // id is kept in a variable across both lookups, so the failure message reports the ID
        // being resolved at that moment.
        int id = R.id.btnCancel;
        AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.btnRemove;
        AppCompatTextView btnRemove = ViewBindings.findChildViewById(rootView, id);
        if (btnRemove == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Both buttons are non-null here; a root that is not a ConstraintLayout makes this cast
        // throw.
        return new MyDownloadDialogBinding(
                (ConstraintLayout) rootView,
                btnCancel,
                btnRemove
        );
    }

    @NonNull
    public static MyDownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static MyDownloadDialogBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attach false is passed even when attaching, so inflate returns the layout root for bind.
        // A null parent with attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.dialog_my_download, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
