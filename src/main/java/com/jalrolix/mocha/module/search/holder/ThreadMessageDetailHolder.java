/*
 * Binds one search-result row that holds a chat thread, a saved contact, or a ContactProvisional
 * wrapping either, and turns taps on the row into calls, video calls, invites or opening a
 * channel. bindData stores the model in item and sets the title and description text. It then
 * hands the underlying ChatThread to bindThreadMessage or the Contact to updateThreadActions,
 * which pick the avatar and which action buttons to show. The click listeners set up in the
 * constructor read item at tap time, so they act on the model from the latest bindData call. Every
 * view except the root may be missing from the layout, so each use is null-checked.
 */
package com.jalrolix.mocha.module.search.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.listener.BaseView;
import app.listener.ChannelView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.database.model.ContactModel;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.TimeHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.search.model.ContactProvisional;

import app.adapter2.BaseRecyclerAdapter;

import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import app.callback2.DebouncedClickListener;

import app.backend.InviteManager;

/**
 * A RecyclerView holder that is rebound to many rows over its life, so the bind methods first
 * reset the visibility of the views they control.
 */
public class ThreadMessageDetailHolder extends BaseRecyclerAdapter.BaseViewHolder {
    /**
     * The Application cast to ApplicationController; the business and facade helpers used for
     * lookups, avatars and calls all come from it.
     */
    private ApplicationController app;
    private BaseView listener;
    /**
     * Model from the latest bindData: a ChatThread, a Contact, a ContactProvisional, or null after
     * an unsupported type; the click handlers branch on its runtime type.
     */
    private Object item;
    /**
     * Avatar size in pixels, read once from avatar_small_size; getDimension returns pixels as a
     * float and the int cast drops any fraction.
     */
    private int avatarSize;
    @BindView(R.id.layout_root)
    View viewRoot;
    @BindView(R.id.iv_cover)
    @Nullable
    ImageView ivCover;
    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    @Nullable
    TextView tvDesc;
    @BindView(R.id.tv_last_time)
    @Nullable
    TextView tvLastTime;
    @BindView(R.id.thread_avatar)
    @Nullable
    RoundedImageView ivThreadAvatar;
    @BindView(R.id.rlAvatarGroup)
    @Nullable
    View viewAvatarGroup;
    @BindView(R.id.contact_avatar_text)
    @Nullable
    TextView tvAvatar;
    @BindView(R.id.button_action_video)
    @Nullable
    View btnActionVideo;
    @BindView(R.id.button_action_call)
    @Nullable
    View btnActionCall;
    @BindView(R.id.button_action_label)
    @Nullable
    TextView btnActionLabel;

    /**
     * Cached isCallEnabled() value, read once in the constructor and left false when
     * getCurrentUser() is null; updateThreadActions uses it to decide whether a non-friend gets a
     * plain call button.
     */
    private boolean callEnabled = false;

