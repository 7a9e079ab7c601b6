/*
 * Shows a suggestion card with the thread's avatar, a cover image, the message text and up to
 * three tappable sticker slots. bindData stores the ChatMessage and calls bindContent, which looks
 * the thread up by id and updates nothing if it is not found. The avatar source is chosen in
 * order: the message's avatar URL, a saved contact matching the thread's display name, a
 * stranger's theme info, then an unknown-number placeholder. Sticker items are parsed from the
 * message when it has no list yet, and each tap on a slot goes to the listener's
 * onSuggestStickerClick. createView must run before bindData so that the view fields are set.
 */
package chat.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import image.ImageLoader;

import app.callback2.AdvertiseData;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StickerItem2;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.util.List;

public class SuggestVoiceStickerHolder extends BaseMessageViewHolder {
    private static final String TAG = SuggestVoiceStickerHolder.class.getSimpleName();

    private ChatMessage mChatMessage;
    private ApplicationController mApplication;
    private AvatarBusiness mAvatarBusiness;
    /**
     * mRes is only assigned in the constructor.
     */
    private Resources mRes;
    /**
     * Avatar size in pixels, from the dimension truncated to int.
     */
    private int mAvatarSize;

    private CircleImageView imgAvatar;
    private TextView tvwContactAvatarText;
    private AspectImageView imgCover;
    private EllipsisTextView tvwContent;
    private View sendStickerLayout;
    private View stickerLayout1;
    private View stickerLayout2;
    private View stickerLayout3;
    private ImageView imgSticker1;
    private ImageView imgSticker2;
    private ImageView imgSticker3;

    /**
     * Takes the application object directly. The avatar helper comes from getGroupFacade(), and
     * the listener stored by setListener is the one that getListener() later returns to the
     * sticker clicks.
     */
    public SuggestVoiceStickerHolder(ApplicationController applicationController, AdvertiseData listener) {
        mApplication = applicationController;
        mRes = mApplication.getResources();
        mAvatarBusiness = mApplication.getGroupFacade();
        this.setContext(applicationController);
        this.setListener(listener);
        mAvatarSize = (int) mApplication.getResources().getDimension(R.dimen.avatar_small_size);
    }

