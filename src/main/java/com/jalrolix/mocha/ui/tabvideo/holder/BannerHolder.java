/*
 * Renders one video-tab banner row: a cover image that opens the banner's deeplink when tapped,
 * and up to two caption buttons that open the deeplinks of the banner's first two sub-items. The
 * constructor inflates the row and installs the cover click handler once. bind then takes the
 * banner out of an ItemData, resizes the content area from the screen size and the banner's aspect
 * ratio, and rebuilds both buttons. The banner field is shared between bind and the cover
 * listener, so a tap acts on the banner bound most recently.
 */
package com.jalrolix.mocha.ui.tabvideo.holder;

import imageloader.ImageLoader;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.DebouncedClickListener;
import app.model3.ItemData;

import butterknife.BindView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.common.utils.ScreenUtils2;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.model.tab_video.VideoBannerItem;
import com.jalrolix.mocha.util.ListUtils;

import java.util.List;

public class BannerHolder extends BaseRecyclerAdapter.BaseViewHolder {

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.btn_left)
    TextView btnLeft;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.layout_content)
    RelativeLayout layoutContent;

    /**
     * Set by each bind and read by resizeContent and by the cover listener, which is created once
     * and so must look the banner up at click time.
     */
    VideoBannerItem banner;
    /**
     * Cast from the Activity passed in, so callers must pass a BaseSlidingFragmentActivity or the
     * constructor throws ClassCastException.
     */
    BaseSlidingFragmentActivity activity;

    public BannerHolder(Activity activity, LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.holder_banner_video_hot, container, false));
        this.activity = (BaseSlidingFragmentActivity) activity;
        // banner is still null here, so this call changes nothing; the real sizing happens in
        // bind.
        resizeContent();
        layoutContent.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Checked at click time because the row may be tapped before any bind, or after a
                // banner without a deeplink was bound.
                if (banner != null && ListUtils.isNotEmpty(banner.getDeeplink())) {
                    DeepLinkRouter.getInstance().openLink(BannerHolder.this.activity, banner.getDeeplink(), "", null);
                }
            }
        });
    }

    /**
     * Sizes the content area so its width is the shorter activity side and its height follows the
     * banner's aspect ratio. For example, a 1080x1920 activity with ratio 2.0 gives 1080 by 540.
     * Any exception is caught and printed, so bind carries on.
     */
    private void resizeContent() {
        if (banner != null) {
            try {
                // Taking the smaller side gives the same width in portrait and landscape.
                float w = Math.min((float) ScreenUtils2.getActivityWidth(activity),
                        (float) ScreenUtils2.getActivityHeight(activity));
                float h = w / banner.getAspectRatio();
                ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
                params.width = (int) w;
                params.height = (int) h;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void bind(Object data, int pos) {
        super.bind(data, pos);
        if (data instanceof ItemData) {
            // The cast assumes every ItemData given to this holder wraps a VideoBannerItem; any
            // other payload throws ClassCastException.
            banner = (VideoBannerItem) ((ItemData) data).getData();
            // Must follow the assignment above, since resizeContent reads banner.
            resizeContent();
            // Both buttons start disabled on every bind, so a recycled holder does not keep the
            // previous banner's clickable state; each branch below re-enables only the buttons it
            // fills.
            btnLeft.setEnabled(false);
            btnRight.setEnabled(false);
            if (banner != null) {
                ImageLoader.displayImage(banner.getItemImage(), ivCover);
                List<VideoBannerItem> listSubItem = banner.getListSubItems();
                if (ListUtils.isNotEmpty(listSubItem)) {
                    // With two or more sub-items, the first goes on the left button and the second
                    // on the right, and any further ones are ignored. A null entry hides its
                    // button.
                    if (listSubItem.size() >= 2) {
                        VideoBannerItem leftItem = listSubItem.get(0);
                        VideoBannerItem rightItem = listSubItem.get(1);
                        if (leftItem == null) {
                            btnLeft.setVisibility(View.INVISIBLE);
                        } else {
                            btnLeft.setEnabled(true);
                            btnLeft.setVisibility(View.VISIBLE);
                            btnLeft.setText(leftItem.getItemTitle());
                            // The listener captures leftItem, so it opens the link of the sub-item
                            // bound now; the next bind replaces the listener.
                            btnLeft.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    if (leftItem != null && ListUtils.isNotEmpty(leftItem.getDeeplink())) {
                                        DeepLinkRouter.getInstance().openLink(activity, leftItem.getDeeplink(), "", null);
                                    }
                                }
                            });
                        }
                        if (rightItem == null) {
                            btnRight.setVisibility(View.INVISIBLE);
                        } else {
                            btnRight.setEnabled(true);
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setText(rightItem.getItemTitle());
                            btnRight.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    if (rightItem != null && ListUtils.isNotEmpty(rightItem.getDeeplink())) {
                                        DeepLinkRouter.getInstance().openLink(activity, rightItem.getDeeplink(), "", null);
                                    }
                                }
                            });
                        }
                    } else {
                        // A single sub-item goes on the right button and the left one is hidden;
                        // for example, a list of one puts that item's title on btnRight.
                        btnLeft.setVisibility(View.INVISIBLE);
                        VideoBannerItem subItem = listSubItem.get(0);
                        if (subItem == null) {
                            btnRight.setVisibility(View.INVISIBLE);
                        } else {
                            btnRight.setEnabled(true);
                            btnRight.setVisibility(View.VISIBLE);
                            btnRight.setText(subItem.getItemTitle());
                            btnRight.setOnClickListener(new DebouncedClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    if (subItem != null && ListUtils.isNotEmpty(subItem.getDeeplink())) {
                                        DeepLinkRouter.getInstance().openLink(activity, subItem.getDeeplink(), "", null);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // With no sub-items both buttons are hidden, leaving only the cover clickable.
                    btnLeft.setVisibility(View.INVISIBLE);
                    btnRight.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
