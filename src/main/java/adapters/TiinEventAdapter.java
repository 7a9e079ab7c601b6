/*
 * Only convert does work. It skips items that are not Article, then looks up each view by id and
 * fills it only when the view is found. That lets one adapter serve row layouts that lack a title,
 * a cover or a category. The context and the list view are only stored and handed back through the
 * getters.
 */
package adapters;

import android.content.Context;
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

import app.home.model.Article;
import app.image2.ImageBusiness;
import app.result.TiinListView;

/**
 * The rows of a Tiin category page: each Article as cover, title and category, each bound only
 * when the row layout has that view. Paging, empty and failed views come from
 * BaseRecyclerAdapter.
 */
public class TiinEventAdapter extends BaseRecyclerAdapter {
    private final Context context;
    private final TiinListView listView;

    public TiinEventAdapter(Context context, @LayoutRes int layoutResId, @Nullable List data, TiinListView listView) {
        super(layoutResId, data);
        this.context = context;
        this.listView = listView;
    }

    public Context getContext() {
        return context;
    }

    public TiinListView getListView() {
        return listView;
    }

    @Override
    protected void convert(DetailViewHolder holder, Object item) {
        // A non-Article item leaves the row's views untouched.
        if (!(item instanceof Article)) {
            return;
        }
        Article entity = (Article) item;
        TextView tvTitle = holder.getView(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(entity.getTitle());
        }
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // The cover is handed to ImageBusiness.displayHomeThumb with the article's image value.
        if (ivCover != null) {
            ImageBusiness.displayHomeThumb(entity.getImage(), ivCover);
        }
        View category = holder.getView(R.id.tv_category);
        // The instanceof test also covers a missing view and a view with that id that is not a
        // TextView.
        if (category instanceof TextView) {
            String name = entity.getCategory();
            // A null or empty category hides the view. The text is still set, so a recycled row
            // never shows an older name.
            category.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
            ((TextView) category).setText(name);
        }
    }
}
