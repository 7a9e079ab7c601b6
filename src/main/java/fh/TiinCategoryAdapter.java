package fh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;

import app.home.model.Article;
import app.image2.ImageBusiness;
import app.result.ResultListener2;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.module.newdetails.view.BaseRecyclerAdapter;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

import java.util.List;

/**
 * A Tiin article list in the row layout the category chose: cover, title, summary, category and
 * date, each shown when the layout has it. A tap opens the article (onStart2), the hashtag label
 * opens the hashtag's list (onFinish), the option button opens the article's options (onCancel).
 */
public class TiinCategoryAdapter extends BaseRecyclerAdapter {
    protected final Context context;
    protected final int categoryId;
    protected final ResultListener2 listener;

    public TiinCategoryAdapter(Context context, @LayoutRes int layoutResId, List data, int categoryId, ResultListener2 listener) {
        super(layoutResId, data);
        this.context = context;
        this.categoryId = categoryId;
        this.listener = listener;
    }

    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        if (!(item instanceof Article)) return;
        Article article = (Article) item;
        if (holder.getView(R.id.tv_title) != null) holder.setText(R.id.tv_title, article.getTitle());
        if (holder.getView(R.id.tv_desc) != null) holder.setText(R.id.tv_desc, article.getShapo());
        if (holder.getView(R.id.tv_category) != null) {
            boolean hasHashtag = !TextUtils.isEmpty(article.getHasTagName());
            holder.setText(R.id.tv_category, hasHashtag ? article.getHasTagName() : article.getCategory());
            holder.setOnClickListener(R.id.tv_category, v -> {
                if (listener != null && hasHashtag) listener.onFinish(article);
            });
        }
        if (holder.getView(R.id.tv_datetime) != null) {
            // DatePub is in seconds, as the Tiin server sends it
            holder.setText(R.id.tv_datetime, article.getDatePub() > 0 ? TimeHelper.formatDisplayDate(article.getDatePub() * 1000L) : "");
        }
        ImageView cover = holder.getView(R.id.iv_cover);
        if (cover != null) ImageBusiness.displayHomeThumb(article.getImage(), cover);
        View option = holder.getView(R.id.button_option);
        if (option != null) option.setOnClickListener(v -> {
            if (listener != null) listener.onCancel(article);
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onStart2(article);
        });
    }
}
