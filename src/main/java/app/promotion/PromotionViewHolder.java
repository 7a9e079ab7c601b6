/*
 * Fills one promotion row from a PromotionModel. The title and description show only when they
 * hold non-whitespace text. The image is loaded with Glide, and a tap anywhere on the row reports
 * the model to the listener. Any other object leaves the row as it was after the base bind.
 */
package app.promotion;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.module.halo_tel.api.model.PromotionModel;

import app.adapter2.BaseRecyclerAdapter;
import app.binding.HaloPesaHolderBinding;
import promotion.PromotionListener;

public class PromotionViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

    private BaseSlidingFragmentActivity activity;
    private HaloPesaHolderBinding binding;
    private PromotionListener listener;

    public PromotionViewHolder(HaloPesaHolderBinding binding, BaseSlidingFragmentActivity activity, PromotionListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void bind(Object object, int position) {
        super.bind(object, position);
        if (object instanceof PromotionModel) {

            PromotionModel promotion = (PromotionModel) object;

            // A null, empty or whitespace-only name hides the title, and the trimmed second test
            // catches whitespace; VISIBLE is set again because a recycled row may have been
            // hidden.
            if (TextUtils.isEmpty(promotion.getName()) || TextUtils.isEmpty(promotion.getName().trim())) {
                binding.tvTitle.setVisibility(View.GONE);
            } else {
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(promotion.getName());
            }

            // The description follows the same blank rule, so a whitespace-only description is
            // hidden as well.
            if (TextUtils.isEmpty(promotion.getDescription()) || TextUtils.isEmpty(promotion.getDescription().trim())) {
                binding.tvDes.setVisibility(View.GONE);
            } else {
                binding.tvDes.setVisibility(View.VISIBLE);
                binding.tvDes.setText(promotion.getDescription());
            }

            // Glide uses the row's context; the placeholder shows until the image arrives, the
            // image is centre-cropped, and loading into imvThumb replaces any earlier request for
            // that view on a recycled row.
            Glide.with(binding.getRoot().getContext())
                    .load(promotion.getImageUrl())
                    .placeholder(R.drawable.default_image)
                    .centerCrop()
                    .into(binding.imvThumb);

            // Each bind sets a new click listener, so a recycled row always reports its current
            // model to the listener it was given at construction.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPromotionSelected((PromotionModel) object);
                }
            });

        }
    }
}
