/*
 * RecyclerView adapter showing FeedContent.ImageContent items: each non-null item gets view type 1
 * and a ShareImageOnSocialHolder, which bindHolder fills with the item.
 */
package app.share3;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseRecyclerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.onmedia.FeedContent;
import com.jalrolix.mocha.module.share.holder.ShareImageOnSocialHolder;

public class ShareImageAdapter extends BaseRecyclerAdapter {

    public ShareImageAdapter(Activity act) {
        super(act);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-ImageContent item throws ClassCastException; a null item yields -1 and an
        // EmptyHolder.
        FeedContent.ImageContent feedModel = (FeedContent.ImageContent) getItem(position);
        if (feedModel != null) {
            return 1;
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new ShareImageOnSocialHolder(
                    inflater.inflate(R.layout.holder_share_image_on_social, viewGroup, false), activity);
        }
        return new EmptyHolder(inflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // Only image holders are bound; EmptyHolder rows keep their inflated layout untouched.
        if (holder instanceof ShareImageOnSocialHolder) {
            holder.bind(getItem(position), position);
        }
    }
}
