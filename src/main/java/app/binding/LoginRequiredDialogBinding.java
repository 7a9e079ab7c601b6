/*
 * Gives typed access to the nine views of the dialog_login_required layout: its ConstraintLayout
 * root and eight required children. The inflate overloads inflate the layout and may attach it to
 * a parent, then delegate to bind. bind finds each child by id and builds the binding only once
 * all eight are present. Otherwise it throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public final class LoginRequiredDialogBinding implements ViewBinding {
    public final RoundTextView cancelButton;
    public final RoundTextView loginButton;
    public final AppCompatImageView headerImage;
    public final AppCompatImageView overlayImage;
    /**
     * Private, and returned by getRoot already typed as ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final ConstraintLayout infoLayout;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView titleText;
    public final RoundLinearLayout popupLayout;

    /**
     * Only called from bind after every lookup has returned a view, so none of the public fields
     * is ever null.
     */
    private LoginRequiredDialogBinding(ConstraintLayout rootView, RoundTextView btnCancel, RoundTextView btnLogin, AppCompatImageView ivHeader, AppCompatImageView ivOverlay, ConstraintLayout layoutInfo, AppCompatTextView tvDesc, AppCompatTextView tvTitle, RoundLinearLayout viewPopup) {
        this.root = rootView;
        this.cancelButton = btnCancel;
        this.loginButton = btnLogin;
        this.headerImage = ivHeader;
        this.overlayImage = ivOverlay;
        this.infoLayout = layoutInfo;
        this.descriptionText = tvDesc;
        this.titleText = tvTitle;
        this.popupLayout = viewPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Delegates with a null parent and no attaching. The root's layout params stay unset until a
     * container adds it.
     */
    public static LoginRequiredDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false so the inflated root is what gets bound. Attaching, if
     * requested, is done afterwards with addView, which needs a non-null parent.
     */
    public static LoginRequiredDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_login_required, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoginRequiredDialogBinding bind(View rootView) {
        // The id variable tracks the lookup in progress. If, say, btnCancel, btnLogin and ivHeader
        // are found but ivOverlay is missing, id ends as R.id.ivOverlay and the exception reports
        // it.
        int id = R.id.btnCancel;
        RoundTextView btnCancel = (RoundTextView) ViewBindings.findChildViewById(rootView, R.id.btnCancel);
        if (btnCancel != null) {
            id = R.id.btnLogin;
            RoundTextView btnLogin = (RoundTextView) ViewBindings.findChildViewById(rootView, R.id.btnLogin);
            if (btnLogin != null) {
                id = R.id.ivHeader;
                AppCompatImageView ivHeader = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivHeader);
                if (ivHeader != null) {
                    id = R.id.ivOverlay;
                    AppCompatImageView ivOverlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivOverlay);
                    if (ivOverlay != null) {
                        id = R.id.layout_info;
                        ConstraintLayout layoutInfo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.layout_info);
                        if (layoutInfo != null) {
                            id = R.id.tv_desc;
                            AppCompatTextView tvDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_desc);
                            if (tvDesc != null) {
                                id = R.id.tv_title;
                                AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                                if (tvTitle != null) {
                                    id = R.id.view_popup;
                                    RoundLinearLayout viewPopup = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, R.id.view_popup);
                                    if (viewPopup != null) {
                                        // The root is cast to ConstraintLayout, so a root of
                                        // another type throws a ClassCastException even when all
                                        // children exist.
                                        return new LoginRequiredDialogBinding((ConstraintLayout) rootView, btnCancel, btnLogin, ivHeader, ivOverlay, layoutInfo, tvDesc, tvTitle, viewPopup);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. The resource name of the saved id is appended to the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
