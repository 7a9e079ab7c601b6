/*
 * The base adapter is built from a row layout and a data list, and it calls convert once per row
 * with that row's DetailViewHolder. convert ignores anything that is not a NewsItem2 and
 * null-checks every view it looks up. That lets one adapter serve row layouts that hold only some
 * of the four views. The context is stored here only so getContext can return it.
 */
package specialnews;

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
import newsmodel.NewsItem2;

/**
 * The news rows of one source: title, thumbnail, category and date, each bound only when the row
 * layout has that view. Taps are left to the list's item click listener.
 */
public class SpecialNewsAdapter extends BaseRecyclerAdapter {
    /**
     * Kept separately because the base constructor receives only the layout and the data.
     */
    private final Context context;

    public SpecialNewsAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        // Null and foreign items leave the row exactly as the holder already shows it.
        if (!(item instanceof NewsItem2)) {
            return;
        }
        NewsItem2 news = (NewsItem2) item;
        TextView tvTitle = holder.getView(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(news.getTitle());
        }
        ImageView imvImage = holder.getView(R.id.imvImage);
        if (imvImage != null) {
            // Loading and placeholders for the thumbnail are left to
            // ImageBusiness.displayHomeThumb.
            ImageBusiness.displayHomeThumb(news.getImage(), imvImage);
        }
        TextView tvCategory = holder.getView(R.id.tvCategory);
        if (tvCategory != null) {
            // The label is preferred over the raw category name.
            String category = !TextUtils.isEmpty(news.getCategoryLabel()) ? news.getCategoryLabel() : news.getCategory();
            tvCategory.setText(category);
        }
        TextView tvDate = holder.getView(R.id.tvDate);
        if (tvDate != null) {
            // A null or empty date hides the view with GONE, so the row closes the gap instead of
            // leaving blank space.
            boolean hasDate = !TextUtils.isEmpty(news.getDate());
            tvDate.setVisibility(hasDate ? View.VISIBLE : View.GONE);
            if (hasDate) {
                // The date is parsed as HTML, so any markup or entities in it are shown as
                // formatted text.
                tvDate.setText(Html.fromHtml(news.getDate()));
            }
        }
    }
}
