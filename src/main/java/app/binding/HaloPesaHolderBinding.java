/*
 * Gives typed access to the holder_halo_pesa layout: a RelativeLayout root holding a card
 * container, a rounded thumbnail image and two text views. bind resolves the four children by ID
 * one after another and only then builds the binding. inflate produces a detached tree, attaches
 * it to the parent if asked, and delegates to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

/**
 * View binding for holder_halo_pesa.xml.
 */
public final class HaloPesaHolderBinding implements ViewBinding {

    /**
     * The view handed to bind, kept as the RelativeLayout that getRoot returns.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final androidx.cardview.widget.CardView cvThumbContainer;
    @NonNull
    public final RoundedImageView imvThumb;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDes;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    private HaloPesaHolderBinding(
            @NonNull RelativeLayout rootView,
            @NonNull androidx.cardview.widget.CardView cvThumbContainer,
            @NonNull RoundedImageView imvThumb,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvDes,
            @NonNull androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        this.rootView = rootView;
        this.cvThumbContainer = cvThumbContainer;
        this.imvThumb = imvThumb;
        this.tvDes = tvDes;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HaloPesaHolderBinding bind(@NonNull View rootView) {
        // id is set before each lookup rather than inside the call, but it serves the same
        // purpose: the error message names the ID that was being searched for.
        int id = R.id.cv_thumb_container;
        // findChildViewById returns null when no child subtree carries this ID. That null becomes
        // the NullPointerException below, which includes the full resource name.
        androidx.cardview.widget.CardView thumbContainer = ViewBindings.findChildViewById(rootView, id);
        if (thumbContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.imv_thumb;
        RoundedImageView thumb = ViewBindings.findChildViewById(rootView, id);
        if (thumb == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_des;
        androidx.appcompat.widget.AppCompatTextView des = ViewBindings.findChildViewById(rootView, id);
        if (des == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_title;
        androidx.appcompat.widget.AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only when all four lookups returned non-null; the cast requires the layout's
        // root to be a RelativeLayout.
        return new HaloPesaHolderBinding(
                (RelativeLayout) rootView,
                thumbContainer,
                thumb,
                des,
                title
        );
    }

    @NonNull
    public static HaloPesaHolderBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with attach false makes inflate return the layout's own root rather than the
        // parent, which is the view bind needs. Adding to the parent then happens explicitly.
        View view = inflater.inflate(R.layout.holder_halo_pesa, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
