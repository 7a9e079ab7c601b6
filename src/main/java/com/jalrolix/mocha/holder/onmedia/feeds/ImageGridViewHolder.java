/*
 * Lays out a multi-image feed post in a grid chosen by image count: two, three, four, or five and
 * more. More than five also shows layoutMore with a "+N" count. Each bind shows the matching
 * layout and hides the other grids, then loads thumbnails at target sizes stored on the
 * ImageContent entries. It then sets click listeners that report the tapped index.
 * computeImageSize works out each target size once per entry from the screen size and a fixed
 * ratio per slot, and later binds reuse it while it stays nonzero.
 */
package com.jalrolix.mocha.holder.onmedia.feeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.database.model.onmedia.FeedModelOnMedia;
import com.jalrolix.mocha.ui.imageview.SquareImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

public class ImageGridViewHolder extends BaseOnMediaFeedHolder {
    private static final String TAG = "d";

    private ApplicationController appController;
    private ImageProfileBusiness imageManager;

    /**
     * After a bind exactly one of the four grid layouts is VISIBLE; only bindMoreImages sets
     * layoutMore VISIBLE.
     */
    private View layoutDouble, layoutTriple,
            layoutQuadruple, layoutQuintuple,
            layoutMore;

    private SquareImageView doubleFirstImage,doubleSecondImage;
    private ImageView tripleFirstImage, tripleSecondImage, tripleThirdImage;
    private ImageView quadFirstImage,  quadSecondImage, quadThirdImage, quadFourthImage;
    private SquareImageView quintFirstImage, quintSecondImage, quintThirdImage, quintFourthImage, quintFifthImage;
    private TextView moreCountText;

    private FeedModelOnMedia feedModel;
    /**
     * Raw list of the bound post's images; bindMoreImages reads its size for the overflow count.
     */
    private ArrayList listImage;
    /**
     * Pixel offset from margin_more_content_5, subtracted from both screen sides before each image
     * is sized.
     */
    private int imageSpacing;

    public ImageGridViewHolder(View itemView, ApplicationController controller) {
        super(itemView, controller);
        this.appController = controller;
        this.imageManager = appController.getSettingBusiness();
        imageSpacing = appController.getResources().getDimensionPixelOffset(R.dimen.margin_more_content_5);
        layoutDouble = itemView.findViewById(R.id.layout_img_double);
        layoutTriple = itemView.findViewById(R.id.layout_img_triple);
        layoutQuadruple = itemView.findViewById(R.id.layout_img_quadruple);
        layoutQuintuple = itemView.findViewById(R.id.layout_img_quintuple_and_more);
        layoutMore = itemView.findViewById(R.id.layout_img_more);

        doubleFirstImage = itemView.findViewById(R.id.img_double_first);
        doubleSecondImage = itemView.findViewById(R.id.img_double_second);

        tripleFirstImage = itemView.findViewById(R.id.img_triple_first);
        tripleSecondImage = itemView.findViewById(R.id.img_triple_second);
        tripleThirdImage = itemView.findViewById(R.id.img_triple_third);

        quadFirstImage = itemView.findViewById(R.id.img_quadruple_first);
        quadSecondImage = itemView.findViewById(R.id.img_quadruple_second);
        quadThirdImage = itemView.findViewById(R.id.img_quadruple_third);
        quadFourthImage = itemView.findViewById(R.id.img_quadruple_four);

        quintFirstImage = itemView.findViewById(R.id.img_quintuple_first);
        quintSecondImage = itemView.findViewById(R.id.img_quintuple_second);
        quintThirdImage = itemView.findViewById(R.id.img_quintuple_third);
        quintFourthImage = itemView.findViewById(R.id.img_quintuple_four);
        quintFifthImage = itemView.findViewById(R.id.img_quintuple_five);

        moreCountText = itemView.findViewById(R.id.tvw_img_five_more);

    }

