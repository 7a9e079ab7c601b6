/*
 * Shows one hot news item as a title, a category and a cropped image loaded from the item's
 * getImage169 URL. bind stores the item, fills in the views and then attaches a click handler that
 * passes that item to the listener.
 */
package holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;

import app.adapter2.HotNewsAdapter;
import app.image5.ImageUtils;

public class NewsHotHolder extends RecyclerHolder {
    private static final String TAG = UserCardHolder.class.getSimpleName();

    private Context context;

    private HotNewsAdapter.HotNewsListener listener;

    private View holderParent;
    private ImageView imageView;
    private TextView titleText;
    private TextView categoryText;
    private NewsHotModel news;

    public NewsHotHolder(View convertView, Context context, HotNewsAdapter.HotNewsListener listener) {
        super(convertView);
        this.context = context;
        this.listener = listener;

        holderParent = convertView.findViewById(R.id.holder_parent);
        imageView = convertView.findViewById(R.id.imvImage);
        titleText = convertView.findViewById(R.id.tvTitle);
        categoryText = convertView.findViewById(R.id.tvCategory);
    }

    private void bindInfo() {
        titleText.setText(news.getTitle());
        categoryText.setText(news.getCategory());
        ImageUtils.loadCropped(context, news.getImage169(), imageView);
    }

    private void bindClick() {
        // The layout may have no holder_parent view. In that case the row gets no click handler
        // and the text and image still bind.
        if (holderParent != null) {
            // The handler is replaced on every bind. It reads the news field when clicked, so it
            // always reports the latest bound item.
            holderParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNewsClick(news);
                }
            });
        }
    }

    @Override
    public void bind(Object object) {
        news = (NewsHotModel) object;
        bindInfo();
        bindClick();
    }
}
