/*
 * Binds a UserInfo into a suggested-user row with a chat button and sends taps to a
 * UserLikeAdapter.UserLikeListener. bind stores the user and resolves the name and avatar: the
 * signed-in account first, then a saved contact, then the server name or formatted number. It then
 * attaches listeners that read the stored userInfo and isSelf. The chat button is visible only for
 * another user of type 0 who is an app user.
 */
package onmedia.holder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.UserInfo;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.ListUtils;

import app.adapter2.UserLikeAdapter;
import holder.RecyclerHolder;

public class UserSuggestionHolder extends RecyclerHolder {
    private ApplicationController app;
    private CircleImageView imgAvatar;
    private Button chatButton;
    private TextView tvwUserName;
    private TextView tvwAvatar;
    private String msisdn;
    private Resources res;
    private Contact contactEntity;
    private AccountBusiness accountBusiness;
    private ContactBusiness contactBusiness;
    private AvatarBusiness avatarLoader;
    private UserInfo userInfo;
    private UserLikeAdapter.UserLikeListener listener;
    private View itemView;
    private String displayName, avatarUrl;
    /**
     * Set whenever a non-empty number is bound. Chat taps are ignored while it is true.
     */
    private boolean isSelf;

    public UserSuggestionHolder(View itemView, ApplicationController app, UserLikeAdapter.UserLikeListener listener) {
        super(itemView);
        this.res = app.getResources();
        this.app = app;
        this.listener = listener;
        this.accountBusiness = app.getAccountBusiness();
        this.contactBusiness = this.app.getContactBusiness();
        this.avatarLoader = this.app.getGroupFacade();

        // Kept so setupListeners can put the dismiss handler on the whole row.
        this.itemView = itemView;
        chatButton = itemView.findViewById(R.id.onmedia_button_chat);
        tvwUserName = itemView.findViewById(R.id.tvw_onmedia_user);
        imgAvatar = itemView.findViewById(R.id.img_onmedia_avatar);
        tvwAvatar = itemView.findViewById(R.id.tvw_onmedia_avatar);
    }

    /**
     * An empty msisdn clears the name, sets a fixed image and hides the button, as for a null
     * user.
     */
    private void bindUserView() {
        int imageSize = (int) res.getDimension(R.dimen.avatar_small_size);
        if (userInfo != null) {
            msisdn = userInfo.getMsisdn();
            String myMsisdn = accountBusiness.getCurrentMsisdn();
            String myName = accountBusiness.getCurrentName();
            if (!TextUtils.isEmpty(msisdn)) {
                // The user's own row hides the chat button and draws the account's menu avatar.
                if (msisdn.equals(myMsisdn)) {
                    isSelf = true;
                    displayName = myName;
                    // INVISIBLE keeps the button's space, so names line up across rows.
                    chatButton.setVisibility(View.INVISIBLE);
                    avatarLoader.setMenuAvatar(imgAvatar, tvwAvatar, tvwAvatar, accountBusiness.getCurrentAccount(), null);
                } else {
                    isSelf = false;
                    // Type 0 goes through contacts. A saved contact wins, then the server name,
                    // then the formatted number.
                    if (userInfo.getUser_type() == 0) {
                        contactEntity = contactBusiness.getContactByNumber(msisdn);
                        if (contactEntity != null) {
                            displayName = contactEntity.getName();
                            avatarLoader.setThreadMemberAvatar(imgAvatar, tvwAvatar,
                                    contactEntity, imageSize);
                        } else {
                            if (TextUtils.isEmpty(userInfo.getName())) {
                                displayName = ListUtils.getDisplayNumber(msisdn);
                            } else {
                                displayName = userInfo.getName();
                            }
                            // For app users, an avatar value of "0" gives an empty URL and other
                            // values are built into a URL. Non-app users carry the URL directly.
                            if (userInfo.isUserMocha()) {
                                if ("0".equals(userInfo.getAvatar())) {
                                    avatarUrl = "";
                                } else {
                                    avatarUrl = avatarLoader.getAvatarUrl(userInfo.getAvatar(), msisdn, imageSize);
                                }
                            } else {
                                avatarUrl = userInfo.getAvatar();
                            }
                            avatarLoader.setAvatarByUrl(imgAvatar, tvwAvatar, avatarUrl, msisdn, displayName, imageSize);
                        }
                        // Only app users of type 0 get a styled chat button. It is restyled on
                        // every bind because rows are recycled.
                        if (userInfo.isUserMocha()) {
                            chatButton.setVisibility(View.VISIBLE);
                            chatButton.setBackgroundResource(R.drawable.selector_rec_w_border_purple);
                            chatButton.setTextColor(ContextCompat.getColor(app, R.color.bg_mocha));
                            chatButton.setText(res.getString(R.string.chat));
                        } else {
                            chatButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Other user types never get a chat button and use the server name and
                        // avatar as they are.
                        chatButton.setVisibility(View.INVISIBLE);
                        displayName = userInfo.getName();
                        avatarUrl = userInfo.getAvatar();
                        avatarLoader.setAvatarByUrl(imgAvatar, tvwAvatar, avatarUrl, msisdn, displayName, imageSize);
                    }
                }
                tvwUserName.setText(displayName);
            } else {
                chatButton.setVisibility(View.INVISIBLE);
                tvwUserName.setText("");
                // A fixed image resource replaces whatever avatar the recycled row held.
                imgAvatar.setImageResource(2131233517);
            }

        } else {
            chatButton.setVisibility(View.INVISIBLE);
            tvwUserName.setText("");
            imgAvatar.setImageResource(2131233517);
        }
    }

    /**
     * Called on every bind. The listeners read fields rather than captured values, so they act on
     * the user bound most recently. A row tap calls onUserDismiss, and a button tap calls
     * onUserClick unless the row is the signed-in user.
     */
    private void setupListeners() {
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSelf && listener != null) listener.onUserClick(userInfo);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onUserDismiss(userInfo);
            }
        });
    }

    @Override
    public void bind(Object object) {
        // The object must be a UserInfo or null. A null user takes the empty-row path in
        // bindUserView.
        userInfo = (UserInfo) object;
        bindUserView();
        setupListeners();
    }
}
