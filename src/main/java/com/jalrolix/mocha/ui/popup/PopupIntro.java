/*
 * Shows a full-screen, cancelable dialog built from a PopupIntroContent: a title, a looping pager
 * of item pages with a dot indicator, and one or two action buttons. The constructor stores the
 * content and onCreate reads it, so the content is in place before any view is built. onCreate
 * inflates the layout, binds the annotated fields through ButterKnife, then fills the pager, texts
 * and indicator. A tap on the close icon or either button ends in dismiss(). Each button first
 * opens its own deep link URL through DeepLinkRouter or, when that URL is empty, calls the
 * optional PopupIntroListener.
 */
package com.jalrolix.mocha.ui.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.rd.PageIndicatorView;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.helper.DeepLinkRouter;
import com.jalrolix.mocha.ui.roundview.RoundRelativeLayout;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.annotation.NonNull;

import model.PopupIntroContent;
import model.PopupIntroItem;

public class PopupIntro extends Dialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.vpContent)
    LoopingViewPager vpContent;
    @BindView(R.id.indicator)
    PageIndicatorView indicator;
    @BindView(R.id.rlContent)
    RoundRelativeLayout rlContent;
    @BindView(R.id.btnDeeplink)
    RoundTextView btnDeeplink;
    @BindView(R.id.btnDeeplinkNext)
    RoundTextView btnDeeplinkNext;

    private Unbinder unbinder;
    protected ApplicationController app;
    protected BaseSlidingFragmentActivity activity;
    private PopupIntroContent content;
    private IntroPagerAdapter pagerAdapter;
    /**
     * Optional; may stay null, in which case a button with an empty URL only dismisses the dialog.
     */
    PopupIntroListener listener;

    public PopupIntro(BaseSlidingFragmentActivity activity, PopupIntroContent content) {
        super(activity, R.style.DialogFullscreen);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.content = content;
        setCancelable(true);
    }

    public void setListener(PopupIntroListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_intro);
        // Must follow setContentView so the views it looks up by id already exist.
        unbinder = ButterKnife.bind(this);

        // The adapter reads content.getItems() for its pages, so content must already be set,
        // which the constructor guarantees.
        pagerAdapter = new IntroPagerAdapter();
        vpContent.setAdapter(pagerAdapter);

        tvTitle.setText(content.getTitle());
        btnDeeplink.setText(content.getDeeplinkText());
        // TextUtils.isEmpty is true for both null and "", so the second button shows only when it
        // has real text.
        if (TextUtils.isEmpty(content.getDeeplinkNextText())) {
            btnDeeplinkNext.setVisibility(View.GONE);
        } else {
            btnDeeplinkNext.setVisibility(View.VISIBLE);
            btnDeeplinkNext.setText(content.getDeeplinkNextText());
        }
        // Keeps the dot count equal to the page count; with a null item list both are zero.
        indicator.setCount(pagerAdapter.getCount());

        vpContent.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
            @Override
            public void onIndicatorProgress(int i, float v) {
            }

            @Override
            public void onIndicatorPageChange(int i) {
                // The pager reports the page index here, and the dots follow it.
                indicator.setSelection(i);
            }
        });
    }

    @OnClick({R.id.ivClose, R.id.btnDeeplink, R.id.btnDeeplinkNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClose: {
                dismiss();
                break;
            }
            case R.id.btnDeeplink: {
                // The URL wins over the listener: with a URL set the listener is never called.
                // With an empty URL and no listener the tap only closes the dialog.
                if (!TextUtils.isEmpty(content.getDeeplinkUrl())) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, content.getDeeplinkUrl());
                } else if (listener != null) {
                    listener.onDeeplinkClicked();
                }
                dismiss();
                break;
            }
            case R.id.btnDeeplinkNext: {
                if (!TextUtils.isEmpty(content.getDeeplinkNextUrl())) {
                    DeepLinkRouter.getInstance().openDeepLink(activity, content.getDeeplinkNextUrl());
                } else if (listener != null) {
                    listener.onDeeplinkNextClicked();
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * One page per content item; the LoopingViewPager wraps round past either end.
     */
    class IntroPagerAdapter extends PagerAdapter {

        /**
         * Shared by every page and overwritten on each bindView call, so these refer only to the
         * page bound most recently.
         */
        ImageView thumbView;
        TextView firstLineView;

        TextView secondLineView;

        public IntroPagerAdapter() {
        }

        @Override
        public int getCount() {
            // A null item list counts as zero pages instead of failing.
            return content.getItems() == null ? 0 : content.getItems().size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = createView(position, container, getCount());
            bindView(view, position, getCount());
            // The layout is inflated with attachToRoot false, so it must be added here by hand or
            // the page stays invisible.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        protected View createView(int position, ViewGroup container, int baseCount) {
            // Inflating with the application context is enough here; position and baseCount are
            // not used.
            return LayoutInflater.from(app).inflate(R.layout.item_pager_intro, container, false);
        }

        protected void bindView(View view, int position, int baseCount) {
            firstLineView = (TextView) view.findViewById(R.id.tvFirstLine);
            secondLineView = (TextView) view.findViewById(R.id.tvSecondLine);
            thumbView = (ImageView) view.findViewById(R.id.ivThumb);

            // The position indexes straight into the item list, so page 2 shows items.get(2).
            PopupIntroItem introItem = content.getItems().get(position);

            // An empty title hides the first line, while the description is set whether or not it
            // is empty.
            if (TextUtils.isEmpty(introItem.getTitle())) {
                firstLineView.setVisibility(View.GONE);
            } else {
                firstLineView.setVisibility(View.VISIBLE);
                firstLineView.setText(introItem.getTitle());
            }

            secondLineView.setText(introItem.getDescription());
            // An item with no image URL falls back to its default image URL. Both loads show the
            // same colour while loading and on error.
            if (!TextUtils.isEmpty(introItem.getImageUrl())) {
                Glide.with(app)
                        .load(introItem.getImageUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.color.bg_onmedia_content_item)
                                .error(R.color.bg_onmedia_content_item))
                        .into(thumbView);
            } else {
                Glide.with(app)
                        .load(introItem.getDefaultImageUrl())
                        .apply(new RequestOptions()
                                .placeholder(R.color.bg_onmedia_content_item)
                                .error(R.color.bg_onmedia_content_item))
                        .into(thumbView);
            }
        }
    }

    /**
     * Each callback runs only when the matching deep link URL is empty, and the dialog is
     * dismissed right after it.
     */
    public interface PopupIntroListener {
        void onDeeplinkClicked();

        void onDeeplinkNextClicked();
    }
}
