package newsadapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

import app.image2.ImageBusiness;
import mvp.NewsClickListener;
import newsmodel.NewsItem2;

/**
 * The rows of one news category: cover, title, description, category and date, each bound only
 * when the row layout has that view. A tap on the row goes to markRead with its position; a tap
 * on the options button (when the layout has one) goes to onNewsClick with the item.
 */
public class NewsAdapter extends BaseRecyclerAdapter {
    private final Context context;
    private final int categoryId;
    private NewsClickListener clickListener;

    public NewsAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data, int categoryId,
                       NewsClickListener clickListener) {
        super(layoutResId, data);
        this.context = context;
        this.categoryId = categoryId;
        this.clickListener = clickListener;
    }

    public Context getContext() {
        return context;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setClickListener(NewsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(int mode) {
        setDisplayMode(mode);
    }

    public void showFooterView(View view) {
        showFooter(view);
    }

    public void hideFooterView() {
        hideFooter();
    }

    @Override
    protected void convert(final DetailViewHolder holder, Object item) {
        if (!(item instanceof NewsItem2)) {
            return;
        }
        final NewsItem2 news = (NewsItem2) item;
        TextView tvTitle = holder.getView(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(news.getTitle());
        }
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (ivCover != null) {
            ImageBusiness.displayHomeThumb(news.getImage(), ivCover);
        }
        TextView tvDesc = holder.getView(R.id.tv_desc);
        if (tvDesc != null) {
            tvDesc.setText(news.getDescription());
        }
        TextView tvCategory = holder.getView(R.id.tv_category);
        if (tvCategory != null) {
            // The label is preferred over the raw category name.
            String category = !TextUtils.isEmpty(news.getCategoryLabel()) ? news.getCategoryLabel() : news.getCategory();
            tvCategory.setText(category);
        }
        TextView tvDate = holder.getView(R.id.tv_datetime);
        if (tvDate != null) {
            boolean hasDate = !TextUtils.isEmpty(news.getDate());
            tvDate.setVisibility(hasDate ? View.VISIBLE : View.GONE);
            if (hasDate) {
                tvDate.setText(Html.fromHtml(news.getDate()));
            }
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, so it follows moves made after binding.
            int position = holder.getAdapterPosition() - getHeaderCount();
            if (clickListener != null && position >= 0) {
                clickListener.markRead(position);
            }
        });
        View btnOption = holder.getView(R.id.iv_more);
        if (btnOption != null) {
            btnOption.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onNewsClick(news);
                }
            });
        }
    }
}
