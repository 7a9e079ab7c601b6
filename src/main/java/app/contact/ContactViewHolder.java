/*
 * Binds an OfficialAccount into a selectable list row that has two looks. An account with a
 * service id shows as a contact row with its name, an optional description and an avatar. An
 * account without one shows as a header row, with the account name in the character text and the
 * avatar and content hidden. Both paths set the visibility of all three layouts they toggle, so a
 * recycled holder shows the right look whichever path ran before. setWidth lets the owner fix the
 * row's width from outside.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.OfficialAccount;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.callback2.ClickItemListener;

public class ContactViewHolder extends SelectableViewHolder {

    private Context context;
    private ApplicationController app;
    private OfficialAccount contact;
    private Resources resources;

    private RoundedImageView avatar;
    private EllipsisTextView name, description;
    private RelativeLayout characterLayout, contentLayout, mainLayout;
    private TextView characterText, avatarText;
    private FrameLayout avatarFrame;

    public ContactViewHolder(View itemView, Context context, ClickItemListener listener) {
        super(itemView);
        this.context = context;
        this.resources = context.getResources();
        this.app = (ApplicationController) this.context.getApplicationContext();
        avatar = itemView.findViewById(R.id.item_contact_view_avatar_circle);
        avatarText = itemView.findViewById(R.id.contact_avatar_text);
        name = itemView.findViewById(R.id.item_contact_view_name_text);
        avatarFrame = itemView.findViewById(R.id.item_contact_view_avatar_frame);
        contentLayout = itemView.findViewById(R.id.item_contact_view_content_layout);
        characterLayout = itemView.findViewById(R.id.item_contact_view_charecter_layout);
        characterText = itemView.findViewById(R.id.item_contact_view_charecter_text);
        description = itemView.findViewById(R.id.item_description);
        // The description starts hidden, and only bindContactView shows it, when it is non-null.
        description.setVisibility(View.GONE);
        mainLayout = itemView.findViewById(R.id.layout_main);

    }

    private void bindCharacterView(final OfficialAccount accountX) {
        characterLayout.setVisibility(View.VISIBLE);
        avatarFrame.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        characterText.setText(accountX.getName());
    }

    private void bindContactView(OfficialAccount accountX) {
        name.setText(accountX.getName());

        // A null description hides the line; an empty string still shows it.
        if (accountX.getDescription() != null) {
            description.setVisibility(View.VISIBLE);
            description.setText(accountX.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        // The dimension in pixels is truncated to int before it is passed as the avatar size.
        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        app.getGroupFacade().setOfficialAvatar(avatar, avatarSize, accountX.getServiceId(), accountX, false);
    }

    private void showContactView(final OfficialAccount accountX) {
        characterLayout.setVisibility(View.GONE);
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        bindContactView(accountX);

    }

    @Override
    public void bind(Object data) {
        // The cast throws ClassCastException for data of any other type. Null passes the cast and
        // returns early, leaving the views as they were.
        contact = (OfficialAccount) data;

        if (contact == null) {
            return;
        }

        // Having a service id is the only thing that decides between the contact look and the
        // header look.
        if (contact.getServiceId() != null) {
            showContactView(contact);
        } else {
            bindCharacterView(contact);
        }
    }

    /**
     * Edits the main layout's current params and sets them back so the new width takes effect;
     * width is in pixels or a LayoutParams constant such as MATCH_PARENT.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams mlp = mainLayout.getLayoutParams();
        mlp.width = width;
        mainLayout.setLayoutParams(mlp);
    }
}
