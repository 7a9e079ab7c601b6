/*
 * Gives typed access to the dialog_notification_permission layout: a ConstraintLayout root with a
 * close image and a background image. inflate forwards to inflateWithParent with no parent and no
 * attachment. That method inflates the layout, adds it to the parent if requested, and hands the
 * root to bind, which resolves both images by ID before constructing the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * View binding for dialog_notification_permission.xml.
 */
public final class NotificationPermissionDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView btnClose;
    @NonNull
    public final AppCompatImageView ivBackground;

    /**
     * Private, so bind is the single construction path and every stored view has already passed
     * its null check.
     */
    private NotificationPermissionDialogBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull AppCompatImageView btnClose,
                                                @NonNull AppCompatImageView ivBackground) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.ivBackground = ivBackground;
    }

    @NonNull
    public static NotificationPermissionDialogBinding bind(@NonNull View view) {
        // Starts at zero and is overwritten by each lookup's assignment, so the exception message
        // always names the ID of the failed lookup.
        int id = 0;
        AppCompatImageView btnClose = ViewBindings.findChildViewById(view, id = R.id.btn_close);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        AppCompatImageView ivBackground = ViewBindings.findChildViewById(view, id = R.id.iv_background);
        if (ivBackground == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // Throws ClassCastException if the given view is not a ConstraintLayout.
        return new NotificationPermissionDialogBinding((ConstraintLayout) view, btnClose, ivBackground);
    }

    @NonNull
    public static NotificationPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NotificationPermissionDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent,
                                                                        boolean attachToParent) {
        // With a non-null parent, the inflater uses it only for layout params. Attachment is done
        // by addView, which needs a parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_notification_permission, parent, false);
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
