/*
 * Renders one stranger music room as a pair: the poster on the left and, on the right, a partner
 * slot whose content depends on the room state. The constructor looks up the views once, sets the
 * avatar container to the caller's width and installs click handlers. The handlers read the
 * current room only when a click happens. bind stores the room and calls bindDetail. bindDetail
 * fills in the poster, picks a default cover and then branches on the state value to show a
 * waiting slot, the accepted partner or a room message. Three of those branches share
 * updateMusicTitle.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

import app.image.ImageCacheManager;
import app.callback2.OnMusicInteractionListener;

public class MusicPairHolder extends RecyclerHolder {
    private static final String TAG = "u";
    private ApplicationController app;
    /**
     * The room from the most recent bind. The bind helpers read it, and the click handlers read it
     * at click time, so a recycled row always reports its current room.
     */
    private StrangerMusicRoom info;
    private Resources resources;
    private OnMusicInteractionListener listener;

    private int avatarWidth;
    private Typeface typefaceWaiting;
    private Typeface typefaceActive;

    private AppCompatTextView nameOne;
    private RoundedImageView avatarOne;

    private AppCompatTextView nameTwo;
    private AppCompatImageView genderOne;
    private AppCompatImageView genderTwo;

    private AppCompatImageView musicIcon;
    private RoundedImageView avatarTwo;
    private AppCompatTextView musicTitle;

    public MusicPairHolder(View convertView, Context context, OnMusicInteractionListener listener, Typeface typefaceWaiting, Typeface typefaceActive, int avatarWidth) {
        super(convertView);
        resources = context.getResources();
        app = (ApplicationController) context.getApplicationContext();
        this.listener = listener;
        this.typefaceWaiting = typefaceWaiting;
        this.typefaceActive = typefaceActive;
        this.avatarWidth = avatarWidth;

        nameOne = convertView.findViewById(R.id.tvNameOne);
        avatarOne = convertView.findViewById(R.id.ivAvatarOne);
        nameTwo = convertView.findViewById(R.id.tvNameTwo);
        genderOne = convertView.findViewById(R.id.ivGenOne);
        genderTwo = convertView.findViewById(R.id.ivGenTwo);
        musicIcon = convertView.findViewById(R.id.icMusic);
        avatarTwo = convertView.findViewById(R.id.ivAvatarTwo);
        musicTitle = convertView.findViewById(R.id.tvMusicTitle);

        ConstraintLayout mConstraintLayoutAvatar = convertView.findViewById(R.id.constraintLayoutAvatar);
        // This changes the width on the container's own LayoutParams object. For example, passing
        // 120 gives every row built this way an avatar container 120 px wide.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mConstraintLayoutAvatar.getLayoutParams();
        params.width = avatarWidth;
        // The handlers are registered once per holder rather than on each bind, because they look
        // up info when the click happens.
        setClickListeners();
        Logger.logInfo("debug", "create View Holder");
    }

    private void bindDetail() {
        AvatarBusiness mAvatarBusiness = app.getGroupFacade();

        // posterAvatar
        nameOne.setVisibility(View.VISIBLE);
        nameOne.setText(info.getPosterName());
        setGenderIcon(genderOne, info.getPosterGender());
        long timeStartDraw = System.currentTimeMillis();

        // Every branch below overwrites this starting value. The poster's own room gets the cancel
        // icon, a mode 3 room gets the confide waiting cover, and any other room gets the music
        // waiting cover. Only the state 5 and 15 branches use the result.
        int defaultCoverRes = R.drawable.ic_stranger_music_wait_v2;
        // This compares the signed-in account's jid with the poster's jid to detect the user's own
        // room.
        if (app.getAccountBusiness().getJidNumber().equals(info.getPosterJid())) {
            defaultCoverRes = R.drawable.ic_stranger_music_cancel;
        } else {
            if (info.getRoomMode() == 3) {
                defaultCoverRes = R.drawable.ic_stranger_confide_wait_v2;
            } else {
                defaultCoverRes = R.drawable.ic_stranger_music_wait_v2;
            }
        }

        // A star poster gets the star icon and an official-thread avatar. Other posters get the
        // music icon image and a contact avatar built from jid, name and last avatar. The non-star
        // path leaves the icon's visibility to updateMusicTitle or to an earlier bind.
        if (info.isPosterStar()) {
            musicIcon.setVisibility(View.VISIBLE);
            musicIcon.setImageResource(R.drawable.ic_room_star);
            // getWidth returns 0 until the view has been laid out, so the first bind of a fresh
            // row passes 0 here.
            mAvatarBusiness.setOfficialThreadAvatar(avatarOne, info.getPosterLastAvatar(),
                    avatarOne.getWidth());
        } else {
            musicIcon.setImageResource(R.drawable.ic_music_item_stranger);
            mAvatarBusiness.setContactAvatar(avatarOne, null, null, info.getPosterJid(), info.getPosterName(),
                    info.getPosterLastAvatar(), avatarOne.getWidth());
        }

        // Both timing logs measure from timeStartDraw. This one covers only the poster half, and
        // the final one covers the whole bind.
        Logger.logVerbose(TAG, "drawHolderDetail poster avatar take: " + (System.currentTimeMillis() - timeStartDraw));
        //partner avatar
        if (info.getState() == 5) {
            nameTwo.setText(resources.getString(R.string.awaiting_pairing));
            nameTwo.setVisibility(View.VISIBLE);
            nameTwo.setTypeface(typefaceWaiting);
            nameTwo.setTextColor(ContextCompat.getColor(app, R.color.v5_text_2));
            genderTwo.setVisibility(View.GONE);

            updateMusicTitle();
            mAvatarBusiness.setMusicCover(avatarTwo, defaultCoverRes);

        } else if (info.getState() == 10) {
            nameTwo.setText(info.getAcceptorName());
            nameTwo.setTypeface(typefaceActive);
            nameTwo.setTextColor(ContextCompat.getColor(app, R.color.v5_text));
            genderTwo.setVisibility(View.VISIBLE);
            setGenderIcon(genderTwo, info.getAcceptorGender());

            updateMusicTitle();
            mAvatarBusiness.setContactAvatar(avatarTwo, null, null, info.getAcceptorJid(), info.getAcceptorName(),
                    info.getAcceptorLastAvatar(), avatarTwo.getWidth());
            nameTwo.setVisibility(View.VISIBLE);

        } else if (info.getState() == 15) {
            nameTwo.setText(resources.getString(R.string.awaiting_pairing));
            nameTwo.setVisibility(View.VISIBLE);
            nameTwo.setTypeface(typefaceWaiting);
            nameTwo.setTextColor(ContextCompat.getColor(app, R.color.v5_text_2));
            genderTwo.setVisibility(View.GONE);

            updateMusicTitle();
            ImageCacheManager.setImageAlpha(avatarOne, 1.0F);
            ImageCacheManager.setImageAlpha(avatarTwo, 1.0F);
            mAvatarBusiness.setMusicCover(avatarTwo, defaultCoverRes);

        } else {
            nameTwo.setVisibility(View.GONE);
            genderTwo.setVisibility(View.GONE);
            Glide.with(app).clear(avatarTwo);
            mAvatarBusiness.setMusicCover(avatarTwo, R.drawable.ic_stranger_music_star_wait);
            musicTitle.setText(info.getMessageByLanguage(app.getAccountBusiness().getCurrentLanguage()));
        }
        Logger.logVerbose(TAG, "drawHolderDetail total take: " + (System.currentTimeMillis() - timeStartDraw));
    }

    /**
     * In mode 3 the title shows the room status and the music icon is hidden. In other modes it
     * shows song and singer with the icon, or an empty title with the icon hidden when there is no
     * song.
     */
    private void updateMusicTitle() {
        musicTitle.setVisibility(View.VISIBLE);
        if (info.getRoomMode() == 3) {
            musicIcon.setVisibility(View.GONE);
            musicTitle.setText(info.getStatus());
        } else {
            if (info.getSong() != null) {
                musicIcon.setVisibility(View.VISIBLE);
                musicTitle.setText(info.getSong().getSongAndSinger());
            } else {
                musicIcon.setVisibility(View.GONE);
                musicTitle.setText("");
            }
        }
    }

    /**
     * Only gender 1 gets the boy icon. Any other value, including 0, gets the girl icon.
     */
    private void setGenderIcon(AppCompatImageView imageView, int gender) {
        if (gender == 1) {
            imageView.setImageResource(R.drawable.ic_boy_v5);
        } else {
            imageView.setImageResource(R.drawable.ic_girl_v5);
        }
    }

    private void setClickListeners() {
        avatarOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPosterClick(info);
            }
        });
        avatarTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 10 and 20 open the partner and state 5 opens the waiting room. Everything
                // else, including 15, goes to the room handler. bindDetail has no branch for 20,
                // so such a room is drawn like the fallback state.
                if (info.getState() == 10 || info.getState() == 20) {
                    listener.onPartnerClick(info);
                } else if (info.getState() == 5) {
                    listener.onWaitingRoomClick(info);
                } else {
                    listener.onRoomClick(info);
                }
            }
        });
    }

    @Override
    public void bind(Object object) {
        // Any object that is not a StrangerMusicRoom throws ClassCastException here.
        info = (StrangerMusicRoom) object;
        bindDetail();
    }
}
