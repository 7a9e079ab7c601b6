/*
 * Binds a section's main data list into standard news rows, and layoutMode picks one of two
 * presentations. Mode 1 shows up to three lines of summary, hides the category and option views,
 * and routes row taps to onResult. Any other mode puts a relative publication time in the category
 * slot, shows an option button that reports onCancel, and routes row taps to onStart. Entries that
 * are not Articles get the empty layout.
 */
package app.newsfeed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.callback2.DebouncedClickListener;
import app.category.TimeAgoFormatter;
import app.home.model.Article;
import app.home.model.HomeTiinModel;
import app.image2.ImageBusiness;
import app.result.GameListener;

public class LatestNewsAdapter extends RecyclerView.Adapter {

    private HomeTiinModel section;
    private Context context;
    private GameListener listener;
    private final int itemType = 2;
    private final int emptyType = 0;
    /**
     * Only the value 1 is tested. NewsDetailAdapter passes 1 for its padded section and 11 for its
     * latest section, so 11 takes the else branch.
     */
    private int layoutMode;

    public LatestNewsAdapter(HomeTiinModel section, Context context, GameListener listener, int layoutMode) {
        this.section = section;
        this.context = context;
        this.listener = listener;
        this.layoutMode = layoutMode;
    }

    /**
     * Returns null on any exception, such as a bad index or a non-Article entry. getItemViewType
     * maps that null to emptyType.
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
        // Every entry in getData counts, including non-Article ones, which are rendered with the
        // empty layout.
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
            hd.setText(R.id.tv_title, article.getTitle());
        }

        // layoutMode is fixed for the adapter's lifetime, so every row in one list takes the same
        // branch.
        if (layoutMode == 1) {
            if (hd.getView(R.id.tv_desc) != null) {
                TextView tvDesc = (TextView) hd.getView(R.id.tv_desc);
                tvDesc.setVisibility(View.VISIBLE);
                // The summary is capped at three lines, so long summaries do not stretch the row.
                tvDesc.setMaxLines(3);
                tvDesc.setText(article.getShapo());

            }
            if (hd.getView(R.id.tv_category) != null) {
                // In mode 1 the category slot stays hidden, since the time is shown only in the
                // other mode.
                hd.setVisible(R.id.tv_category, false);
            }

            if (hd.getView(R.id.button_option) != null) {
                hd.setVisible(R.id.button_option, false);
            }
            // A plain listener on the whole row, not debounced like the option button. In this
            // mode the tap is reported through onResult instead of onStart.
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResult(article);
                }
            });
        } else {
            if (hd.getView(R.id.tv_category) != null) {
                // The category view is reused as a time label. It is recoloured and filled with
                // TimeAgoFormatter's relative text for the publication date.
                TextView txtTime = (TextView) hd.getView(R.id.tv_category);
                txtTime.setTextColor(context.getResources().getColor(R.color.v5_text_2));
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(TimeAgoFormatter.formatTimeAgo(context, article.getDatePub()));
            }
            if (hd.getView(R.id.button_option) != null) {
                // The option button is shown and wired only in this branch. Its debounced tap
                // reports onCancel.
                hd.setVisible(R.id.button_option, true);
                hd.setOnClickListener(R.id.button_option, new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        listener.onCancel(article);
                    }
                });
            }

            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside mode 1, a row tap opens the article through onStart.
                    listener.onStart(article);
                }
            });
        }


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
                // Both view types fall through to the single DetailViewHolder creation below. Only
                // the inflated layout differs.
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_normal_tiin, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.holder_tiin_empty, parent, false);
                break;
        }
        return new DetailViewHolder(itemView);
    }
}
