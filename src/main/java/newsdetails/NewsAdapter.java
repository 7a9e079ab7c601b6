/*
 * Binds NewsItem2 entries into rows of a layout given at construction, through the base adapter's
 * convert hook. Each view is looked up and bound only if the layout contains it. That lets one
 * adapter serve layouts lacking some of the title, image, listen button, category, date or dot
 * views. Row taps report the row position to a NewsClickListener, and any exception while binding
 * is logged instead of thrown.
 */
package newsdetails;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.category.NewsUtils;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;
import com.jalrolix.mocha.util.AppLogger;

import listener.NewsClickListener;

import newsmodel.NewsItem2;

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * May be null, in which case taps are not reported.
     */
    private NewsClickListener clickListener;

    /**
     * layoutResId and data go straight to the base adapter; data may be null.
     */
    public NewsAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data, NewsClickListener clickListener) {
        super(layoutResId, data);
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Returns false for every id, so the title dimming in bindNews and in the click handler has no
     * effect in this class.
     */
    public boolean isRead(int newsId) {
        return false;
    }

    /**
     * A null item binds nothing, so the recycled holder keeps whatever it showed before.
     */
    protected void bindNews(final DetailViewHolder holder, final NewsItem2 itemNewsHome) {
        if (itemNewsHome != null) {
            try {
                if (holder.getView(R.id.tvTitle) != null) {
                    NewsUtils.setTitleWithIcon(holder.getView(R.id.tvTitle),
                            itemNewsHome.getTitle(), itemNewsHome.getTitleIcon());
                    if (isRead(itemNewsHome.getId())) {
                        TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                        // withAlpha(120) keeps the title's colors but sets their alpha to 120 of
                        // 255, about 47 percent opacity.
                        tvTitle.setTextColor(tvTitle.getTextColors().withAlpha(120));
                    }
                }
                if (holder.getView(R.id.imvImage) != null) {
                    ImageBusiness.displayHomeThumb(itemNewsHome.getImage(), (ImageView) holder.getView(R.id.imvImage));
                }
                itemNewsHome.hasAudio();
                // btnListen is hidden for every item when the layout has it.
                if (holder.getView(R.id.btnListen) != null) {
                    holder.getView(R.id.btnListen).setVisibility(View.GONE);
                }
                if (holder.getView(R.id.tvCategory) != null) {
                    // The category label wins over the raw category; if both are empty the text
                    // is cleared.
                    if (!TextUtils.isEmpty(itemNewsHome.getCategoryLabel())) {
                        holder.setText(R.id.tvCategory, itemNewsHome.getCategoryLabel());
                    } else if (!TextUtils.isEmpty(itemNewsHome.getCategory())) {
                        holder.setText(R.id.tvCategory, itemNewsHome.getCategory());
                    } else {
                        holder.setText(R.id.tvCategory, "");
                    }
                }
                // The date is parsed as HTML, so markup in it is rendered. The dot is shown only
                // with a date; when the date is empty or tvDate is missing, both views are hidden.
                if (holder.getView(R.id.tvDate) != null && !TextUtils.isEmpty(itemNewsHome.getDate())) {
                    holder.setText(R.id.tvDate, Html.fromHtml(itemNewsHome.getDate()));
                    holder.setVisible(R.id.tvDate, true);
                    if (holder.getView(R.id.imvDot) != null) {
                        holder.setVisible(R.id.imvDot, true);
                    }
                } else {
                    if (holder.getView(R.id.tvDate) != null) {
                        holder.setVisible(R.id.tvDate, false);
                    }
                    if (holder.getView(R.id.imvDot) != null) {
                        holder.setVisible(R.id.imvDot, false);
                    }
                }
                // A new listener is set on every bind, replacing the one left from the holder's
                // previous item.
                if (holder.itemView != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                // The position is read at click time, so it is the holder's
                                // current place in the list rather than its place at bind.
                                // RecyclerView reports NO_POSITION, -1, when the holder has no
                                // valid position.
                                clickListener.onItemPositionChanged(holder.getAdapterPosition());
                            }
                            if (isRead(itemNewsHome.getId())) {
                                TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                                tvTitle.setTextColor(tvTitle.getTextColors().withAlpha(120));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // TAG comes from the base adapter. A failure stops binding at the failing step,
                // and views bound before it keep their new values.
                AppLogger.logErrorWithThrowable(TAG, "Exception", e);
            }
        }
    }

    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        // Every item must be a NewsItem2; this cast sits outside the try block in bindNews, so a
        // wrong type throws here.
        bindNews(holder, (NewsItem2) item);
    }
}
