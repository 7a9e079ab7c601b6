/*
 * Home-screen banner row: a horizontal RecyclerView of content cards with snap-to-page paging, a
 * dots indicator, and a timer that moves the cards by itself. bind loads a HomeModel's items and
 * restarts the timer. The attach listener restarts the timer when the row returns to the window
 * and stops it when the row leaves, so at most one message with what 1 is pending. Each timer tick
 * calls scrollToNext, which keeps its direction flag on the HomeModel itself, so a rebound model
 * resumes in the same direction.
 */
package app.ui.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.jalrolix.mocha.v5.widget.RecyclerDotsPager;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.module.tab_home.utils.SpeedyLinearLayoutManager;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.BaseRecyclerAdapter;
import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;
import app.callback2.ClickCallback;
import viewholders.ContentViewHolder;

public class HomeBannerViewHolder extends BaseViewHolder {
    private AppCompatTextView titleText, contentText;
    private DotsIndicator indicator;
    private RecyclerView recyclerView;
    /**
     * Null until the first bind. The timer is only scheduled from bind or from an attach with a
     * non-null model, so scrollToNext never runs before a model is set.
     */
    public HomeModel model;
    private SpeedyLinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    private BaseRecyclerAdapter adapter;
    // Auto-scrolls the banner every 3.5 seconds
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posting again after each scroll keeps the loop running until removeMessages(1) runs
            // on detach or rebind. A model with fewer than two items keeps ticking, but
            // scrollToNext does nothing for it.
            scrollToNext();
            sendEmptyMessageDelayed(1, 3500);
        }
    };

    public HomeBannerViewHolder(Activity activity, View view, RecyclerView.RecycledViewPool poolBanner, ItemClickListener listener) {
        super(view);

        titleText = view.findViewById(R.id.tvTitle);
        contentText = view.findViewById(R.id.tvContent);
        recyclerView = view.findViewById(R.id.rv);
        ListUtils.disableItemAnimator(recyclerView);
        indicator = view.findViewById(R.id.indicator);
        layoutManager = new SpeedyLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        layoutManager.setSpeed(70);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setRecycledViewPool(poolBanner);
        // Every item uses view type 28 and a ContentViewHolder; the pool shared through poolBanner
        // matches holders by this type.
        adapter = new BaseRecyclerAdapter(activity) {
            @Override
            public int getItemViewType(int position) {
                return 28;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((ContentViewHolder) holder, position);
            }

            public void bindHolder(ContentViewHolder holder, int position) {
                holder.bind(getItem(position), true);
            }

            @Override
            public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ContentViewHolder holder = new ContentViewHolder(inflater.inflate(R.layout.item_element_content_home_v3, parent, false), new ClickCallback() {
                    @Override
                    public void onClick(Object o) {
                        // A click reports the tapped item with position 0, wherever it sits in the
                        // list.
                        listener.onItemClick(o, 0);
                    }

                });
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        RecyclerDotsPager.attach(indicator, recyclerView);
        // PagerSnapHelper settles each swipe on one whole card, so the first visible item is the
        // page that scrollToNext steps from.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (model != null) {
                    // Clearing first keeps a repeated attach from leaving two timers queued.
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 3500);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeMessages(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private int getCurrentPosition() {
        // findFirstVisibleItemPosition returns -1 when nothing is laid out; that case is treated
        // as position 0.
        return layoutManager.findFirstVisibleItemPosition() >= 0 ? layoutManager.findFirstVisibleItemPosition() : 0;
    }

    // Moves back and forth through the items, reversing at either end
    private void scrollToNext() {
        // With 0 or 1 items there is no other card to move to.
        if (model.datas.size() < 2) {
            return;
        }
        // With 3 items the positions run 0, 1, 2. Then isReverse turns true and they run 1, 0.
        // Then it turns false and they run 1, 2 again.
        int nextPos;
        if (model.isReverse) {
            if (getCurrentPosition() != 0) {
                nextPos = getCurrentPosition() - 1;
            } else {
                model.isReverse = false;
                nextPos = getCurrentPosition() + 1;
            }
        } else {
            if (getCurrentPosition() == model.datas.size() - 1) {
                model.isReverse = true;
                // From the last index the step back goes to size - 2, so the end card is not shown
                // twice in a row.
                nextPos = model.datas.size() - 2;
            } else {
                nextPos = getCurrentPosition() + 1;
            }
        }
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), nextPos);
    }


    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        model = (HomeModel) o;
        adapter.setItems(model.datas);
        adapter.notifyDataSetChanged();
        // The dots are hidden when there is one card or none.
        indicator.setVisibility(adapter.getItemCount() < 2 ? View.GONE : View.VISIBLE);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3500);
    }

    public interface ItemClickListener {
        void onItemClick(Object data, int pos);
    }
}
