/*
 * Binds news items to recycler rows, laying out titles, cover images, category and time labels by
 * the view type given at construction. convert casts each row's data to NewsItem2 and passes it to
 * bindNews. bindNews first fills the title and cover through a view-type branch, then the shared
 * category and time labels. A view is only touched when the row layout contains it, so one adapter
 * can serve several layouts.
 */
package news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.halotel.superapp.R;
import app.category.NewsUtils;
import app.category.TimeAgoFormatter;
import app.image2.ImageBusiness;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.CustomImageRatio;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import newsmodel.NewsItem2;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter {

    private boolean compactMode = false;
    private Context context;
    private int viewType;

    public NewsListAdapter(Context context, int layoutResId, List data, int vt) {
        super(layoutResId, data);
        this.context = context;
        this.viewType = vt;
    }

    protected void bindNews(DetailViewHolder holder, NewsItem2 newsItem) {
        if (newsItem == null) return;
        // Type 7 shows a plain title and a poster sized by position. Type 135 shows a plain title,
        // a thumbnail from the image field and a hidden description. Every other type shows the
        // title with its icon and a thumbnail from the image field.
        if (viewType == 7) {
            if (holder.findView(R.id.tv_title) != null)
                holder.setText(R.id.tv_title, newsItem.getTitle());
            if (holder.findView(R.id.iv_cover) != null) {
                if (compactMode == false) {
                    if (holder.findView(R.id.tv_desc) != null) holder.setVisible(R.id.tv_desc, false);
                    CustomImageRatio imageRatio = (CustomImageRatio) holder.findView(R.id.iv_cover);
                    // The ratio is chosen by adapter position: positions 1 and 2 get 0.65625, and
                    // position 0 and every position from 3 get 0.5625.
                    if (holder.getAdapterPosition() == 0) {
                        imageRatio.setRatio(0.5625F);
                    } else if (holder.getAdapterPosition() == 1 || holder.getAdapterPosition() == 2) {
                        imageRatio.setRatio(0.65625F);
                    } else {
                        imageRatio.setRatio(0.5625F);
                    }
                    ImageBusiness.displayPoster(newsItem.getImage(), imageRatio);
                } else {
                    if (holder.findView(R.id.tv_desc) != null) holder.setVisible(R.id.tv_desc, false);
                    // In this branch the cover loads the item's thumbnail field rather than its
                    // image field.
                    ImageBusiness.displayHomeThumb(newsItem.getThumbnail(), (ImageView) holder.findView(R.id.iv_cover));
                }
            }
        }
        else if (viewType == 135) {
            if (holder.findView(R.id.tv_title) != null)
                holder.setText(R.id.tv_title, newsItem.getTitle());
            if (holder.findView(R.id.iv_cover) != null)
                ImageBusiness.displayHomeThumb(newsItem.getImage(), (ImageView) holder.findView(R.id.iv_cover));
            if (holder.findView(R.id.tv_desc) != null) holder.setVisible(R.id.tv_desc, false);
        } else {
            if (holder.findView(R.id.tv_title) != null)
                NewsUtils.setTitleWithIcon(holder.findView(R.id.tv_title), newsItem.getTitle(), newsItem.getTitleIcon());
            if (holder.findView(R.id.iv_cover) != null)
                ImageBusiness.displayHomeThumb(newsItem.getImage(), (ImageView) holder.findView(R.id.iv_cover));
        }
        // tv_category
        if (holder.findView(R.id.tv_category) != null) {
            // The raw category is used when the category name is null or empty.
            String cat = TextUtils.isEmpty(newsItem.getCategoryName()) ? newsItem.getCategory() : newsItem.getCategoryName();
            holder.setText(R.id.tv_category, cat);
        }
        // tv_datetime
        if (holder.findView(R.id.tv_datetime) != null) {
            // A positive timestamp is shown as relative time through the adapter's mContext. A
            // zero or negative timestamp falls back to rendering the item's HTML date text.
            if (newsItem.getTimeStamp() > 0) {
                String timeAgo = TimeAgoFormatter.formatTimeAgo(mContext, newsItem.getTimeStamp());
                holder.setText(R.id.tv_datetime, timeAgo);
            } else {
                holder.setText(R.id.tv_datetime, Html.fromHtml(newsItem.getDateText()));
            }
            holder.setVisible(R.id.tv_datetime, true);
        } else {
            if (holder.findView(R.id.tv_datetime) != null) holder.setVisible(R.id.tv_datetime, false);
        }
    }

    @Override
    protected void convert(DetailViewHolder holder, Object o) {
        // The cast expects every data item to be a NewsItem2. A null item passes the cast and is
        // ignored by bindNews.
        NewsItem2 newsItem = (NewsItem2) o;
        bindNews(holder, newsItem);
    }
}
