/*
 * Holds typed references to the five views of the bottom_sheet_agree_policy layout as a
 * data-binding class. The static inflate entry points pass the layout resource to
 * ViewDataBinding.inflateInternal, which builds the concrete subclass and fills the fields through
 * the protected constructor. Callers then read the public view fields directly. Because the class
 * is abstract, instances come only from that inflation path.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

/**
 * Data binding for the agree policy bottom sheet layout.
 */
public abstract class AgreePolicySheetBinding extends ViewDataBinding {
    @NonNull
    public final RoundTextView roundButton;
    @NonNull
    public final AppCompatTextView titleView;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final AppCompatTextView subtitleView;
    @NonNull
    public final AppCompatTextView descriptionView;

    /**
     * Called by the concrete binding subclass. It passes component, root and localeFieldId to
     * ViewDataBinding unchanged and stores each view, which the data-binding machinery must supply
     * non-null.
     */
    protected AgreePolicySheetBinding(Object component, View root, int localeFieldId,
                                      @NonNull RoundTextView roundButton,
                                      @NonNull AppCompatTextView titleView,
                                      @NonNull AppCompatImageView iconView,
                                      @NonNull AppCompatTextView subtitleView,
                                      @NonNull AppCompatTextView descriptionView) {
        super(component, root, localeFieldId);
        this.roundButton = roundButton;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
        this.descriptionView = descriptionView;
    }

    /**
     * Uses whatever component DataBindingUtil currently holds as its default, which can be null
     * when none has been set.
     */
    @NonNull
    public static AgreePolicySheetBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        return inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AgreePolicySheetBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent,
                                                               Object component) {
        // The cast holds because inflateInternal returns the binding generated for this layout id.
        // With attachToParent true, the inflated root is also added to parent.
        return (AgreePolicySheetBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.bottom_sheet_agree_policy,
                parent,
                attachToParent,
                component);
    }
}