    @Override
    public void bind(Object data) {
        long startTime = System.currentTimeMillis();
        // Set before the layout binds, which read it for the image list and target sizes.
        this.feedModel = (FeedModelOnMedia) data;
        bindData(data);
        FeedContent content = feedModel.getFeedContent();
        listImage = content.getListImage();
        // The list must not be null here.
        int size = listImage.size();
        // check if has more image or not
        if (size == 2) {
            bindDoubleImages();
            setDoubleClickListeners();
        } else if (size == 3) {
            bindTripleImages();
            setTripleClickListeners();
        } else if (size == 4) {
            bindQuadImages();
            setQuadClickListeners();
        } else if (size == 5){
            bindQuintImages();
            setQuintClickListeners();
        } else {
            // This branch takes every size other than 2 to 5. bindMoreImages reads indices 0 to 4,
            // so the list must hold at least five images; sizes 0 and 1 would throw
            // IndexOutOfBoundsException.
            bindMoreImages();
        }
        Logger.logVerbose(TAG, "-------OnMedia---------setElement take: " + (System.currentTimeMillis() - startTime) + " url: " + content.getUrl());
    }

    /**
     * Both images get the same square target size, computed with ratio 1 on the first entry and
     * stored there; the second entry's own targets are not set. Example: a 1080 by 1920 screen
     * with 10 pixels of spacing leaves 1070, capped to 360, so both load at 360 by 360.
     */
    private void bindDoubleImages() {
        layoutDouble.setVisibility(View.VISIBLE);
        layoutTriple.setVisibility(View.GONE);
        layoutQuadruple.setVisibility(View.GONE);
        layoutQuintuple.setVisibility(View.GONE);
        FeedContent.ImageContent firstImageContent = feedModel.getFeedContent().getListImage().get(0);
        // A zero width means no size has been stored on this entry yet; once one is set, later
        // binds of the same item skip the computation.
        if (firstImageContent.getWidthTarget() == 0){
            computeImageSize((float) 1, true,
                    imageSpacing, firstImageContent);
        }
        String imageThumb = feedModel.getFeedContent().getListImage().get(0).getThumbUrl(appController);
        imageManager.displayImageResized(doubleFirstImage, imageThumb,
                firstImageContent.getWidthTarget(), firstImageContent.getHeightTarget());
        String imageSecondThumb = feedModel.getFeedContent().getListImage().get(1).getThumbUrl(appController);
        imageManager.displayImageResized(doubleSecondImage, imageSecondThumb,
                firstImageContent.getWidthTarget(), firstImageContent.getHeightTarget());
    }

    /**
     * Listeners are set on every bind, replacing those left by a recycled row. Each one reports
     * its slot index, or does nothing when there is no listener.
     */
    private void setDoubleClickListeners() {
        doubleFirstImage.setOnClickListener(this::onDoubleFirstClicked);
        doubleSecondImage.setOnClickListener(this::onDoubleSecondClicked);
    }

