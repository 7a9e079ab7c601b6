/*
 * Binds one contact row with call, video and invite actions in a recycler list, and forwards taps
 * to a ContactEventListener. The constructor caches resources, the application controller and each
 * child view. bind then casts the item to Contact, fills the row and reattaches click handlers.
 * Which action icons show is decided on each bind from the contact's id and flags, the hideActions
 * and disableCall switches fixed at construction, and the pending flag, which setPending must set
 * before bind for it to count. Taps on action views go through onClick, while whole-row taps and
 * long presses go to separate anonymous handlers.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.helper.PhoneNumberHelper;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.callback2.ContactEventListener;
import holder.RecyclerHolder;

public class ContactActionHolder extends RecyclerHolder implements View.OnClickListener {
    private Context context;
    private Resources resources;
    private ApplicationController appController;
    private View itemView;
    private RoundedImageView avatarCircle;
    private TextView avatarText;
    private TextView actionLabel;
    private TextView nameText;
    private TextView statusText;
    private FrameLayout avatarFrame;
    private RelativeLayout contentLayout;
    private ImageView callButton;
    private ImageView videoButton;
    private ImageView cancelButton;
    private ContactEventListener listener;
    private Contact entry;
    private boolean hideActions = false;
    private boolean disableCall = false;
    /**
     * Read only inside bindEntry, so changing it has no visible effect until the row is bound
     * again.
     */
    private boolean isPending = false;
    /**
     * Captured once from the inflated layout so bindEntry can restore it after a pending bind has
     * swapped the call image on this reused holder.
     */
    private Drawable defaultCallIcon;

    /**
     * hideActions hides every action icon on non-pending rows, while disableCall hides only the
     * call and video icons. The context's application context must be an ApplicationController, or
     * the cast throws ClassCastException.
     */
    public ContactActionHolder(View view, Context context, ContactEventListener listener,
                               boolean hideActions, boolean disableCall) {
        super(view);
        this.context = context;
        this.resources = context.getResources();
        this.listener = listener;
        this.hideActions = hideActions;
        this.disableCall = disableCall;
        this.appController = (ApplicationController) context.getApplicationContext();
        this.bindViews(view);
    }

    private void bindViews(View view) {
        this.itemView = view;
        this.avatarCircle = itemView.findViewById(R.id.item_contact_view_avatar_circle);
        this.avatarText = itemView.findViewById(R.id.contact_avatar_text);

        this.nameText = itemView.findViewById(R.id.item_contact_view_name_text);
        this.statusText = itemView.findViewById(R.id.item_contact_view_status_text);

        this.avatarFrame = itemView.findViewById(R.id.item_contact_view_avatar_frame);
        this.contentLayout = itemView.findViewById(R.id.item_contact_view_content_layout);

        this.callButton = itemView.findViewById(R.id.holder_contact_action_call);
        this.defaultCallIcon = callButton.getDrawable();
        this.videoButton = itemView.findViewById(R.id.holder_contact_action_video);
        this.cancelButton = itemView.findViewById(R.id.holder_contact_action_cancel);
        this.actionLabel = itemView.findViewById(R.id.holder_contact_action_label);
    }

    /**
     * Handlers are registered again on every bind. The anonymous row handlers read the entry field
     * at tap time, so they report whichever contact is bound when the tap happens.
     */
    private void bindListeners() {
        callButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        actionLabel.setOnClickListener(this);
        avatarFrame.setOnClickListener(this);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(entry);
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(entry);
                    // Returns true to consume the long press only when a listener received it;
                    // with no listener the event is left to the view's default handling.
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void bind(Object item) {
        // The cast throws ClassCastException for an item that is not a Contact. A null item
        // returns early, leaving the previous row's texts and listeners in place.
        this.entry = (Contact) item;
        if (entry == null) {
            return;
        }
        bindRow(entry);
        bindListeners();
    }

    private void bindRow(Contact entry) {
        // Visibility is reset on each bind because a recycled view can carry state from another
        // row; the cancel icon is always hidden by this holder.
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        bindEntry(entry);
    }

    private void bindEntry(Contact entry) {
        // Stays false when there is no current account, so the non-Mocha branch below cannot be
        // taken then.
        boolean enableNumberNonMocha = false;
        if (appController.getAccountBusiness().getCurrentAccount() != null) {
            enableNumberNonMocha = appController.getAccountBusiness().isEnableNonMocha();
        }

        nameText.setText(entry.getName());
        // Branch order sets precedence. A "-1" contact id hides the status and all actions.
        // Otherwise pending wins over hideActions, which wins over isMochaUser, then non-Mocha
        // support, then the invite case. Example: an isMochaUser contact with disableCall true,
        // not pending, shows no call or video icon.
        if ("-1".equals(entry.getContactId())) {
            statusText.setVisibility(View.INVISIBLE);
            callButton.setVisibility(View.GONE);
            actionLabel.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(entry.getPhoneNumber());

            // A pending row keeps only the call icon, with a different image, still subject to
            // disableCall.
            if (isPending) {
                callButton.setVisibility(!disableCall ? View.VISIBLE : View.GONE);
                callButton.setImageResource(2131233564);
                actionLabel.setVisibility(View.GONE);
                videoButton.setVisibility(View.GONE);
            } else {
                // Restores the layout's original call icon, which the pending branch may have
                // replaced on this reused view.
                callButton.setImageDrawable(defaultCallIcon);
                if (hideActions) {
                    callButton.setVisibility(View.GONE);
                    actionLabel.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                } else if (entry.isMochaUser()) {
                    callButton.setVisibility(!disableCall ? View.VISIBLE : View.GONE);
                    actionLabel.setVisibility(View.GONE);
                    videoButton.setVisibility(!disableCall ? View.VISIBLE : View.GONE);
                } else if (enableNumberNonMocha && entry.isSupportNonMocha()) {
                    callButton.setVisibility(!disableCall ? View.VISIBLE : View.GONE);
                    actionLabel.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                } else {
                    // The invite label appears only when both the contact's number and the
                    // account's JID number pass startsWithSmsOutPrefix; otherwise such a contact
                    // shows no action at all.
                    if (PhoneNumberHelper.getInstance().startsWithSmsOutPrefix(entry.getPhoneNumber()) &&
                            PhoneNumberHelper.getInstance().startsWithSmsOutPrefix(appController.getAccountBusiness().getJidNumber())) {
                        actionLabel.setVisibility(View.VISIBLE);
                        actionLabel.setText(resources.getString(R.string.contact_view_invite));
                    } else {
                        actionLabel.setVisibility(View.GONE);
                    }
                    callButton.setVisibility(View.GONE);
                    videoButton.setVisibility(View.GONE);
                }
            }
        }

        // getDimension returns pixels as a float; the int cast truncates, so 40.5 becomes 40.
        int imageSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        appController.getGroupFacade().setThreadMemberAvatar(avatarCircle, avatarText, entry, imageSize);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a listener is set and a non-null contact has been bound. Dispatch
        // is by view id, so this one handler serves the avatar, video, call and invite views.
        if (listener != null && entry != null) {
            switch (view.getId()) {
                case R.id.item_contact_view_avatar_frame:
                    listener.onAvatarClick(entry);
                    break;

                case R.id.holder_contact_action_video:
                    listener.onVideoCallClick(entry);
                    break;

                case R.id.holder_contact_action_call:
                    listener.onCallClick(entry);
                    break;

                case R.id.holder_contact_action_label:
                    listener.onInviteClick(entry);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Takes effect only on the next bind; call it before bind, or rebind, to switch the row
     * between pending and normal actions.
     */
    public void setPending(boolean pending) {
        isPending = pending;
    }
}
