/*
 * Shows a list of articles from a HomeTiinModel in a RecyclerView, giving each position that holds
 * an Article the large card layout and every other position an empty layout. getItem does the
 * lookup and returns null on any failure, getItemViewType turns that into the layout choice, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder hands each row to bindItem,
 * which fills whatever views that layout contains and sends debounced taps to the GameListener
 * callbacks with the row's article.
 */
package app.newsfeed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;

import app.callback2.DebouncedClickListener;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.image2.ImageBusiness;
import app.result.GameListener;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

public class TiinAdapter extends RecyclerView.Adapter {

    /**
     * LARGE is used for rows that hold an Article and EMPTY for all others; the value alone
     * chooses the layout in onCreateViewHolder.
     */
    private final int VIEW_TYPE_LARGE = 1;
    private final int VIEW_TYPE_OTHER = 2;
    private final int VIEW_TYPE_EMPTY = 0;

    private Context context;
    private HomeTiinModel dataSource;
    private GameListener listener;

    public TiinAdapter(HomeTiinModel dataSource, Context context, GameListener listener) {
        this.dataSource = dataSource;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Any exception gives null, such as an index out of range or an entry that is not an Article
     * (ClassCastException), and getItemViewType relies on that null.
     */
    public Article getItem(int position) {
        try {
            return (Article) dataSource.getData().get(position);
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public int getItemCount() {
        // The count includes entries that are not articles, so they still take a row, drawn with
        // the empty layout.
        return dataSource.getData().size();
    }


    @Override
    public int getItemViewType(int position) {
        if (getItem(position) != null
        ) {
            return VIEW_TYPE_LARGE;
        } else {
            return VIEW_TYPE_EMPTY;
        }

    }

    /**
     * Each block checks findView before binding, so the one method binds only the views that the
     * inflated layout actually contains.
     */
    public void bindItem(DetailViewHolder holder, int position) {

        Article article = getItem(position);

        if (holder.findView(R.id.iv_cover) != null) {
            ImageBusiness.displayWideBanner(article.getImage(), (ImageView) holder.findView(R.id.iv_cover));
        }

        if (holder.findView(R.id.tv_title) != null) {
            holder.setText(R.id.tv_title, article.getTitle());
        }

        // The category view is made visible on every bind, and a tap passes 5, the article's pid
        // and its category to listener.onProgress.
        if (holder.findView(R.id.tv_category) != null) {
            holder.setVisible(R.id.tv_category, true);
            holder.setText(R.id.tv_category, article.getCategory());
            holder.setClickListener(R.id.tv_category, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onProgress(5, article.getPid(), article.getCategory());
                }
            });
        }
        if (holder.findView(R.id.tv_datetime) != null) {
            // Without a tag name the view is hidden, so a recycled holder does not show its
            // earlier text.
            if (!TextUtils.isEmpty(article.getHasTagName())) {
                holder.setVisible(R.id.tv_datetime, true);
                holder.setText(R.id.tv_datetime, article.getHasTagName());
                holder.setClickListener(R.id.tv_datetime, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null) {
                            listener.onFinish(article);
                        }
                    }
                });
            } else {
                holder.setVisible(R.id.tv_datetime, false);
            }
        }

        // The option button reports the article through onCancel, and a tap anywhere on the root
        // layout reports it through onStart.
        if (holder.findView(R.id.button_option) != null) {
            holder.setClickListener(R.id.button_option, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onCancel(article);
                }
            });
        }
        holder.setClickListener(R.id.layout_root, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onStart(article);
            }
        });


    }


    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // VIEW_TYPE_OTHER and any unknown value fall through to the empty layout.
        switch (viewType) {
            case VIEW_TYPE_LARGE:
                view = LayoutInflater.from(context).inflate(R.layout.holder_large_tiin, parent, false); //lấy layout view
                break;
            case VIEW_TYPE_OTHER:
            case VIEW_TYPE_EMPTY:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.holder_tiin_empty, parent, false); //lấy layout view
                break;
        }

        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DetailViewHolder instances.
        bindItem((DetailViewHolder) holder, position);
    }
}
