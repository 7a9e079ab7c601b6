/*
 * Binds one home card for three kinds of data: a MediaHomeModel, a BannerModel, or, for anything
 * else, a Content. bind sizes the card and its image from the screen's short side or from fixed dp
 * values. It then loads the picture through Glide or ImageBusiness and shows or hides the caption
 * and type label. Because holders are reused, bind resets the image margins first, and each branch
 * sets every size it needs. Taps report the last bound object to the ClickCallback.
 */
package app.ui.home;

import app.adapter2.BaseRecyclerAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;


import app.callback2.ClickCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.imageview.ShapeableImageView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.HomeActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.MediaHomeModel;
import com.jalrolix.mocha.module.selfcare.new_home.model.BannerModel;
import com.jalrolix.mocha.util.ListUtils;

import app.image2.ImageBusiness;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.RequestOptions;

public class HomeMediaViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private final ShapeableImageView image;
    private final AppCompatTextView contentText;
    private AppCompatTextView typeLabel;
    /**
     * Last object passed to bind; null until then, so an early tap reports null.
     */
    private Object data;

    public HomeMediaViewHolder(View itemView, ClickCallback clickCallback) {
        super(itemView);
        image = itemView.findViewById(R.id.img);
        contentText = itemView.findViewById(R.id.tvContent);
        typeLabel = itemView.findViewById(R.id.tv_type);
        itemView.setOnClickListener(v -> onItemClick(clickCallback, v));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void onItemClick(ClickCallback clickCallback, View view) {
        clickCallback.onClick(data);
    }

    public void bind(Object data, boolean isHorizontal) {
        this.data = data;
        // These casts require the card to sit directly in a RecyclerView and the image in a
        // ConstraintLayout.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) image.getLayoutParams();
        int placeHolder = R.drawable.df_image_home_16_9;
        // Reset on every bind because the banner branch sets 16 dp side margins that a reused
        // holder would otherwise keep.
        marginLayoutParams.leftMargin = 0;
        marginLayoutParams.rightMargin = 0;
        if (data instanceof MediaHomeModel) {
            MediaHomeModel media = (MediaHomeModel) data;
            this.data = media;
            if (isHorizontal) {
                // Horizontal cards are the short side minus 16 dp each side; at 1080 px with 16 dp
                // = 48 px that is 984 px wide, and for types other than 0 the image is 984 / 2 =
                // 492 px tall.
                layoutParams.width = ApplicationController.getInstance().getScreenShortSide() - ListUtils.dpToPx(16) * 2;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                marginLayoutParams.width = layoutParams.width;

                switch (media.type) {
                    case 0:
                        // Type 0 instead fills the whole short side; at 1080 px the image is (int)
                        // (1080 / 1.66) = 650 px tall.
                        layoutParams.width = ApplicationController.getInstance().getScreenShortSide();
                        marginLayoutParams.width = layoutParams.width;
                        marginLayoutParams.height = (int) (marginLayoutParams.width / 1.66);
                        break;
                    default:
                        marginLayoutParams.height = layoutParams.width / 2;
                        break;
                }
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Vertical cards use fixed dp sizes, each with its own placeholder: type 3 is a 92
                // by 136 poster, type 1 a 140 by 80 image, and other types a 128 dp square.
                switch (media.type) {
                    case 3:
                        marginLayoutParams.width = ListUtils.dpToPx(92);
                        marginLayoutParams.height = marginLayoutParams.width * 136 / 92;
                        placeHolder = R.drawable.df_image_home_poster;
                        break;
                    case 1:
                        marginLayoutParams.width = ListUtils.dpToPx(140);
                        marginLayoutParams.height = marginLayoutParams.width * 80 / 140;
                        placeHolder = R.drawable.df_image_home_16_9;
                        break;
                    default:
                        marginLayoutParams.width = ListUtils.dpToPx(128);
                        marginLayoutParams.height = marginLayoutParams.width;
                        placeHolder = R.drawable.df_album_r;
                        break;
                }
            }
            // Square corners only for full-width horizontal type 0; every other media card gets 8
            // dp rounding.
            image.setShapeAppearanceModel(image.getShapeAppearanceModel().toBuilder().setAllCornerSizes(isHorizontal && media.type == 0 ? 0 : ListUtils.dpToPx(8)).build());

            image.setLayoutParams(marginLayoutParams);
            itemView.setLayoutParams(layoutParams);

            if (media.type == -1) {
                typeLabel.setVisibility(View.VISIBLE);
                // When typeLive is empty the label is still shown but keeps whatever text it had
                // before.
                if (!ListUtils.isEmptyText(media.typeLive)) {
                    typeLabel.setText(media.typeLive);
                }
            } else
                typeLabel.setVisibility(View.GONE);

            if (isHorizontal && media.type == 0) {
                // This path skips Glide's disk cache and loads only when the view's context is a
                // HomeActivity that is not finishing; otherwise the image keeps its previous
                // content.
                RequestOptions requestOptions = new RequestOptions().placeholder(placeHolder).error(placeHolder).diskCacheStrategy(DiskCacheStrategy.NONE);

                if (image.getContext() != null && image.getContext() instanceof HomeActivity && !((HomeActivity) image.getContext()).isFinishing()) {
                    Glide.with(image).load(media.img).apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade(100)).into(image);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            } else {
                // Restored here because an earlier full-width bind may have left the view in
                // FIT_XY.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Type -1 loads straight through Glide; other types go through
                // ImageBusiness.displaySized with the box size computed above.
                if (media.type == -1)
                    Glide.with(image).load(media.img).error(placeHolder).placeholder(placeHolder).transition(DrawableTransitionOptions.withCrossFade(100)).into(image);
                else
                    ImageBusiness.displaySized(image, media.img, placeHolder, marginLayoutParams.width, marginLayoutParams.height);
            }

            if (media.type == 0)
                contentText.setVisibility(View.GONE);
            else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(media.name);
            }
        } else if (data instanceof BannerModel) {
            layoutParams.width = ApplicationController.getInstance().getScreenShortSide();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLayoutParams.leftMargin = ListUtils.dpToPx(16);
            marginLayoutParams.rightMargin = ListUtils.dpToPx(16);
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Example at 1080 px with 16 dp = 48 px: (1080 - 96) / 1.99 gives 494 px tall, while
            // the image stretches between the 16 dp margins.
            marginLayoutParams.height = (int) ((ApplicationController.getInstance().getScreenShortSide() - ListUtils.dpToPx(16) * 2) / 1.99);
            image.setLayoutParams(marginLayoutParams);
            itemView.setLayoutParams(layoutParams);

            BannerModel bannerModel = (BannerModel) data;
            Glide.with(image).load(bannerModel.getImgUrl()).transition(DrawableTransitionOptions.withCrossFade(100)).into(image);

            contentText.setVisibility(View.GONE);
        } else {
            // The width set here is replaced two lines later, so the card ends up the full short
            // side wide, with an image height of width / 1.66.
            layoutParams.width = ApplicationController.getInstance().getScreenShortSide() - ListUtils.dpToPx(16) * 2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            marginLayoutParams.width = layoutParams.width;

            layoutParams.width = ApplicationController.getInstance().getScreenShortSide();
            marginLayoutParams.width = layoutParams.width;
            marginLayoutParams.height = (int) (marginLayoutParams.width / 1.66);

            image.setLayoutParams(marginLayoutParams);
            itemView.setLayoutParams(layoutParams);

            // Any object that is not one of the two model types above must be a Content, or this
            // cast throws ClassCastException.
            Content content = (Content) data;
            Glide.with(image).load(content.getImage()).transition(DrawableTransitionOptions.withCrossFade(100)).into(image);

            contentText.setVisibility(View.GONE);
        }
    }


}
