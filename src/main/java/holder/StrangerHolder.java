/*
 * Shows one stranger card with the poster's name, age, distance, gender icon and avatar. It also
 * has a status line that holds either the current song or the room's info text. bind stores the
 * room, fills in every view and then attaches a root click handler that sends the room to
 * onPosterClick. Every field is rewritten on each bind, so recycled cards keep no stale values.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.callback2.OnMusicInteractionListener;

public class StrangerHolder extends RecyclerHolder {
    private ApplicationController app;
    private StrangerMusicRoom info;
    private Context context;
    private Resources resources;
    private OnMusicInteractionListener listener;

    private View rootView;
    private RoundedImageView avatarImage;
    private AppCompatImageView musicIcon;
    private AppCompatImageView genderIcon;
    private AppCompatTextView nameText;
    private AppCompatTextView statusText;
    private AppCompatTextView ageText;
    private AppCompatTextView distanceText;

    public StrangerHolder(View convertView, Context context, OnMusicInteractionListener listener) {
        super(convertView);
        this.context = context;
        this.resources = context.getResources();
        this.app = (ApplicationController) context.getApplicationContext();
        this.listener = listener;

        rootView = convertView.findViewById(R.id.rootView);
        avatarImage = convertView.findViewById(R.id.ivAvatar);
        nameText = convertView.findViewById(R.id.tvName);
        statusText = convertView.findViewById(R.id.tvStatus);
        ageText = convertView.findViewById(R.id.tvAge);
        distanceText = convertView.findViewById(R.id.tvDistance);
        genderIcon = convertView.findViewById(R.id.ivGender);
        musicIcon = convertView.findViewById(R.id.icMusic);
    }

    private void bindDetails() {
        AvatarBusiness mAvatarBusiness = app.getGroupFacade();

        // With a song, the status shows song and singer, and its compound drawables are cleared.
        // Without one, it shows the info text with drawables on the left and right. Both branches
        // set the drawables so that recycling between the two cases stays consistent.
        MediaModel currentSong = info.getSong();
        if (currentSong != null) {
            musicIcon.setVisibility(View.VISIBLE);
            statusText.setText(currentSong.getSongAndSinger());
            statusText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            musicIcon.setVisibility(View.GONE);
            statusText.setText(info.getInfo());
            statusText.setCompoundDrawablesWithIntrinsicBounds(2131234392, 0, 2131234393, 0);
        }

        nameText.setText(info.getPosterName());
        // An empty or null age clears the text so a recycled card does not keep the previous age.
        if (TextUtils.isEmpty(info.getAge())) {
            ageText.setText("");
        } else {
            ageText.setText(info.getAge());
        }
        distanceText.setText(info.getDistance());

        // Only gender 1 shows the boy icon. Every other value shows the girl icon.
        if (info.getPosterGender() == 1) {
            genderIcon.setImageResource(R.drawable.ic_boy_v5);
        } else {
            genderIcon.setImageResource(R.drawable.ic_girl_v5);
        }

        // The size comes from a dimension resource, truncated to whole pixels, so it is known
        // before the avatar view has been measured.
        int avatarWidth = (int) resources.getDimension(R.dimen.avatar_small_size);
        mAvatarBusiness.setContactAvatar(avatarImage, null, null, info.getPosterJid(), info.getPosterName(), info.getPosterLastAvatar(), avatarWidth);
    }

    private void setClickListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPosterClick(info);
            }
        });
    }

    @Override
    public void bind(Object object) {
        info = (StrangerMusicRoom) object;
        bindDetails();
        // The handler is set on each bind and reads info at click time.
        setClickListener();
    }
}