    public ThreadMessageDetailHolder(View itemView, Activity activity, BaseView listener) {
        super(itemView);
        this.listener = listener;
        this.app = (ApplicationController) activity.getApplication();

        avatarSize = (int) app.getResources().getDimension(R.dimen.avatar_small_size);
        // Checking for a current user first keeps callEnabled false rather than reading call
        // settings with no account.
        if (app.getAccountBusiness().getCurrentUser() != null) {
            callEnabled = app.getAccountBusiness().isCallEnabled();
        }

        // Each action button exists only in some layouts, so its listener is attached only when
        // the view was found.
        if (btnActionVideo != null) {
            btnActionVideo.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // A call starts only from a live BaseSlidingFragmentActivity with a bound
                    // model; a tap on a finishing screen or on a row with no model is ignored.
                    if (app != null && activity instanceof BaseSlidingFragmentActivity && !activity.isFinishing()
                            && item != null) {
                        if (item instanceof ChatThread) {
                            // A thread goes to startVideoCall and a contact to callFromFriend;
                            // both receive false as their last argument.
                            app.getFriendBusiness().startVideoCall(
                                    (BaseSlidingFragmentActivity) activity,
                                    (ChatThread) item,
                                    false
                            );
                        } else if (item instanceof Contact) {
                            app.getFriendBusiness().callFromFriend(
                                    (BaseSlidingFragmentActivity) activity,
                                    (Contact) item,
                                    false
                            );
                        } else if (item instanceof ContactProvisional) {
                            // A ContactProvisional is unwrapped so it behaves like the thread or
                            // contact it holds; any other wrapped type does nothing.
                            ContactProvisional model = (ContactProvisional) item;
                            if (model.getContact() instanceof ChatThread) {
                                app.getFriendBusiness().startVideoCall(
                                        (BaseSlidingFragmentActivity) activity,
                                        (ChatThread) model.getContact(),
                                        false
                                );
                            } else if (model.getContact() instanceof Contact) {
                                app.getFriendBusiness().callFromFriend(
                                        (BaseSlidingFragmentActivity) activity,
                                        (Contact) model.getContact(),
                                        false
                                );
                            }
                        }
                    }
                }
            });
        }
        if (btnActionCall != null) {
            btnActionCall.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (app != null && activity instanceof BaseSlidingFragmentActivity && !activity.isFinishing()
                            && item != null) {
                        if (item instanceof ChatThread) {
                            // The thread's display name is dialled as the number, the same value
                            // bindThreadMessage uses as the phone number for a type 0 thread.
                            app.getFriendBusiness().callPhoneNumber(
                                    (BaseSlidingFragmentActivity) activity,
                                    ((ChatThread) item).getDisplayName(),
                                    false
                            );
                        } else if (item instanceof Contact) {
                            // A contact dials its msisdn.
                            app.getFriendBusiness().callPhoneNumber(
                                    (BaseSlidingFragmentActivity) activity,
                                    ((Contact) item).getMsisdn(),
                                    false
                            );
                        } else if (item instanceof ContactProvisional) {
                            ContactProvisional model = (ContactProvisional) item;
                            if (model.getContact() instanceof ChatThread) {
                                app.getFriendBusiness().callPhoneNumber(
                                        (BaseSlidingFragmentActivity) activity,
                                        ((ChatThread) model.getContact()).getDisplayName(),
                                        false
                                );
                            } else if (model.getContact() instanceof Contact) {
                                app.getFriendBusiness().callPhoneNumber(
                                        (BaseSlidingFragmentActivity) activity,
                                        ((Contact) model.getContact()).getMsisdn(),
                                        false
                                );
                            }
                        }
                    }
                }
            });
        }
        if (btnActionLabel != null) {
            btnActionLabel.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Only contacts, direct or wrapped, open the invite dialog; a thread item does
                    // nothing here.
                    if (item instanceof Contact) {
                        callThread((Contact) item, (BaseSlidingFragmentActivity) activity);
                    } else if (item instanceof ContactProvisional) {
                        ContactProvisional model = (ContactProvisional) item;
                        if (model.getContact() instanceof Contact) {
                            callThread((Contact) model.getContact(), (BaseSlidingFragmentActivity) activity);
                        }
                    }
                }
            });
        }

    }

    /**
     * Shows the contact avatar and hides the last-time label, then picks the buttons: id "-1"
     * hides all three; a friend gets video and call; a non-friend gets call only when callEnabled
     * and isViettel() are both true, otherwise only the invite label. Example: a non-friend with
     * callEnabled true and isViettel false ends with only btnActionLabel visible.
     */
    private void updateThreadActions(Contact contact) {
        if (ivThreadAvatar != null) {
            ivThreadAvatar.setVisibility(View.VISIBLE);
        }
        if (tvAvatar != null) {
            tvAvatar.setVisibility(View.GONE);
        }
        if (tvLastTime != null) {
            tvLastTime.setVisibility(View.GONE);
        }

        app.getGroupFacade().setThreadMemberAvatar(ivThreadAvatar, tvAvatar, contact, avatarSize);

        if ("-1".equals(contact.getId())) {
            if (btnActionVideo != null) {
                btnActionVideo.setVisibility(View.GONE);
            }
            if (btnActionCall != null) {
                btnActionCall.setVisibility(View.GONE);
            }

            if (btnActionLabel != null) {
                btnActionLabel.setVisibility(View.GONE);
            }
        } else {
            boolean isFriend = contact.isFriend();
            if (isFriend) {
                if (btnActionVideo != null) {
                    btnActionVideo.setVisibility(View.VISIBLE);
                }
                if (btnActionCall != null) {
                    btnActionCall.setVisibility(View.VISIBLE);
                }

                if (btnActionLabel != null) {
                    btnActionLabel.setVisibility(View.GONE);
                }
            } else {
                if (callEnabled && contact.isViettel()) {
                    if (btnActionVideo != null) {
                        btnActionVideo.setVisibility(View.GONE);
                    }
                    if (btnActionCall != null) {
                        btnActionCall.setVisibility(View.VISIBLE);
                    }

                    if (btnActionLabel != null) {
                        btnActionLabel.setVisibility(View.GONE);
                    }
                } else {
                    // Net result of this branch: video and call hidden, invite label visible.
                    if (btnActionVideo != null) {
                        btnActionVideo.setVisibility(View.GONE);
                    }
                    if (btnActionCall != null) {
                        btnActionCall.setVisibility(View.GONE);
                    }

                    if (btnActionLabel != null) {
                        btnActionLabel.setVisibility(View.GONE);
                    }

                    if (btnActionLabel != null) {
                        btnActionLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Branches on getThreadType(): type 0 resolves a contact from the display name and may offer
     * call buttons, type 1 draws a group avatar plus the age of its last message, type 4 shows a
     * fixed drawable, and type 3 and all unlisted types draw an official avatar.
     */
    private void bindThreadMessage(ChatThread threadMessage) {
        int threadType = threadMessage.getThreadType();

        // Reset first: a recycled holder may still show buttons or a time label from an earlier
        // row, and each branch below only turns on what this thread needs.
        if (ivThreadAvatar != null) {
            ivThreadAvatar.setVisibility(View.VISIBLE);
        }
        if (tvAvatar != null) {
            tvAvatar.setVisibility(View.GONE);
        }
        if (btnActionVideo != null) {
            btnActionVideo.setVisibility(View.GONE);
        }
        if (tvLastTime != null) {
            tvLastTime.setVisibility(View.GONE);
        }
        if (btnActionCall != null) {
            btnActionCall.setVisibility(View.GONE);
        }

        if (btnActionLabel != null) {
            btnActionLabel.setVisibility(View.GONE);
        }

        boolean isMyFriend;
        if (threadType == 0) {
            String phoneNumber = threadMessage.getDisplayName();
            Contact contact = app.getContactBusiness().getContactFromNumber(phoneNumber);
            StrangerMusicInfo musicInfo = threadMessage.getTheme();
            // A saved contact decides both the avatar and the friend flag.
            if (contact != null) {
                app.getGroupFacade().setThreadMemberAvatar(ivThreadAvatar, tvAvatar, contact, avatarSize);
                isMyFriend = contact.isFriend();
            } else {
                ContactModel stranger = app.getContactBusiness().getChatThreadByNumber(phoneNumber);
                // With no saved contact, a thread only counts as a friend if getChatThreadByNumber
                // returns saved info whose isGroup() is true.
                isMyFriend = stranger != null && stranger.isGroup();

                // With no saved contact, a stranger thread that has a theme uses the theme's alias
                // for its avatar; every other case gets the unknown-number avatar.
                if (threadMessage.isStranger()) {
                    if (musicInfo != null) {
                        app.getGroupFacade().setContactAvatar(ivThreadAvatar, tvAvatar, musicInfo,
                                musicInfo.getAlias(), null, null, avatarSize);
                    } else {
                        app.getGroupFacade().setUnknownNumberAvatar(ivThreadAvatar, tvAvatar, phoneNumber, avatarSize);
                    }
                } else {
                    app.getGroupFacade().setUnknownNumberAvatar(ivThreadAvatar, tvAvatar, phoneNumber, avatarSize);
                }
            }

            // Stranger threads never get call buttons, whatever the account flags say.
            if (!threadMessage.isStranger()) {
                // && binds tighter than ||, so this holds for a friend when calls are supported,
                // or for anyone when video calls are supported. Example: a non-friend with calls
                // unsupported and video supported shows the call button but not the video button.
                if (isMyFriend && app.getAccountBusiness().isCallSupported() || app.getAccountBusiness().isVideoCallSupported()) {
                    if (btnActionCall != null) {
                        btnActionCall.setVisibility(View.VISIBLE);
                    }

                    if (!isMyFriend) {
                        if (btnActionVideo != null) {
                            btnActionVideo.setVisibility(View.GONE);
                        }

                    } else {
                        if (btnActionVideo != null) {
                            btnActionVideo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (threadType == 1) {
            app.getGroupFacade().setThreadAvatar(ivThreadAvatar, viewAvatarGroup, threadMessage);

            CopyOnWriteArrayList<ChatMessage> list = threadMessage.getMessageList();
            if (ListUtils.isNotEmpty(list)) {
                // The last list element is treated as the newest message; with an empty list the
                // time label stays hidden from the reset above.
                ChatMessage lastMsg = list.get(list.size() - 1);
                if (lastMsg != null) {
                    if (tvLastTime != null) {
                        tvLastTime.setVisibility(View.VISIBLE);
                        long time = lastMsg.getTime();
                        long now = new Date().getTime();
                        // The message time and the current time both go to formatTimeAgo, which
                        // builds the relative label.
                        tvLastTime.setText(TimeHelper.formatTimeAgo(time, now, app.getResources()));
                    }
                }
            }
        } else if (threadType == 3) {
            // Type 3 passes null for the account, unlike the fallback branch below, which looks
            // one up by group id.
            app.getGroupFacade().setOfficialAvatar(ivThreadAvatar, avatarSize, threadMessage.getGroupId(), null, false);
        } else if (threadType == 4) {
            if (ivThreadAvatar != null) {
                ivThreadAvatar.setImageResource(R.drawable.ic_broadcast_group);
            }
        } else {
            // All other types fetch the OfficialAccount for the thread's group id and pass it to
            // setOfficialAvatar.
            OfficialAccount room = app.getGroupBusiness().getItem(threadMessage.getGroupId());
            app.getGroupFacade().setOfficialAvatar(ivThreadAvatar, avatarSize, threadMessage.getGroupId(), room, false);
        }
    }

    /**
     * Opens the invite dialog with the contact's name and msisdn, passing false as the last
     * argument.
     */
    private void callThread(Contact contact, BaseSlidingFragmentActivity activity) {
        InviteManager.getInstance().showInviteDialog(app, activity, contact.getName(), contact.getMsisdn(), false);
    }

    /**
     * Each supported type sets the title and description and then routes to bindThreadMessage or
     * updateThreadActions; any other type sets item to null, so the action buttons ignore taps and
     * a root tap passes null.
     */
    public void bindData(Object item, int position, String keyword) {
        if (item instanceof ChatThread) {
            this.item = item;
            if (tvTitle != null) {
                tvTitle.setText(((ChatThread) item).getName());
            }
            if (tvDesc != null) {
                // Plain threads and contacts have no description; the text is cleared as well so a
                // recycled row shows none.
                tvDesc.setVisibility(View.GONE);
                tvDesc.setText("");
            }
            bindThreadMessage((ChatThread) item);
        } else if (item instanceof Contact) {
            this.item = item;
            if (tvTitle != null) {
                tvTitle.setText(((Contact) item).getName());
            }
            if (tvDesc != null) {
                tvDesc.setVisibility(View.GONE);
                tvDesc.setText("");
            }
            updateThreadActions((Contact) item);
        } else if (item instanceof ContactProvisional) {
            this.item = item;
            ContactProvisional model = (ContactProvisional) item;
            if (tvTitle != null) {
                // The title prefers the contact name and falls back to the result title when the
                // name is null or empty.
                if (!TextUtils.isEmpty(model.getContactName())) {
                    tvTitle.setText(model.getContactName());
                } else {
                    tvTitle.setText(model.getTitle());
                }
            }
            if (tvDesc != null) {
                // Description priority: highlighted spannable, plain description, the wrapped
                // contact's msisdn, then a non-stranger thread's display name; otherwise hidden.
                // Example: no spannable, an empty description and a wrapped Contact show the
                // msisdn.
                if (model.getDescriptionSpannable() != null) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(model.getDescriptionSpannable());
                } else if (!TextUtils.isEmpty(model.getDescription())) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(model.getDescription());
                } else if (model.getContact() instanceof Contact) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(((Contact) model.getContact()).getMsisdn());
                } else if (model.getContact() instanceof ChatThread &&
                        !((ChatThread) model.getContact()).isStranger()) {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(((ChatThread) model.getContact()).getDisplayName());
                } else {
                    tvDesc.setVisibility(View.GONE);
                    tvDesc.setText("");
                }
            }

            // The avatar and buttons follow the type of the wrapped object.
            if (model.getContact() instanceof ChatThread) {
                bindThreadMessage((ChatThread) model.getContact());
            } else if (model.getContact() instanceof Contact) {
                updateThreadActions((Contact) model.getContact());
            }
        } else {
            this.item = null;
        }
    }

    /**
     * Row tap: only a ChannelView listener reacts, and it receives the bound item, which is null
     * after an unsupported bind.
     */
    @OnClick(R.id.layout_root)
    public void onClickItem() {
        if (listener instanceof ChannelView) {
            ((ChannelView) listener).showChannel(item);
        }
    }

}
