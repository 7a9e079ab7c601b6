/*
 * Wraps the item_subscription_premium layout, whose root is a CardView, and holds typed references
 * to thirteen child views found by id plus the root. inflate inflates the layout without attaching
 * it, attaches it only on request, then passes the root to bind. bind checks each required child
 * in a fixed order and throws a NullPointerException naming the first id it cannot resolve. As a
 * result, a binding that bind returns has every field non-null, and cardView is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.halotel.superapp.R;
import com.sollano.shortbinge.widgets.roundview.RoundLinearLayout;

/**
 * The Class SubscriptionPremiumItemBinding
  */
public final class SubscriptionPremiumItemBinding implements ViewBinding {
    /**
     * Exposed through getRoot. bind passes the same cast view for this field and for cardView.
     */
    @NonNull
    private final CardView root;

    @NonNull
    public final AppCompatImageView icPackage;

    @NonNull
    public final AppCompatImageView ivBackground;

    @NonNull
    public final LinearLayout layoutGradient;

    /**
     * Filled with the root view, not a child, so this field and getRoot() return the same
     * CardView.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final RoundLinearLayout layoutUsing;

    /**
     * Declared as a plain View, so whatever view carries the shimmer_line id in the layout is
     * accepted without a narrower cast.
     */
    @NonNull
    public final View shimmerLine;

    @NonNull
    public final Space spaceBottom;

    @NonNull
    public final AppCompatTextView tvCancelAnytime;

    @NonNull
    public final AppCompatTextView tvDesc;

    @NonNull
    public final AppCompatTextView tvDiscount;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvPriceOriginal;

    @NonNull
    public final AppCompatTextView tvPricePer;

    /**
     * The constructor only stores the references and does no checks of its own. It is private, so
     * bind is the only path that builds an instance, and bind supplies only non-null views.
     */
    private SubscriptionPremiumItemBinding(@NonNull CardView rootView, @NonNull AppCompatImageView icPackage,
                                           @NonNull AppCompatImageView ivBackground, @NonNull LinearLayout layoutGradient,
                                           @NonNull CardView cardView, @NonNull RoundLinearLayout layoutUsing,
                                           @NonNull View shimmerLine, @NonNull Space spaceBottom,
                                           @NonNull AppCompatTextView tvCancelAnytime, @NonNull AppCompatTextView tvDesc,
                                           @NonNull AppCompatTextView tvDiscount, @NonNull AppCompatTextView tvName,
                                           @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvPriceOriginal,
                                           @NonNull AppCompatTextView tvPricePer) {
        this.root = rootView;
        this.icPackage = icPackage;
        this.ivBackground = ivBackground;
        this.layoutGradient = layoutGradient;
        this.cardView = cardView;
        this.layoutUsing = layoutUsing;
        this.shimmerLine = shimmerLine;
        this.spaceBottom = spaceBottom;
        this.tvCancelAnytime = tvCancelAnytime;
        this.tvDesc = tvDesc;
        this.tvDiscount = tvDiscount;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvPriceOriginal = tvPriceOriginal;
        this.tvPricePer = tvPricePer;
    }

    
    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    /**
     * Each lookup writes its id into id before searching. This means a failure always reports the
     * view actually being looked for, not the previous one.
     */
    @NonNull
    public static SubscriptionPremiumItemBinding bind(@NonNull View view) {
        int id;
        // Breaking out of this labeled block skips every remaining lookup and the return, and goes
        // straight to the error path.
        missingId: {
            id = R.id.ic_package;
            AppCompatImageView icPackage = ViewBindings.findChildViewById(view, id);
            if (icPackage == null) {
                break missingId;
            }

            id = R.id.iv_background;
            AppCompatImageView ivBackground = ViewBindings.findChildViewById(view, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.layout_gradient;
            LinearLayout layoutGradient = ViewBindings.findChildViewById(view, id);
            if (layoutGradient == null) {
                break missingId;
            }

            // Casting here needs no lookup. A root that is not a CardView throws
            // ClassCastException at this point, after the first three children were found.
            CardView cardView = (CardView) view;

            id = R.id.layout_using;
            RoundLinearLayout layoutUsing = ViewBindings.findChildViewById(view, id);
            if (layoutUsing == null) {
                break missingId;
            }

            id = R.id.shimmer_line;
            // The result type is inferred from the variable, so the View declared here asks
            // nothing more of the found view.
            View shimmerLine = ViewBindings.findChildViewById(view, id);
            if (shimmerLine == null) {
                break missingId;
            }

            id = R.id.space_bottom;
            Space spaceBottom = ViewBindings.findChildViewById(view, id);
            if (spaceBottom == null) {
                break missingId;
            }

            id = R.id.tv_cancel_anytime;
            AppCompatTextView tvCancelAnytime = ViewBindings.findChildViewById(view, id);
            if (tvCancelAnytime == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            AppCompatTextView tvDesc = ViewBindings.findChildViewById(view, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_discount;
            AppCompatTextView tvDiscount = ViewBindings.findChildViewById(view, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(view, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_price;
            AppCompatTextView tvPrice = ViewBindings.findChildViewById(view, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_price_original;
            AppCompatTextView tvPriceOriginal = ViewBindings.findChildViewById(view, id);
            if (tvPriceOriginal == null) {
                break missingId;
            }

            // This is the last required lookup. If it succeeds, all thirteen children are present.
            id = R.id.tv_price_per;
            AppCompatTextView tvPricePer = ViewBindings.findChildViewById(view, id);
            if (tvPricePer == null) {
                break missingId;
            }

            // The cast root is passed twice, once as the root and once as cardView.
            return new SubscriptionPremiumItemBinding((CardView) view, icPackage, ivBackground,
                    layoutGradient, cardView, layoutUsing, shimmerLine, spaceBottom, tvCancelAnytime,
                    tvDesc, tvDiscount, tvName, tvPrice, tvPriceOriginal, tvPricePer);
        }
        // getResourceName yields the package:type/entry form. For example, a missing tv_discount
        // gives a name ending in id/tv_discount, which goes into the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent may be null only when attachToParent is false. Passing true with a null parent fails
     * on parent.addView.
     */
    @NonNull
    public static SubscriptionPremiumItemBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent with attachToRoot false lets the inflater derive layout params from
        // parent while still returning the layout's own root.
        View root = inflater.inflate(R.layout.item_subscription_premium, parent, false);
        // The view is attached before bind runs. If a child is missing, the exception is thrown
        // after the view has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
