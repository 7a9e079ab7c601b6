/*
 * Fills news rows for a recycler list: the base adapter calls convert for each row, which casts
 * the item to NewsItem2 and passes it to bindNews. bindNews sets only the views the row layout
 * actually has, so one method serves layouts with different mixes of title, time, description,
 * category, cover and option button. Row clicks and option-button clicks are forwarded to the
 * listener given at construction.
 */
package app.newsdetails;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import app.image2.ImageBusiness;
import app.category.TimeAgoFormatter;

import newsmodel.NewsItem2;
import ff.OnLoadMoreListener;

import java.util.List;

public class NewsItemAdapter extends BaseRecyclerAdapter {

    private OnLoadMoreListener listener;
    private Context context;

    public NewsItemAdapter(Context context, int layoutResourceId, List data,
                           OnLoadMoreListener listener) {
        super(layoutResourceId, data);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Any exception thrown while binding is caught and ignored, so a failure part-way leaves the
     * later views of that row unbound and its click handlers unset; a null news leaves the row
     * untouched.
     */
    protected void bindNews(DetailViewHolder holder,
                            final NewsItem2 news) {
        if(news!=null){
            try{
                if(holder.getView(R.id.tv_title)!=null){
                    holder.setText(R.id.tv_title,
                            news.getTitle());
                }
                if(holder.getView(R.id.tv_datetime)!=null){
                    holder.setVisible(R.id.tv_datetime,
                            true);
                    // A positive timestamp is shown as a relative time; otherwise the raw publish
                    // date is parsed as HTML, with null or empty giving empty text. For example,
                    // timestamp 0 with no publish date shows nothing.
                    if(news.getTimestamp()>0L) {
                        holder.setText(R.id.tv_datetime,
                                TimeAgoFormatter.formatTimeAgo(mContext, news.getTimestamp()));
                    }
                    else {
                        holder.setText(R.id.tv_datetime, Html.fromHtml(TextUtils.isEmpty(news.getDatePub()) ? "" : news.getDatePub()));
                    }
                }
                if(holder.getView(R.id.tv_desc)!=null){
                    holder.setVisible(R.id.tv_desc,
                            true);
                    holder.setText(R.id.tv_desc,
                            news.getDescription());
                }
                if(holder.getView(R.id.tv_category)!=null){
                    // Falls back to the default category name when the item's own name is null or
                    // empty.
                    holder.setText(R.id.tv_category, TextUtils.isEmpty(news.getCategoryName()) ? news.getDefaultCategoryName() : news.getCategoryName());
                }
                if(holder.getView(R.id.iv_cover)!=null){
                    ImageBusiness.displayHomeThumb(news.getImage(),
                            (ImageView) holder
                                    .getView(R.id.iv_cover));
                }
                if(holder.getView(R.id.button_option)!=null){
                    holder.setOnClickListener(R.id.button_option,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener is checked each time the option button is
                                    // clicked, so a null listener makes the button do nothing.
                                    if(listener
                                            !=null){
                                        listener.onOptionClick(news);
                                    }
                                }
                            });
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(news);
                    }
                });
            }
           catch (Exception ex){

           }
        }
    }

    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        bindNews(holder,
                (NewsItem2) item);
    }
}
