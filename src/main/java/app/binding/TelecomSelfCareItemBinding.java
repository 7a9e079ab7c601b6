/*
 * Data-binding class for the item_telecom_self_care layout that exposes an image view and a text
 * view. Instances are created through inflate or inflateWithComponent, which delegate to
 * ViewDataBinding.inflateInternal. The concrete subclass produced there fills both fields via the
 * protected constructor.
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

/**
 * Data binding for item_telecom_self_care.xml.
 */
public abstract class TelecomSelfCareItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final AppCompatTextView textView;

    /**
     * Forwards component, root and localeFieldId to ViewDataBinding and keeps the two views, which
     * must arrive non-null.
     */
    protected TelecomSelfCareItemBinding(Object component, View root, int localeFieldId,
                                         @NonNull AppCompatImageView imageView,
                                         @NonNull AppCompatTextView textView) {
        super(component, root, localeFieldId);
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    public static TelecomSelfCareItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Uses the default component registered with DataBindingUtil, which is null if none has
        // been set.
        return inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TelecomSelfCareItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent,
                                                                  Object component) {
        // inflateInternal is generic in its return type, so the result is assigned to this binding
        // type without an explicit cast.
        return ViewDataBinding.inflateInternal(inflater,
                R.layout.item_telecom_self_care,
                parent,
                attachToParent,
                component);
    }
}
