/*
 * Multi-type adapter that maps each row's HomeModel.type to a holder and hands most row actions
 * straight to the HomeActionListener. Grid taps come back through onItemClick and go to the
 * HomeItemListener. That listener also hears about the native ad slot holder when it is bound,
 * attached and recycled. The shared pool must be set before the carousel rows are created, because
 * it is only applied then.
 */
package homelist;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import action.HomeActionListener;
import app.adapter2.BaseRecyclerAdapter;
import app.binding.GameZoneBinding;
import app.binding.ItemElreRexHomeBinding;
import app.binding.PublicChatHomeItemBinding;
import app.binding.TwoHorizontalBinding;
import app.ui.home.ElreRexHolder;
import app.ui.home.HomeFeatureViewHolder;
import app.ui.home.HomeGridHolder;
import app.ui.home.HomeHighlightViewHolder;
import app.ui.home.HomeQuestViewHolder;
import callbacks.HomeItemListener;

import com.jalrolix.mocha.model.DataHome;
import com.jalrolix.mocha.model.home.HomeModel;
import com.jalrolix.mocha.model.home.ItemMoreHome;

/**
 * The home tab's section list. Each HomeModel row is drawn by the holder for its type: the
 * feature grid (app library), the highlight carousels, the quest/announcement header, the two
 * grouped grids, the lucky box, and the native ad slot. Feature taps go to the item listener; the
 * other rows report through the HomeActionListener given at construction.
 */
public class HomeAdapter extends BaseRecyclerAdapter {
    /**
     * Type of any item that is not a HomeModel; like any type without a case, it gets an
     * EmptyHolder.
     */
    private static final int TYPE_EMPTY = -1;

    private final HomeActionListener actionListener;
    /**
     * Optional; while null, grid clicks are dropped and ad slot events are not sent.
     */
    private HomeItemListener itemListener;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public HomeAdapter(Activity activity, HomeActionListener actionListener) {
        super(activity);
        this.actionListener = actionListener;
    }

    public void setItemListener(HomeItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The pool the inner carousels share with the home list.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        // Only carousel lists created after this call use the pool; rows already made keep their
        // own.
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // The model's own type is the view type, so rows with equal types share holders.
        if (item instanceof HomeModel) return ((HomeModel) item).type;
        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HomeModel.TYPE_APP_LIBRARY:
                return new HomeFeatureViewHolder(activity, GameZoneBinding.inflate(inflater, parent, false), this::onItemClick);
            case HomeModel.TYPE_ENTERTAINMENT_HIGHLIGHT:
            // Both carousel types use the same holder around a list built in code, full width and
            // wrapping its height; it takes the shared pool only if one is set at this moment.
            case HomeModel.TYPE_BOX_FLASH_HOST: {
                RecyclerView recyclerView = new RecyclerView(parent.getContext());
                recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (recycledViewPool != null) recyclerView.setRecycledViewPool(recycledViewPool);
                return new HomeHighlightViewHolder(activity, recyclerView, actionListener);
            }
            case HomeModel.TYPE_ANNOUNCEMENT:
                return new HomeQuestViewHolder(PublicChatHomeItemBinding.inflate(inflater, parent, false), actionListener);
            case HomeModel.TYPE_TWO_GROUP_HORIZONTAL:
                return new HomeGridHolder(activity, TwoHorizontalBinding.inflate(inflater, parent, false), this::onItemClick);
            case HomeModel.TYPE_LUCKY_BOX:
                return new ElreRexHolder(ItemElreRexHomeBinding.inflate(inflater, parent, false), actionListener);
            case HomeModel.TYPE_BANNER_ADS:
                return new AdSlotHolder(parent);
            default:
                return new EmptyHolder(inflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(getItem(position), position);
        // The ad slot is reported only after bind, with code 0, so the listener gets a holder
        // already bound to its row.
        if (holder instanceof AdSlotHolder && itemListener != null) {
            itemListener.onAdSlotChanged(0, holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof AdSlotHolder && itemListener != null) {
            // Code 1 on attach and code 4 on recycle (below) are sent only for the ad slot, and
            // only while a listener is set.
            itemListener.onAdSlotChanged(1, holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AdSlotHolder && itemListener != null) {
            itemListener.onAdSlotChanged(4, holder);
        }
    }

    /**
     * A feature icon opens its item; the "more" tile hands over the whole section.
     */
    private void onItemClick(Object data) {
        // With no listener the tap is dropped; a tile that is neither ItemMoreHome nor DataHome is
        // ignored.
        if (itemListener == null) return;
        if (data instanceof ItemMoreHome) {
            itemListener.onItemMoreClick((ItemMoreHome) data);
        } else if (data instanceof DataHome) {
            itemListener.showHomeItemDialog((DataHome) data);
        }
    }

    /**
     * An empty frame with its own view id, into which the home screen loads the native ad.
     */
    static class AdSlotHolder extends BaseViewHolder {
        AdSlotHolder(ViewGroup parent) {
            super(createSlot(parent));
        }

        private static FrameLayout createSlot(ViewGroup parent) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            // generateViewId gives each new slot its own id, so two slots on screen never share
            // one.
            slot.setId(android.view.View.generateViewId());
            slot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return slot;
        }
    }
}
