/*
 * Shows a read-only contact row with an avatar, a name and an optional status line, and sets no
 * click handling. The constructor caches the views and hides the description until a contact is
 * bound. bind casts the item to Contact and ignores null; bindEntryLayout then resets container
 * visibility, and bindDetails fills in name, status and avatar.
 */
package app.contact;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.util.Logger;

public class ContactInfoHolder extends SelectableViewHolder{

    private static final String TAG = "j";
    private Context context;
    private Resources resources;
    private ApplicationController appController;
    private View itemView;
    private RoundedImageView avatarCircle;
    private EllipsisTextView nameText;
    private EllipsisTextView descriptionText;
    private FrameLayout avatarFrame;
    private RelativeLayout contentLayout;
    private TextView avatarText;
    private RelativeLayout characterLayout;
    private Contact entry;

    public ContactInfoHolder(View view, Context context) {
        super(view);
        this.context = context;
        this.resources = context.getResources();
        this.appController = (ApplicationController) context.getApplicationContext();
        this.itemView = view;

        this.avatarCircle = itemView.findViewById(R.id.item_contact_view_avatar_circle);
        this.avatarText = itemView.findViewById(R.id.contact_avatar_text);
        this.nameText = itemView.findViewById(R.id.item_contact_view_name_text);
        this.avatarFrame = itemView.findViewById(R.id.item_contact_view_avatar_frame);
        this.contentLayout = itemView.findViewById(R.id.item_contact_view_content_layout);
        this.characterLayout = itemView.findViewById(R.id.item_contact_view_charecter_layout);
        this.descriptionText = itemView.findViewById(R.id.item_description);
        this.descriptionText.setVisibility(View.GONE);

    }

    @Override
    public void bind(Object item) {
        this.entry = (Contact) item;
        if (entry == null) {
            return;
        }
        bindEntryLayout(entry);
    }


    private void bindEntryLayout(Contact entry) {
        // Hides the character layout and shows the avatar and content containers, so a recycled
        // view starts each bind from the same state.
        characterLayout.setVisibility(View.GONE);
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        bindDetails(entry);
    }


    private void bindDetails(Contact entry) {
        Logger.logVerbose(TAG, "entry" + entry);
        nameText.setText(entry.getName());
        // An empty or null status hides the description. Otherwise the status is rendered through
        // setEmoticon, with the status string's hashCode passed as the id argument.
        if (!TextUtils.isEmpty(entry.getStatus())){
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setEmoticon(appController,entry.getStatus(),entry.getStatus().hashCode(),entry.getStatus());
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        avatarFrame.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);

        int imageSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        // An empty, null or "0" avatar version yields an empty URL, which is still passed to
        // setAvatarByUrl together with the number and name. Any other version, such as "3", builds
        // a URL from the version, phone number and small avatar size.
        String url = !TextUtils.isEmpty(entry.getAvatarVersion()) && !"0".equals(entry.getAvatarVersion())
                ? appController.getGroupFacade().getAvatarUrl(entry.getAvatarVersion(), entry.getPhoneNumber(), imageSize) : "";

        appController.getGroupFacade().setAvatarByUrl(avatarCircle, avatarText, url, entry.getPhoneNumber(), entry.getName(), imageSize);
    }
}
