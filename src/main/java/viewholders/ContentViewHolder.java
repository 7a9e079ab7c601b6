package viewholders;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter2.BaseRecyclerAdapter;
import app.callback2.ClickCallback;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.model.Content;
import com.jalrolix.mocha.model.TabHomeModel;

/**
 * One page of a home content carousel: the content's image, with its name under it except on
 * banners. A tap hands the bound item (a Content, or a TabHomeModel wrapping one) to the callback.
 */
public class ContentViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
    private final ImageView ivCover;
    private final TextView tvTitle;
    private Object data;

    public ContentViewHolder(View itemView, ClickCallback callback) {
        super(itemView);
        ivCover = itemView.findViewById(R.id.iv_cover);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        itemView.setOnClickListener(v -> {
            if (callback != null && data != null) callback.onClick(data);
        });
    }

    public void bind(Object item, boolean banner) {
        data = item;
        Content content = null;
        if (item instanceof Content) {
            content = (Content) item;
        } else if (item instanceof TabHomeModel && ((TabHomeModel) item).getObject() instanceof Content) {
            content = (Content) ((TabHomeModel) item).getObject();
        }
        if (content == null) return;
        if (tvTitle != null) {
            boolean showTitle = !banner && !TextUtils.isEmpty(content.getName());
            tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            if (showTitle) tvTitle.setText(content.getName());
        }
        if (ivCover != null) {
            Glide.with(ivCover).load(content.getImage()).into(ivCover);
        }
    }
}
