/*
 * Shows a like-or-unlike tag and a share tag for a video and reports taps to a TagListener. bind
 * swaps the first tag between the like and unlike strings from the bound video's like state. The
 * click handler tells the tags apart only by comparing their text with these strings.
 */
package app.onmedia.holder;

import android.text.TextUtils;
import android.view.View;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.androidtagview.TagGroup;

import app.model2.FeedItem;
import app.tag.TagListener;

public class LikeShareHolder extends FeedItemHolder {
    private FeedItem feedItem;
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private TagGroup tagGroup;
    private TagListener listener;

    public LikeShareHolder(View itemView, BaseSlidingFragmentActivity activity, TagListener listener) {
        super(itemView);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.listener = listener;
        tagGroup = itemView.findViewById(R.id.tagLikeVideo);
        String like = this.activity.getString(R.string.ls_like);
        String share = this.activity.getString(R.string.ls_share);
        this.tagGroup.setTags(like, share);
        this.tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagView tagView, String tagName) {
                if (listener != null && !TextUtils.isEmpty(tagName)) {
                    // Both the like and unlike labels go to onLikeClick with the tag group. Any
                    // other non-empty tag, the share tag, calls onShareClick(false).
                    if (tagName.equals(activity.getString(R.string.ls_like))
                        || tagName.equals(activity.getString(R.string.ls_unlike))) {
                        listener.onLikeClick(tagGroup);
                        return;
                    }
                    listener.onShareClick(false);
                }
            }
        });

    }

    @Override
    public void bind(Object object, int position) {
        if (object instanceof FeedItem) {
            feedItem = (FeedItem) object;
            // With no video the tags stay as the constructor or the previous bind left them.
            if (feedItem.getVideo() == null) return;
            boolean isLike = feedItem.getVideo().isLike();
            String like = activity.getString(R.string.ls_like);
            String unlike = activity.getString(R.string.ls_unlike);
            String share = activity.getString(R.string.ls_share);
            String[] tags;
            // A liked video shows unlike first, so the tags become unlike and share; otherwise
            // they are like and share.
            if (isLike) {
                tags = new String[]{unlike, share};
            } else {
                tags = new String[]{like, share};
            }
            tagGroup.setTags(tags);

        }
    }
}
