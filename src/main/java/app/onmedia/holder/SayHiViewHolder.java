/*
 * Shows a greeting prompt with four tappable quick-reply tags and turns tag taps into listener
 * calls. The constructor builds the tag texts from string resources, putting the video's channel
 * name into the prompt and the channel tag (empty when the video or its channel is null), and then
 * draws the tags. bind stores a FeedItem and redraws. The item's isVisible, isCommentable and
 * isShowComments flags supply the state for the first three tags. A tap on one of those tags
 * clears its flag and reports the tag through onTagAdded, or shows a warning toast when the flag
 * is already false.
 */
package app.onmedia.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.model.tab_video.Video;
import com.jalrolix.mocha.ui.androidtagview.TagGroup;

import app.model2.FeedItem;
import app.tag.TagListener;

public class SayHiViewHolder extends FeedItemHolder {

    /**
     * Tag texts start empty and are filled by the constructor. refreshTags skips any text that is
     * still empty, and onTagClicked tells tags apart by comparing them with these strings.
     */
    private String greetingVnText = "";
    private String greetingEnText = "";
    private String channelText = "";
    private String enterText = "";

    private TextView sayHiText;
    private TagGroup tagGroup;

    private BaseSlidingFragmentActivity activity;
    private TagListener sayHiListener;
    /**
     * Null until bind receives a FeedItem. While it is null, every tag is added with true and taps
     * are reported without any flag check.
     */
    private FeedItem sayHiItem;

    public SayHiViewHolder(View view, BaseSlidingFragmentActivity activity, Video video, TagListener listener) {
        super(view);

        this.activity = activity;
        this.sayHiListener = listener;

        sayHiText = view.findViewById(R.id.tvSayHi);
        tagGroup = view.findViewById(R.id.tagSayHi);

        greetingVnText = this.activity.getString(R.string.ls_hi_vn);
        greetingEnText = this.activity.getString(R.string.ls_hi_en);
        enterText = this.activity.getString(R.string.ls_hi_enter_text);

        String channelName = video != null && video.getChannel() != null ? video.getChannel().getName() : "";

        sayHiText.setText(String.format(this.activity.getString(R.string.ls_say_hi), channelName));
        channelText = String.format(this.activity.getString(R.string.ls_hi_channel), channelName);

        refreshTags();
    }

    private void refreshTags() {
        ViewGroup group = this.tagGroup;
        if (group != null) {
            // Old tags are removed first, so each refresh shows exactly one set.
            group.removeAllViews();

            if (sayHiItem == null) {
                if (!TextUtils.isEmpty(greetingVnText)) {
                    tagGroup.addTag(greetingVnText, true);
                }

                if (!TextUtils.isEmpty(greetingEnText)) {
                    tagGroup.addTag(greetingEnText, true);
                }

                if (!TextUtils.isEmpty(channelText)) {
                    tagGroup.addTag(channelText, true);
                }

                if (!TextUtils.isEmpty(enterText)) {
                    tagGroup.addTag(enterText, true);
                }

            } else {
                if (!TextUtils.isEmpty(greetingVnText)) {
                    tagGroup.addTag(greetingVnText, sayHiItem.isVisible());
                }

                if (!TextUtils.isEmpty(greetingEnText)) {
                    tagGroup.addTag(greetingEnText, sayHiItem.isCommentable());
                }

                if (!TextUtils.isEmpty(channelText)) {
                    tagGroup.addTag(channelText, sayHiItem.isShowComments());
                }

                if (!TextUtils.isEmpty(enterText)) {
                    tagGroup.addTag(enterText, true);
                }
            }

            // The click handler is registered again on each refresh.
            tagGroup.setOnTagClickListener(this::onTagClicked);
        }
    }

    private void onTagClicked(TagGroup.TagView view, String tag) {
        // Taps are ignored when there is no listener, the tag text is empty, or there is no
        // activity.
        if (sayHiListener == null || TextUtils.isEmpty(tag) || activity == null) {
            return;
        }
        // Texts are compared in order, so if two tag texts are equal the earlier branch handles
        // the tap.
        if (tag.equals(greetingVnText)) {
            // The two greeting tags are disabled before the flag check, so they become disabled
            // even when the tap only brings up the toast. The channel tag, below, is disabled only
            // when its tap is reported.
            view.setDisabled();
            if (sayHiItem != null) {
                if (!sayHiItem.isVisible()) {
                    activity.showToastResAsync(R.string.msg_waning_click_say_hi);
                } else {
                    sayHiItem.setVisible(false);
                    sayHiListener.onTagAdded(tag);
                }
            } else {
                sayHiListener.onTagAdded(tag);
            }

        } else if (tag.equals(greetingEnText)) {
            view.setDisabled();
            if (sayHiItem != null) {
                if (!sayHiItem.isCommentable()) {
                    activity.showToastResAsync(R.string.msg_waning_click_say_hi);
                } else {
                    sayHiItem.setCommentable(false);
                    sayHiListener.onTagAdded(tag);
                }
            } else {
                sayHiListener.onTagAdded(tag);
            }

        } else if (tag.equals(channelText)) {
            if (sayHiItem != null) {
                if (!sayHiItem.isShowComments()) {
                    activity.showToastResAsync(R.string.msg_waning_click_say_hi);
                } else {
                    sayHiItem.setShowComments(false);
                    view.setDisabled();
                    sayHiListener.onTagAdded(tag);
                }
            } else {
                view.setDisabled();
                sayHiListener.onTagAdded(tag);
            }

        } else if (tag.equals(enterText)) {
            // The enter tag never becomes disabled and always calls onAddClicked.
            sayHiListener.onAddClicked();
        }
    }

    @Override
    public void bind(Object object, int position) {
        // Any other object keeps the item bound before, and the tags are redrawn either way.
        if (object instanceof FeedItem) {
            sayHiItem = (FeedItem) object;
        }
        refreshTags();
    }
}
