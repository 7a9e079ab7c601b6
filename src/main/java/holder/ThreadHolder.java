/*
 * Chat-thread row holder whose constructor caches the activity, its application and resources,
 * then finds each view of the thread row: avatar and avatar text, name, last message, time, unread
 * count, status, checkbox and its layout, and the video, song, pin and setting icons plus a media
 * box title.
 */
package holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

public class ThreadHolder extends RecyclerHolder
{

    private BaseSlidingFragmentActivity activity;
    private ApplicationController app;
    private Resources resources;
    private ImageView watchVideo;
    private TextView lastTime;
    private TextView name;
    private EllipsisTextView lastContent;
    private CircleImageView avatar;
    private View avatarGroup;
    private TextView avatarText;
    private TextView unreadCount;
    private ImageView checkbox;
    private View checkboxLayout;
    private ImageView songIcon;
    private ImageView lastStatus;
    private View firstItem;
    private View lastItem;
    private TextView holderType;
    private ImageView pinIcon;
    private ImageView settingIcon;
    private TextView mediaBoxTitle;

    public ThreadHolder(View itemView, BaseSlidingFragmentActivity activity) {
        super(itemView);
        this.activity = activity;
        // The activity's Application is cast to ApplicationController, so the holder only works in
        // an app whose application class is that type; otherwise the constructor throws.
        app = (ApplicationController) activity.getApplication();
        resources = activity.getResources();
        // These casts need the row layout to declare each id with a matching view class; a
        // different class throws ClassCastException.
        avatar = (CircleImageView) itemView.findViewById(R.id.thread_avatar);
        avatarGroup = itemView.findViewById(R.id.rlAvatarGroup);
        // The avatar group is hidden as soon as the row is built, so a new holder starts with only
        // the single avatar area showing.
        avatarGroup.setVisibility(View.GONE);
        lastStatus = (ImageView) itemView.findViewById(R.id.thread_last_status);
        holderType = (TextView) itemView.findViewById(R.id.thread_holder_type);
        avatarText = (TextView) itemView.findViewById(R.id.contact_avatar_text);
        name = (TextView) itemView.findViewById(R.id.thread_name);
        unreadCount = (TextView) itemView.findViewById(R.id.thread_number_unread);
        songIcon = (ImageView) itemView.findViewById(R.id.thread_song_ic);
        lastContent = (EllipsisTextView) itemView.findViewById(R.id.thread_last_content);
        lastTime = (TextView) itemView.findViewById(R.id.thread_last_time);
        checkbox = (ImageView) itemView.findViewById(R.id.holder_checkbox);
        checkboxLayout = itemView.findViewById(R.id.holder_checkbox_layout);
        watchVideo = (ImageView) itemView.findViewById(R.id.thread_watch_video);
        pinIcon = (ImageView) itemView.findViewById(R.id.ivIconPin);
        firstItem = itemView.findViewById(R.id.viewFirstItem);
        lastItem = itemView.findViewById(R.id.viewLastItem);
        settingIcon = (ImageView) itemView.findViewById(R.id.ivSetting);
        mediaBoxTitle = (TextView) itemView.findViewById(R.id.tvTitleMediaBox);
    }

    @Override
    public void bind(Object item) {
        // binding is not supported for this holder and always throws
        android.support.v4.media.a_2.a(item);
        throw null;
    }
}
