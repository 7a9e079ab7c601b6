/*
 * Declares the abstract data binding type for the item_pack_just_for_you_home layout. It holds
 * nine typed view references, passed in by a concrete subclass constructor. The static inflate
 * overloads delegate to ViewDataBinding.inflateInternal. That call inflates the layout and returns
 * the binding the data binding library creates for it, cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.halotel.superapp.R;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

public abstract class ItemPackJustForYouHomeBinding extends ViewDataBinding {

    @NonNull
    public final View bgTvLeft;

    @NonNull
    public final AppCompatImageView bgTvRight;

    @NonNull
    public final RoundTextView btnBuy;

    @NonNull
    public final AppCompatTextView btnDetail;

    @NonNull
    public final AppCompatTextView tvAmount;

    @NonNull
    public final AppCompatTextView tvDetail;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvValid;

    @NonNull
    public final ConstraintLayout viewBottom;

    /**
     * Subclasses pass their binding component, root and local field count straight to
     * ViewDataBinding, then the views in this parameter order. The fields are final and set only
     * here.
     */
    protected ItemPackJustForYouHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View bgTvLeft, AppCompatImageView bgTvRight, RoundTextView btnBuy,
        AppCompatTextView btnDetail, AppCompatTextView tvAmount, AppCompatTextView tvDetail,
        AppCompatTextView tvName, AppCompatTextView tvValid, ConstraintLayout viewBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bgTvLeft = bgTvLeft;
        this.bgTvRight = bgTvRight;
        this.btnBuy = btnBuy;
        this.btnDetail = btnDetail;
        this.tvAmount = tvAmount;
        this.tvDetail = tvDetail;
        this.tvName = tvName;
        this.tvValid = tvValid;
        this.viewBottom = viewBottom;
    }

    @NonNull
    public static ItemPackJustForYouHomeBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, boolean attachToParent) {
        // Uses the default component held by DataBindingUtil, which is null unless one was set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPackJustForYouHomeBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // parent is marked non-null here. attachToParent goes straight to the inflation call
        // rather than being handled by a separate addView.
        return ViewDataBinding.<ItemPackJustForYouHomeBinding>inflateInternal(
            inflater, R.layout.item_pack_just_for_you_home, parent, attachToParent, component);
    }
}
