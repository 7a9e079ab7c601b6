/*
 * Wraps the views of the fragment_lucky_box_package layout in typed final fields, so callers reach
 * each one without their own lookups. The inflate overloads build the view tree and pass its root
 * to bind. bind looks up seven child views by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Each field is set once in the private
 * constructor, and the object keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.halotel.superapp.R;

public final class ElreRexPackageBinding2 implements ViewBinding {
    /**
     * Private and read only through getRoot; it is typed ConstraintLayout so the getRoot override
     * can return that narrower type instead of View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout appBarLayout;

    @NonNull
    public final AppCompatImageView icBack;

    @NonNull
    public final CircularProgressIndicator loading;

    @NonNull
    public final LinearLayout openBox;

    @NonNull
    public final RecyclerView rvPack;

    @NonNull
    public final AppCompatTextView tvOpen;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private so that instances come only from bind, which passes a view for every argument only
     * after each lookup has succeeded.
     */
    private ElreRexPackageBinding2(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appBarLayout,
            @NonNull AppCompatImageView icBack, @NonNull CircularProgressIndicator loading,
            @NonNull LinearLayout openBox, @NonNull RecyclerView rvPack, @NonNull AppCompatTextView tvOpen,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.icBack = icBack;
        this.loading = loading;
        this.openBox = openBox;
        this.rvPack = rvPack;
        this.tvOpen = tvOpen;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ElreRexPackageBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the layout_* attributes on the layout's root
        // element, so the caller must set layout params before adding the root anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ElreRexPackageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false flag means parent is used only to produce layout params, and the returned view
        // is always the layout's own root. Adding the view is done separately below. parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_lucky_box_package, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ElreRexPackageBinding2 bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported by name.
        int id;
        // Any failed lookup breaks out of this labelled block to the shared error code after it.
        // Reaching the return inside means all seven lookups found a view.
        missingId: {
            id = R.id.appBarLayout;
            // The result is assigned through an unchecked generic cast, so a view with this id but
            // a different class fails here with ClassCastException rather than being reported as
            // missing.
            FrameLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.icBack;
            AppCompatImageView icBack = ViewBindings.findChildViewById(rootView, id);
            if (icBack == null) {
                break missingId;
            }

            id = R.id.loading;
            CircularProgressIndicator loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.openBox;
            LinearLayout openBox = ViewBindings.findChildViewById(rootView, id);
            if (openBox == null) {
                break missingId;
            }

            id = R.id.rvPack;
            RecyclerView rvPack = ViewBindings.findChildViewById(rootView, id);
            if (rvPack == null) {
                break missingId;
            }

            id = R.id.tvOpen;
            AppCompatTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
            if (tvOpen == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast, not looked up, so passing bind a view that is not a
            // ConstraintLayout throws ClassCastException.
            return new ElreRexPackageBinding2((ConstraintLayout) rootView, appBarLayout, icBack, loading, openBox,
                    rvPack, tvOpen, tvTitle);
        }
        // This runs only after a break, so id still holds the first id that was not found. For
        // example, if appBarLayout exists but icBack does not, the message names R.id.icBack.
        // getResourceName returns the package:type/entry form of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
