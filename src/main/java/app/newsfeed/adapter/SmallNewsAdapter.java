/*
 * Binds a section's main data list into compact title-only rows (holder_small_tiin), with the
 * empty layout for entries that are not Articles. Each row shows the iv_dos marker and the title.
 * Option taps go to onCancel and taps on layout_root go to onStart, both through debounced
 * listeners. NewsDetailAdapter uses it for the header-plus-list section.
 */
package app.newsfeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.callback2.DebouncedClickListener;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.result.GameListener;

public class SmallNewsAdapter extends RecyclerView.Adapter {

    private HomeTiinModel section;
    private Context context;
    private GameListener listener;
    private final int itemType = 1;
    private final int emptyType = 0;

    public SmallNewsAdapter(HomeTiinModel section, Context context, GameListener listener) {
        this.section = section;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any exception, such as a bad index or a non-Article entry, yields null, which
     * getItemViewType maps to emptyType.
     */
    public Article getArticle(int position) {
        try {
            return (Article) section.getData().get(position);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Counts all data entries. Non-Article entries still take a row, rendered with the empty
        // layout.
        return section.getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        Article item = getArticle(position);
        return item != null ? itemType : emptyType;
    }

    public void bindItem(DetailViewHolder hd, int position) {
        Article article = getArticle(position);
        if (hd.getView(R.id.iv_dos) != null) {
            // The marker is made visible on every bind, so every compact row carries it.
            hd.setVisible(R.id.iv_dos, true);
        }
        if (hd.getView(R.id.tv_title) != null) {
            hd.setText(R.id.tv_title, article.getTitle());
        }
        if (hd.getView(R.id.button_option) != null) {
            hd.setOnClickListener(R.id.button_option, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The option button passes the bound article to onCancel, debounced against
                    // double taps.
                    listener.onCancel(article);
                }
            });
        }

        // Unlike the optional views above, layout_root is wired without a presence check.
        hd.setOnClickListener(R.id.layout_root, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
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
            case itemType:
                // Only the layout differs between the two types, and both end in the single
                // DetailViewHolder created below.
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_small_tiin, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_tiin_empty, parent, false);
                break;
        }
        return new DetailViewHolder(itemView);
    }
}
