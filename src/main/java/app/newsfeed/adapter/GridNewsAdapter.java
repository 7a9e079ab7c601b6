/*
 * Fills a strip of video cards from the section's related list, not its main data list. An entry
 * that casts to Article gets the grid card layout, and its holder is built with half the cell
 * width from TabHomeUtils. Any other entry gets the empty layout. Binding loads the thumbnail and
 * title and shows the play icon. Option taps go to onCancel and card taps go to onStart on the
 * GameListener handed down by NewsDetailAdapter.
 */
package app.newsfeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.callback2.DebouncedClickListener;
import app.content.TabHomeUtils;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.image2.ImageBusiness;
import app.result.GameListener;

public class GridNewsAdapter extends RecyclerView.Adapter {

    private HomeTiinModel section;
    private Context context;
    private GameListener listener;
    private final int itemType = 1;
    private final int emptyType = 0;

    public GridNewsAdapter(HomeTiinModel section, Context context, GameListener listener) {
        this.section = section;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any exception yields null, for example an index past the end or an entry that is not an
     * Article. getItemViewType turns that null into the empty type.
     */
    public Article getArticle(int position) {
        try {
            return (Article) section.getRelatedData().get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every related entry, Article or not, so non-Article entries still take a slot and
        // are shown with the empty layout.
        return section.getRelatedData().size();
    }

    @Override
    public int getItemViewType(int position) {
        Article item = getArticle(position);
        return item != null ? itemType : emptyType;
    }

    /**
     * Each optional view is looked up before it is filled, so layouts that lack some of them can
     * share this method.
     */
    public void bindItem(DetailViewHolder hd, int position) {
        Article article = getArticle(position);
        if (hd.getView(R.id.iv_cover) != null) {
            ImageBusiness.displayHomeThumb(article.getImage(), (ImageView) hd.getView(R.id.iv_cover));
        }
        if (hd.getView(R.id.tv_title) != null) {
            hd.setText(R.id.tv_title, article.getTitle());
        }

        if (hd.getView(R.id.iv_play_news) != null) {
            // The play icon is made visible on every bind, so every grid card is shown as playable
            // media.
            hd.setVisible(R.id.iv_play_news, true);
        }


        if (hd.getView(R.id.button_option) != null) {
            hd.setOnClickListener(R.id.button_option, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The option button reports the bound article through onCancel, debounced
                    // against repeated taps.
                    listener.onCancel(article);
                }
            });
        }

        hd.setOnClickListener(R.id.layout_root, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // A tap anywhere on the card root opens the article through onStart.
                listener.onStart(article);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DetailViewHolder) holder, position);
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        switch (viewType) {
            // itemType can serve as a case label because it is a final int with a constant
            // initializer, which makes it a compile-time constant.
            case itemType:
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_grid_tiin, parent, false);
                // Half the cell width is passed to the holder, so two cards fit across one cell
                // width.
                return new DetailViewHolder(itemView, TabHomeUtils.getCellWidthHalf());
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_tiin_empty, parent, false);
                return new DetailViewHolder(itemView);
        }
    }
}
