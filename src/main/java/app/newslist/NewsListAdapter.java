/*
 * Binds NewsItem2 entries into recycler rows. The base adapter calls convert for each row, which
 * casts the item and passes it to bindNewsItem. bindNewsItem sets the title, time, description,
 * category and cover thumbnail, skipping any view the row layout lacks. The time and description
 * views are made visible every time.
 */
package app.newslist;

import android.content.Context;
import android.widget.ImageView;

import app.category.TimeAgoFormatter;
import app.image2.ImageBusiness;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import newsmodel.NewsItem2;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter {

    /**
     * Stored but unused by binding, which reads the inherited mContext.
     */
    private Context context;

    public NewsListAdapter(Context context, int layoutResource, List items) {
        super(layoutResource, items);
        this.context = context;
    }

    protected void bindNewsItem(DetailViewHolder holder, NewsItem2 item) {
        if (item != null) {
            // Gán title
            if (holder.findView(R.id.tv_title) != null) {
                holder.setText(R.id.tv_title, item.getTitle());
            }

            // Thời gian
            if (holder.findView(R.id.tv_datetime) != null) {
                holder.setVisible(R.id.tv_datetime, true);
                // A positive timestamp is shown as relative time. A time of 0 or less falls back
                // to the item's HTML date string, rendered with Html.fromHtml.
                if (item.getTime() > 0) {
                    holder.setText(R.id.tv_datetime, TimeAgoFormatter.formatTimeAgo(mContext, item.getTime()));
                } else {
                    holder.setText(R.id.tv_datetime, android.text.Html.fromHtml(item.getDateHtml()));
                }
            }

            // Mô tả
            if (holder.findView(R.id.tv_desc) != null) {
                holder.setVisible(R.id.tv_desc, true);
                holder.setText(R.id.tv_desc, item.getDescription());
            }
            // Category (nếu có)
            if (holder.findView(R.id.tv_category) != null) {
                holder.setText(R.id.tv_category, item.getCategory());
            }

            // Gán ảnh bìa
            if (holder.findView(R.id.iv_cover) != null) {
                // This adapter loads covers as home thumbnails, unlike the banner loaders in the
                // category adapter.
                ImageBusiness.displayHomeThumb(item.getImage(), (ImageView) holder.findView(R.id.iv_cover));
            }
        }
    }

    @Override
    protected void convert(DetailViewHolder holder, Object o) {
        // A non-NewsItem2 item throws ClassCastException here; nothing in this adapter catches it.
        bindNewsItem(holder, (NewsItem2) o);
    }
}
