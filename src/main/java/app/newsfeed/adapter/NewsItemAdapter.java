/*
 * Binds a section's main data list into large featured rows. Each Article gets holder_special_tiin
 * in a CoverViewHolder sized from TabHomeUtils.getCellWidth1, and other entries get the empty
 * layout. A row shows cover, title, category, summary and date, and reports taps through the
 * shared GameListener. A category tap calls onProgress with code 5 and the category id, a date tap
 * calls onFinish, the option button calls onCancel and the row calls onStart.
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
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.callback2.DebouncedClickListener;
import app.category.NewsUtils;
import app.content.TabHomeUtils;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.image2.ImageBusiness;
import app.result.GameListener;

public class NewsItemAdapter extends RecyclerView.Adapter {

    private HomeTiinModel section;
    private Context context;
    private GameListener listener;
    private final int itemType = 2;
    private final int emptyType = 0;

    public NewsItemAdapter(HomeTiinModel section, Context context, GameListener listener) {
        this.section = section;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any exception, such as a bad index or a non-Article entry, becomes null, which selects
     * emptyType in getItemViewType.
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
        // Every data entry counts, including ones shown with the empty layout.
        return section.getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        Article item = getArticle(position);
        return item != null ? itemType : emptyType;
    }

    public void bindItem(DetailViewHolder hd, int position) {
        Article article = getArticle(position);
        if (hd.getView(R.id.iv_cover) != null) {
            ImageBusiness.displayHomeThumb(article.getImage(), (ImageView) hd.getView(R.id.iv_cover));
        }
        if (hd.getView(R.id.tv_title) != null) {
            // The title goes through NewsUtils together with the article type, rather than plain
            // setText.
            NewsUtils.setTitleWithIcon(hd.getView(R.id.tv_title), article.getTitle(), article.getType());
        }

        if (hd.getView(R.id.tv_category) != null) {
            hd.setText(R.id.tv_category, article.getCategory());
            // Tapping the category opens that category's list: code 5 with the article's category
            // id and name.
            hd.setOnClickListener(R.id.tv_category, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onProgress(5, article.getCategoryId(), article.getCategory());
                }
            });
        }

        if (hd.getView(R.id.tv_desc) != null) {
            hd.setText(R.id.tv_desc, article.getShapo());
        }

        if (hd.getView(R.id.tv_datetime) != null) {
            // When the time is empty the view is hidden and its listener cleared, so a recycled
            // cell does not show a previous article's time.
            if (!TextUtils.isEmpty(article.getDatetime())) {
                hd.setVisible(R.id.tv_datetime, true);
                hd.setText(R.id.tv_datetime, article.getDatetime());

                // A date tap reports the article through onFinish, and only when a listener is
                // present.
                hd.setOnClickListener(R.id.tv_datetime, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        if (listener != null)
                            listener.onFinish(article);
                    }
                });
            } else {
                hd.setVisible(R.id.tv_datetime, false);
                hd.setText(R.id.tv_datetime, "");
                // The listener is cleared on the view itself, because the holder helper is only
                // used here to set listeners.
                hd.getView(R.id.tv_datetime).setOnClickListener(null);
            }
        }

        if (hd.getView(R.id.button_option) != null) {
            hd.setOnClickListener(R.id.button_option, new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    listener.onCancel(article);
                }
            });
        }

        // The row listener is a plain, non-debounced click listener, and it is replaced on every
        // bind.
        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_special_tiin, parent, false);
                // CoverViewHolder resizes the cover once at creation, so recycled rows keep that
                // size without recomputing it.
                return new CoverViewHolder(itemView, TabHomeUtils.getCellWidth1());
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_tiin_empty, parent, false);
                return new DetailViewHolder(itemView);
        }

    }
}