    /**
     * Handlers read feedModel when tapped, so they report the item that is bound at that moment.
     */
    private void onDoubleFirstClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 0);
        }
    }

    private void onDoubleSecondClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 1);
        }
    }

    /**
     * The first image uses ratio 0.33, a tall narrow slot, and the other three share the square
     * size stored on the second entry. Example: with 1910 pixels of long side after spacing, the
     * height caps at 640 and the width rounds 211.2 to 211. The first image then loads at 211 by
     * 640 and the rest at 360 by 360.
     */
    private void bindQuadImages() {
        layoutDouble.setVisibility(View.GONE);
        layoutTriple.setVisibility(View.GONE);
        layoutQuadruple.setVisibility(View.VISIBLE);
        layoutQuintuple.setVisibility(View.GONE);

        FeedContent.ImageContent firstImageContent = feedModel.getFeedContent().getListImage().get(0);
        FeedContent.ImageContent imageContents = feedModel.getFeedContent().getListImage().get(1);
        if (firstImageContent.getWidthTarget() == 0){
            computeImageSize((float) 0.33, true,
                    imageSpacing, firstImageContent);
        }
        if (imageContents.getWidthTarget() == 0){
            computeImageSize((float) 1, true,
                    imageSpacing, imageContents);
        }

        String thumbFirst = feedModel.getFeedContent().getListImage().get(0).getThumbUrl(appController);
        imageManager.displayImageResized(quadFirstImage, thumbFirst,
                firstImageContent.getWidthTarget(), firstImageContent.getHeightTarget());
        String imageSecondThumb = feedModel.getFeedContent().getListImage().get(1).getThumbUrl(appController);
        imageManager.displayImageResized(quadSecondImage, imageSecondThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
        String imageThirdThumb = feedModel.getFeedContent().getListImage().get(2).getThumbUrl(appController);
        imageManager.displayImageResized(quadThirdImage, imageThirdThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
        String imageFourthThumb = feedModel.getFeedContent().getListImage().get(3).getThumbUrl(appController);
        imageManager.displayImageResized(quadFourthImage, imageFourthThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
    }

    /**
     * Slots map to list indices 0 to 3 in the order the handlers report them.
     */
    private void setQuadClickListeners() {
        quadFirstImage.setOnClickListener(this::onQuadFirstClicked);
        quadSecondImage.setOnClickListener(this::onQuadSecondClicked);
        quadThirdImage.setOnClickListener(this::onQuadThirdClicked);
        quadFourthImage.setOnClickListener(this::onQuadFourthClicked);
    }

    private void onQuadFirstClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 0);
        }
    }

    private void onQuadSecondClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 1);
        }
    }

    private void onQuadThirdClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 2);
        }
    }

    private void onQuadFourthClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 3);
        }
    }

    /**
     * All five slots share one square target size, computed with ratio 1 on the first entry.
     * layoutMore is hidden here, so a post with exactly five images does not keep the overlay from
     * a recycled row that had more.
     */
    private void bindQuintImages() {
        layoutDouble.setVisibility(View.GONE);
        layoutTriple.setVisibility(View.GONE);
        layoutQuadruple.setVisibility(View.GONE);
        layoutQuintuple.setVisibility(View.VISIBLE);
        layoutMore.setVisibility(View.GONE);

        FeedContent.ImageContent imageContents = feedModel.getFeedContent().getListImage().get(0);
        if (imageContents.getWidthTarget() == 0){
            computeImageSize((float) 1, true,
                    imageSpacing, imageContents);
        }

        String firstThumb = feedModel.getFeedContent().getListImage().get(0).getThumbUrl(appController);
        imageManager.displayImageResized(quintFirstImage, firstThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());

        String imageSecondThumb = feedModel.getFeedContent().getListImage().get(1).getThumbUrl(appController);
        imageManager.displayImageResized(quintSecondImage, imageSecondThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());

        String imageThirdThumb = feedModel.getFeedContent().getListImage().get(2).getThumbUrl(appController);
        imageManager.displayImageResized(quintThirdImage, imageThirdThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());

        String imageFourthThumb = feedModel.getFeedContent().getListImage().get(3).getThumbUrl(appController);
        imageManager.displayImageResized(quintFourthImage, imageFourthThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());

        String imageFifthThumb = feedModel.getFeedContent().getListImage().get(4).getThumbUrl(appController);
        imageManager.displayImageResized(quintFifthImage, imageFifthThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
    }

    /**
     * bindQuintImages must run first, because it hides layoutMore and the overlay is shown after
     * it. Example: eight images give a moreCount of 3 and the text "+3"; images past the fifth are
     * not displayed.
     */
    private void bindMoreImages() {
        bindQuintImages();
        setQuintClickListeners();
        layoutMore.setVisibility(View.VISIBLE);

        int moreCount = listImage.size() - 5;
        moreCountText.setText("+" + moreCount);

        // A tap on the overlay reports index 4, the same index as the fifth image.
        layoutMore.setOnClickListener(this::onMoreClicked);
    }

    /**
     * The five slots report list indices 0 to 4.
     */
    private void setQuintClickListeners() {
        quintFirstImage.setOnClickListener(this::onQuintFirstClicked);
        quintSecondImage.setOnClickListener(this::onQuintSecondClicked);
        quintThirdImage.setOnClickListener(this::onQuintThirdClicked);
        quintFourthImage.setOnClickListener(this::onQuintFourthClicked);
        quintFifthImage.setOnClickListener(this::onQuintFifthClicked);
    }

    private void onQuintFirstClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 0);
        }
    }

    private void onQuintSecondClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 1);
        }
    }

    private void onQuintThirdClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 2);
        }
    }

    private void onQuintFourthClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 3);
        }
    }

    private void onQuintFifthClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 4);
        }
    }

    private void onMoreClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 4);
        }
    }

    /**
     * The first image uses ratio 0.5, and the second and third share the square size stored on the
     * second entry. Example: a capped height of 640 gives the first image 320 by 640.
     */
    private void bindTripleImages() {
        layoutDouble.setVisibility(View.GONE);
        layoutTriple.setVisibility(View.VISIBLE);
        layoutQuadruple.setVisibility(View.GONE);
        layoutQuintuple.setVisibility(View.GONE);

        FeedContent.ImageContent firstImageContent = feedModel.getFeedContent().getListImage().get(0);
        FeedContent.ImageContent imageContents = feedModel.getFeedContent().getListImage().get(1);
        if (firstImageContent.getWidthTarget() == 0){
            computeImageSize((float) 0.5, true,
                    imageSpacing, firstImageContent);
        }
        if (imageContents.getWidthTarget() == 0){
            computeImageSize((float) 1, true,
                    imageSpacing, imageContents);
        }

        String thumbFirst = feedModel.getFeedContent().getListImage().get(0).getThumbUrl(appController);
        imageManager.displayImageResized(tripleFirstImage, thumbFirst,
                firstImageContent.getWidthTarget(), firstImageContent.getHeightTarget());
        String imageSecondThumb = feedModel.getFeedContent().getListImage().get(1).getThumbUrl(appController);
        imageManager.displayImageResized(tripleSecondImage, imageSecondThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
        String imageThirdThumb = feedModel.getFeedContent().getListImage().get(2).getThumbUrl(appController);
        imageManager.displayImageResized(tripleThirdImage, imageThirdThumb,
                imageContents.getWidthTarget(), imageContents.getHeightTarget());
    }

    /**
     * The three slots report list indices 0 to 2.
     */
    private void setTripleClickListeners() {
        tripleFirstImage.setOnClickListener(this::onTripleFirstClicked);
        tripleSecondImage.setOnClickListener(this::onTripleSecondClicked);
        tripleThirdImage.setOnClickListener(this::onTripleThirdClicked);
    }

    private void onTripleFirstClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 0);
        }
    }

    private void onTripleSecondClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 1);
        }
    }

    private void onTripleThirdClicked(View view) {
        if (getListener() != null) {
            getListener().onItemClicked(feedModel, 2);
        }
    }

    /**
     * Fits a slot of the given width-to-height ratio to the screen and stores the result as the
     * entry's target size. A ratio of 1 or more sets the width to the short side minus spacing,
     * capped at 360 (720 when reduce is false), and divides it by the ratio. A smaller ratio sets
     * the height to the long side minus spacing, capped at 640 (1280), and multiplies it by the
     * ratio. Every caller in this class passes reduce true and the imageSpacing field, so the caps
     * are 360 and 640.
     */
    public void computeImageSize(float ratio, boolean reduce, int imageSpacing, FeedContent.ImageContent imageContent) {
        int screenShortSize = appController.getScreenShortSide();
        int screenLongSize = appController.getScreenLongSide();
        // Spacing comes off before the caps, so it changes the result only when a side is smaller
        // than its cap plus the spacing.
        screenShortSize -= imageSpacing;
        screenLongSize -= imageSpacing;
        int standardWidth = 360;
        int standardHeight = 640;
        if (!reduce) {
            standardWidth = 720;
            standardHeight = 1280;
        }

        int width = 0;
        int height = 0;
        // Example with ratio 2 and a 1070-pixel short side: the width caps at 360 and the height
        // rounds to 180.
        if (ratio >= 1) { //soWide
            width = screenShortSize;
            if (width > standardWidth) {
                width = standardWidth;
            }
            height = Math.round(width / ratio);
        } else {
            // Example with ratio 0.5 and a 1910-pixel long side: the height caps at 640 and the
            // width comes to 320.
            height = screenLongSize;
            if (height > standardHeight) {
                height = standardHeight;
            }
            width = Math.round(height * ratio);
        }
        Logger.logVerbose(TAG, "setWidthHeight: width - " + width + " height - " + height);
        imageContent.setWidthTarget(width);
        imageContent.setHeightTarget(height);
    }
}
