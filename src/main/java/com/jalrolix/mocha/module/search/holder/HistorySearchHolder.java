/*
 * Renders one search-history entry as a list row and turns taps on its parts into actions. bind
 * sets the title, shows the search icon for keywords and the avatar for entries with an entity,
 * and resets the secondary text and both call buttons to hidden. It then fills the avatar and call
 * controls from the entry's contact, channel or chat thread, chosen by its type. The four click
 * handlers act on the item kept by bind. The two call buttons start calls through the
 * ApplicationController's friend business, while delete and row taps go to the listener when it is
 * a TabLoadView.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.image2.ImageBusiness;

import app.listener.BaseView;
import app.listener.TabLoadView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.search.model.SearchHistory;

import app.adapter2.BaseRecyclerAdapter;

public class HistorySearchHolder extends BaseRecyclerAdapter.BaseViewHolder {
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;

    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;

    @BindView(R.id.tv_avatar)
    TextView tvAvatar;
    @BindView(R.id.icon_delete)
    ImageView ivDelete;
    @BindView(R.id.button_action_video)
    ImageView ivVideoCall;

    @BindView(R.id.button_action_call)
    ImageView ivCall;
    private Activity activity;
    /**
     * Taken from the activity in the constructor; it supplies the contact, group, account and
     * friend services used by bind and the call handlers.
     */
    private ApplicationController app;
    /**
     * Avatar size read once from the search_size_avatar_history dimension; getDimension returns a
     * float, and the cast truncates it to whole pixels.
     */
    private int avatarSize;

    /**
     * Last entry bound. bind sets it to null for any non-SearchHistory object, and then every
     * click handler does nothing.
     */
    private SearchHistory item;
    private BaseView listener;

    public HistorySearchHolder(View itemView, Activity activity, BaseView listener) {
        super(itemView);
        this.listener = listener;
        this.activity = activity;
        app = (ApplicationController) activity.getApplication();
        avatarSize = (int) app.getResources().getDimension(R.dimen.search_size_avatar_history);
    }

    @Override
    public void bind(Object obj, int position) {
        if (obj instanceof SearchHistory) {
            this.item = (SearchHistory) obj;
            tvTitle.setText(item.getDisplayName());
            iconSearch.setVisibility(item.isKeyword() ? View.VISIBLE : View.GONE);
            ivAvatar.setVisibility(item.hasEntity() ? View.VISIBLE : View.GONE);
            // Every optional control is hidden first, so a recycled row never keeps a phone line
            // or buttons from the entry it showed before. The branches below only turn them back
            // on.
            tvAvatar.setVisibility(View.GONE);
            ivVideoCall.setVisibility(View.GONE);
            ivCall.setVisibility(View.GONE);
            tvDes.setVisibility(View.GONE);
            // Type 2 entries with a contact take their avatar from that contact, and their call
            // buttons depend on the contact's call capabilities.
            if (item.getType() == 2 && item.getContact() != null) {
                Contact contactDetail = item.getContact();
                app.getGroupFacade().setThreadMemberAvatar(ivAvatar, tvAvatar, contactDetail, avatarSize);
                // A contact whose jid number is "-1" gets no call buttons and no phone line.
                if ("-1".equals(contactDetail.getJidNumber())) {
                    if (ivVideoCall != null) {
                        ivVideoCall.setVisibility(View.GONE);
                    }
                    if (ivCall != null) {
                        ivCall.setVisibility(View.GONE);
                    }
                } else {
                    // A video-callable contact shows its phone number and both buttons. Otherwise
                    // only the number and the voice button appear, and only when the account has a
                    // user, calling is enabled and the contact supports calls.
                    if (contactDetail.isVideoCallable()) {

                        tvDes.setVisibility(View.VISIBLE);
                        tvDes.setText(item.getContact().getPhoneNumber());
                        if (ivVideoCall != null) {
                            ivVideoCall.setVisibility(View.VISIBLE);
                        }
                        if (ivCall != null) {
                            ivCall.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (app.getAccountBusiness().getUser() != null
                                && app.getAccountBusiness().isCallEnabled() && contactDetail.isCallSupported()) {
                            tvDes.setVisibility(View.VISIBLE);
                            tvDes.setText(item.getContact().getPhoneNumber());
                            if (ivVideoCall != null) {
                                ivVideoCall.setVisibility(View.GONE);
                            }
                            if (ivCall != null) {
                                ivCall.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (ivVideoCall != null) {
                                ivVideoCall.setVisibility(View.GONE);
                            }
                            if (ivCall != null) {
                                ivCall.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else if (item.getType() == 3 && item.getChannel() != null) {
                // Type 3 entries with a channel only load the channel image into the round avatar;
                // the call controls stay hidden.
                ImageBusiness.displayChannelAvatarCircle(item.getChannel().getUrlImage(), ivAvatar);
            } else if (item.getType() == 4 && item.getThread() != null) {
                StrangerMusicInfo stranger;
                String mPhoneNumber;
                boolean isOnApp = false;
                ChatThread thread = item.getThread();
                // For type 4 entries, the thread's display name serves as the phone number, both
                // for the contact lookup and for the text and dialing below.
                mPhoneNumber = thread.getDisplayName();
                Contact contact = app.getContactBusiness().getContact(mPhoneNumber);
                stranger = thread.getTheme();
                // With a saved contact, isOnApp follows isVideoCallable. Without one, isOnApp is
                // set only for a group contact model, and the avatar comes from the stranger
                // theme, or from the bare number when the thread is not a stranger or has no
                // theme.
                if (contact != null) {
                    app.getGroupFacade().setThreadMemberAvatar(ivAvatar, tvAvatar, contact, avatarSize);
                    if (contact.isVideoCallable()) {
                        isOnApp = true;
                    }
                } else {
                    ContactModel contactModel = app.getContactBusiness().getContactModel(mPhoneNumber);
                    if (contactModel != null && contactModel.isGroup()) {
                        isOnApp = true;
                    }

                    if (thread.isStranger()) {
                        if (stranger != null) {
                            app.getGroupFacade().setContactAvatar(ivAvatar, tvAvatar,
                                    stranger, stranger.getAlias(), null, null, avatarSize);
                        } else {
                            app.getGroupFacade().setUnknownNumberAvatar(ivAvatar, tvAvatar, mPhoneNumber, avatarSize);
                        }
                    } else {
                        app.getGroupFacade().setUnknownNumberAvatar(ivAvatar, tvAvatar, mPhoneNumber, avatarSize);
                    }
                }

                // Controls appear only for non-stranger threads, when voice calls are enabled or
                // when isOnApp is true and video calls are enabled. With isOnApp false and voice
                // enabled, the number and voice button show but video stays hidden. With isOnApp
                // true and only video enabled, both buttons show.
                if (!thread.isStranger() && ((isOnApp && app.getAccountBusiness().isVideoCallEnabled()) ||
                        app.getAccountBusiness().isVoiceCallEnabled())) {
                    tvDes.setVisibility(View.VISIBLE);
                    tvDes.setText(mPhoneNumber);

                    if (ivCall != null) {
                        ivCall.setVisibility(View.VISIBLE);
                    }
                    if (!isOnApp) {
                        if (ivVideoCall != null) {
                            ivVideoCall.setVisibility(View.GONE);
                        }
                    } else {
                        if (ivVideoCall != null) {
                            ivVideoCall.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // Non-history objects clear the item and blank the title, search icon and avatars;
            // tvDes and the call buttons keep whatever state they had.
            item = null;
            iconSearch.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
            tvAvatar.setVisibility(View.GONE);
            tvTitle.setText("");
        }
    }

    @OnClick(R.id.button_action_video)
    public void onClickVideoCallItem() {
        // Video calls start only from a BaseSlidingFragmentActivity that is not finishing. A
        // thread takes priority over a contact: startVideoCall receives the thread, otherwise
        // callFromFriend receives the contact.
        if (app != null && activity instanceof BaseSlidingFragmentActivity
                && !activity.isFinishing()) {
            if (item != null) {
                if (item.getThread() != null) {
                    app.getFriendBusiness().startVideoCall(((BaseSlidingFragmentActivity) activity),
                            item.getThread(), false);

                } else if (item.getContact() != null) {
                    app.getFriendBusiness()
                            .callFromFriend((BaseSlidingFragmentActivity) activity,
                                    item.getContact(), false);
                }
            }
        }
    }

    @OnClick(R.id.button_action_call)
    public void onClickCallItem() {
        if (app != null && activity != null
                && activity instanceof BaseSlidingFragmentActivity
                && !activity.isFinishing()) {
            if (item != null) {
                // Dials the thread's display name, the same string bind showed in tvDes; the
                // contact's phone number is used only when there is no thread.
                if (item.getThread() != null) {
                    app.getFriendBusiness().callPhoneNumber(((BaseSlidingFragmentActivity) activity),
                            item.getThread().getDisplayName(), false);

                } else if (item.getContact() != null) {
                    app.getFriendBusiness().callPhoneNumber(((BaseSlidingFragmentActivity) activity),
                            item.getContact().getPhoneNumber(), false);
                }
            }
        }
    }

    @OnClick(R.id.icon_delete)
    public void onClickDeleteItem() {
        // Delete taps pass the entry to showList and row taps pass it to showTabs. Both need a
        // TabLoadView listener and a bound entry.
        if (listener instanceof TabLoadView && item != null) {
            ((TabLoadView) listener).showList(item);
        }
    }

    @OnClick(R.id.layout_root)
    public void onClickItem() {
        if (listener instanceof TabLoadView && item != null) {
            ((TabLoadView) listener).showTabs(item);
        }
    }
}
