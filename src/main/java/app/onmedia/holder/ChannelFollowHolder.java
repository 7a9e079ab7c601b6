/*
 * Shows a follow or unfollow tag for a video's channel and reports tag taps to a TagListener
 * together with the bound FeedItem. The greeting text is built once in the constructor from the
 * Video passed there. bind only swaps the tag label according to the bound item's channel follow
 * state.
 */
package app.onmedia.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.androidtagview.TagGroup;

import app.model2.FeedItem;
import app.tag.TagListener;

public class ChannelFollowHolder extends FeedItemHolder {
    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private FeedItem feedItem;
    private TagGroup tagGroup;
    private TagListener listener;
    private TextView sayHi;

    public ChannelFollowHolder(View itemView, BaseSlidingFragmentActivity activity, Video video, TagListener listener) {
        super(itemView);
        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.listener = listener;
        this.tagGroup = itemView.findViewById(R.id.tagFollowChannel);
        this.sayHi = itemView.findViewById(R.id.tvSayHi);
        // With a null video or channel the name stays empty, so the greeting is formatted with an
        // empty string.
        String name = "";
        if (video != null && video.getChannel() != null) {
            name = video.getChannel().getName();
        }
        sayHi.setText(String.format(this.activity.getString(R.string.ls_like_this_channel), name));
        this.tagGroup.setTags(this.activity.getString(R.string.onmedia_follow));
        this.tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(TagGroup.TagView tagView, String tagName) {
                // feedItem is read when the tap happens, so a tap before the first bind passes
                // null.
                if (listener != null && !TextUtils.isEmpty(tagName)) {
                    listener.onFollowChannelClick(feedItem, tagGroup);
                }
            }
        });

    }

    @Override
    public void bind(Object object, int position) {
        if (object instanceof FeedItem) {
            feedItem = (FeedItem) object;
            // feedItem is assigned before this check, so taps report the new item even when the
            // early return leaves the tags as the previous bind set them.
            if (feedItem.getVideo() == null || feedItem.getVideo().getChannel() == null) return;
            boolean isFollow = feedItem.getVideo().getChannel().isFollow();
            String follow = this.activity.getString(R.string.onmedia_follow);
            String unFollow = this.activity.getString(R.string.onmedia_unfollow);
            String tag = isFollow ? unFollow : follow;
            tagGroup.setTags(tag);

        }
    }
}