    private void bindContent() {
        // If no thread matches the id, none of the views are touched, so a reused row keeps
        // whatever it showed last.
        ChatThread thread = mApplication.getMessageBusiness().findThreadById(mChatMessage.getThreadId());
        if (thread != null) {
            // A non-empty avatar URL on the message takes precedence over any contact lookup.
            if (!TextUtils.isEmpty(mChatMessage.getAvatarUrl())) {
                mAvatarBusiness.setAvatarByUrl(imgAvatar, tvwContactAvatarText, mChatMessage.getAvatarUrl(),
                        thread.getDisplayName(), thread.getName(), mAvatarSize);
            } else {
                // The thread's display name is looked up as a phone number among saved contacts.
                Contact contact = mApplication.getContactBusiness().getContactFromNumber(thread.getDisplayName());
                if (contact != null) {
                    mAvatarBusiness.setThreadMemberAvatar(imgAvatar, tvwContactAvatarText, contact, mAvatarSize);
                } else {
                    // Music stranger
                    StrangerMusicInfo strangerMusicInfo = thread.getTheme();
                    // Only stranger threads with theme info get the theme's alias as the avatar.
                    // Strangers without it, and non-strangers without a saved contact, get the
                    // placeholder built from the display name.
                    if (thread.isStranger()) {
                        if (strangerMusicInfo != null) {
                            mAvatarBusiness.setContactAvatar(imgAvatar, tvwContactAvatarText, strangerMusicInfo,
                                    strangerMusicInfo.getAlias(), null, null, mAvatarSize);
                        } else {
                            // Unknown number
                            mAvatarBusiness.setUnknownNumberAvatar(imgAvatar, tvwContactAvatarText, thread.getDisplayName(), mAvatarSize);
                        }
                    } else {
                        // Unknown number
                        mAvatarBusiness.setUnknownNumberAvatar(imgAvatar, tvwContactAvatarText, thread.getDisplayName(), mAvatarSize);
                    }
                }
            }

            // The cover image is loaded from the message's extra text, not its content.
            ImageLoader.getInstance(mApplication).displayOnMediaContentDefault(imgCover, mChatMessage.getExtraText());
            // Parsing runs only while the list is null, so a message that already has its list is
            // not parsed again on later binds.
            if (mChatMessage.getStickerItems() == null) {
                mChatMessage.parseStickerItems();
            }
            List<StickerItem2> stickerItemList = mChatMessage.getStickerItems();
            if (stickerItemList != null && !stickerItemList.isEmpty()) {
                // Each of one, two or three items shows that many sticker slots in order and hides
                // the rest. The whole sticker area is shown here and hidden again for larger sizes.
                sendStickerLayout.setVisibility(View.VISIBLE);
                if (stickerItemList.size() == 1) {
                    stickerLayout1.setVisibility(View.VISIBLE);
                    stickerLayout2.setVisibility(View.GONE);
                    stickerLayout3.setVisibility(View.GONE);
                    bindSticker(stickerLayout1, imgSticker1, stickerItemList.get(0));
                } else if (stickerItemList.size() == 2) {
                    stickerLayout1.setVisibility(View.VISIBLE);
                    stickerLayout2.setVisibility(View.VISIBLE);
                    stickerLayout3.setVisibility(View.GONE);
                    bindSticker(stickerLayout1, imgSticker1, stickerItemList.get(0));
                    bindSticker(stickerLayout2, imgSticker2, stickerItemList.get(1));
                } else if (stickerItemList.size() == 3) {
                    stickerLayout1.setVisibility(View.VISIBLE);
                    stickerLayout2.setVisibility(View.VISIBLE);
                    stickerLayout3.setVisibility(View.VISIBLE);
                    bindSticker(stickerLayout1, imgSticker1, stickerItemList.get(0));
                    bindSticker(stickerLayout2, imgSticker2, stickerItemList.get(1));
                    bindSticker(stickerLayout3, imgSticker3, stickerItemList.get(2));
                } else {
                    // khong xu ly cac truong hop lon hon
                    sendStickerLayout.setVisibility(View.GONE);
                    Logger.logInfo(TAG, "size > 3");
                }
            } else { // khong send duoc sticker

                // A null or empty list hides the whole sticker area.
                sendStickerLayout.setVisibility(View.GONE);
            }
            // The content is used as both the text and, through its hashCode, the id, so null
            // content throws NullPointerException here.
            tvwContent.setEmoticon(mApplication, mChatMessage.getContent(), mChatMessage.getContent().hashCode(), mChatMessage.getContent());

        }

    }

    private void bindViews(View v) {
        imgCover = v.findViewById(R.id.img_cover);
        imgAvatar = v.findViewById(R.id.thread_avatar);
        tvwContactAvatarText = v.findViewById(R.id.contact_avatar_text);
        tvwContent = v.findViewById(R.id.tvw_content);
        sendStickerLayout = v.findViewById(R.id.layout_send_sticker);
        stickerLayout1 = v.findViewById(R.id.layout_sticker_1);
        stickerLayout2 = v.findViewById(R.id.layout_sticker_2);
        stickerLayout3 = v.findViewById(R.id.layout_sticker_3);
        imgSticker1 = v.findViewById(R.id.img_sticker_item_1);
        imgSticker2 = v.findViewById(R.id.img_sticker_item_2);
        imgSticker3 = v.findViewById(R.id.img_sticker_item_3);
    }

    private void clearExtras() {

    }

    /**
     * The GIF loads through the base `application` field set by setContext. The click goes on the
     * slot root, so the whole slot is tappable, and each listener holds the sticker it was bound
     * with.
     */
    private void bindSticker(View mLayoutStickerRoot, ImageView mImgSticker, StickerItem2 sticker) {
        ImageLoader.getInstance(application).displayGifSticker(mImgSticker, sticker.getImagePath());
        mLayoutStickerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onSuggestStickerClick(sticker);
            }
        });
    }

    @Override
    public void createView(ViewGroup parent, View convertView, int position, LayoutInflater layoutInflater) {
        View v = layoutInflater.inflate(R.layout.holder_suggest_voice_sticker, parent, false);
        bindViews(v);
        v.setTag(this);
        attachView(v);
    }

    @Override
    public void bindData(Object item) {
        // The item must be a ChatMessage; any other type throws ClassCastException.
        mChatMessage = (ChatMessage) item;
        bindContent();
        clearExtras();
    }
}
