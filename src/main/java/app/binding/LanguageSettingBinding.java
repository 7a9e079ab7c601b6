/*
 * Binds the fragment_language_setting screen: a RelativeLayout root with a back icon, a
 * RecyclerView and an apply text view. The no-parent inflate forwards to inflateWithParent with a
 * null parent and no attachment. inflateWithParent inflates the layout, optionally adds it to the
 * parent, and hands it to bind for the ID lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;

/**
 * View binding for fragment_language_setting.xml.
 */
public final class LanguageSettingBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView icBackToolbar;
    @NonNull
    public final RecyclerView rvLang;
    @NonNull
    public final AppCompatTextView tvApply;

    /**
     * Stores the root and the three children found by bind. The constructor is private, so bind is
     * the only way to build an instance.
     */
    private LanguageSettingBinding(
            @NonNull RelativeLayout root,
            @NonNull AppCompatImageView icBackToolbar,
            @NonNull RecyclerView rvLang,
            @NonNull AppCompatTextView tvApply
    ) {
        this.rootView = root;
        this.icBackToolbar = icBackToolbar;
        this.rvLang = rvLang;
        this.tvApply = tvApply;
    }

    @NonNull
    public static LanguageSettingBinding bind(@NonNull View rootView) {
        // Lookups run in field order; the first one that returns null ends bind with a
        // NullPointerException naming that ID.
        int id = R.id.icBackToolbar;
        AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.rvLang;
        RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
        if (recycler == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tvApply;
        AppCompatTextView apply = ViewBindings.findChildViewById(rootView, id);
        if (apply == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new LanguageSettingBinding(
                (RelativeLayout) rootView,
                back,
                recycler,
                apply
        );
    }

    /**
     * With no parent, the inflater cannot derive layout params for the root, and no attachment
     * happens.
     */
    @NonNull
    public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static LanguageSettingBinding inflateWithParent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attach false keeps the returned view as the layout's own root, which is
        // what bind expects to receive.
        View view = inflater.inflate(R.layout.fragment_language_setting, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
