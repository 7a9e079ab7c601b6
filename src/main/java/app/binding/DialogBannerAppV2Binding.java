/*
 * Holds typed references to the views of the dialog_banner_app_v2 layout, whose root is a
 * CardView. inflate builds the view tree from that layout and hands its root to bind. bind looks
 * up six required child views by id in a fixed order and passes them, with the root, to the
 * private constructor. If any lookup fails, bind throws instead of returning a partial object, so
 * every public field is set once an instance exists. getRoot hands back the CardView for a caller
 * to attach or show.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.SelectableRoundedImageView;

public final class DialogBannerAppV2Binding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, whose return type narrows the interface's
     * View to CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout constraint;

    @NonNull
    public final AppCompatImageView iconClose;

    @NonNull
    public final SelectableRoundedImageView imageBanner;

    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final AppCompatTextView tvCloseDialog;

    @NonNull
    public final AppCompatTextView tvHideDialog;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private DialogBannerAppV2Binding(@NonNull CardView rootView,
                                     @NonNull ConstraintLayout constraint,
                                     @NonNull AppCompatImageView iconClose,
                                     @NonNull SelectableRoundedImageView imageBanner,
                                     @NonNull CircularProgressIndicator progressBar,
                                     @NonNull AppCompatTextView tvCloseDialog,
                                     @NonNull AppCompatTextView tvHideDialog) {
        this.rootView = rootView;
        this.constraint = constraint;
        this.iconClose = iconClose;
        this.imageBanner = imageBanner;
        this.progressBar = progressBar;
        this.tvCloseDialog = tvCloseDialog;
        this.tvHideDialog = tvHideDialog;
    }


    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBannerAppV2Binding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams for the
        // root from the parent, while the returned view stays the layout root rather than the
        // parent itself.
        View root = inflater.inflate(R.layout.dialog_banner_app_v2, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBannerAppV2Binding bind(@NonNull View rootView) {
        // id always holds the id tried last, so when a lookup fails the exception below names the
        // view that was missing.
        int id;
        // Leaving this labelled block means some lookup returned null; a full match returns from
        // inside it, so bind never returns null.
        missingId:
        {
            id = R.id.constraint;
            ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
            if (constraint != null) {
                id = R.id.iconClose;
                AppCompatImageView iconClose = ViewBindings.findChildViewById(rootView, id);
                if (iconClose != null) {
                    id = R.id.imageBanner;
                    SelectableRoundedImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
                    if (imageBanner != null) {
                        id = R.id.progressBar;
                        CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.tvCloseDialog;
                            AppCompatTextView tvCloseDialog = ViewBindings.findChildViewById(rootView, id);
                            if (tvCloseDialog != null) {
                                id = R.id.tvHideDialog;
                                AppCompatTextView tvHideDialog = ViewBindings.findChildViewById(rootView, id);
                                if (tvHideDialog != null) {
                                    // The cast throws ClassCastException if the bound root is not
                                    // a CardView.
                                    return new DialogBannerAppV2Binding((CardView) rootView, constraint, iconClose, imageBanner, progressBar, tvCloseDialog, tvHideDialog);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry name for the message; only
        // the first missing view in lookup order is reported, even if later ones are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
