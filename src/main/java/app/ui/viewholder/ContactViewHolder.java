/*
 * Row for a contact: its avatar and display name, both looked up through the app's shared group
 * and message helpers.
 */
package app.ui.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;

import app.adapter2.BaseRecyclerAdapter.BaseViewHolder;

public class ContactViewHolder extends BaseViewHolder {
    RoundedImageView avatarImage;
    AppCompatTextView nameText, avatarText;


    public ContactViewHolder(View view) {
        super(view);
        avatarImage = view.findViewById(R.id.iv_avatar);
        nameText = view.findViewById(R.id.tv_name);
        avatarText = view.findViewById(R.id.contact_avatar_text);
    }

    @Override
    public void bind(Object o, int position) {
        super.bind(o, position);
        // An object that is not a Contact leaves the row showing the previous bind's contents.
        if (o instanceof Contact) {
            Contact contact = (Contact) o;
            // The helper gets both the image view and the text view, plus the value 32, and
            // decides what the avatar shows.
            ApplicationController.getInstance().getGroupFacade().setThreadMemberAvatar(avatarImage, avatarText, contact, 32);
            nameText.setText(ApplicationController.getInstance().getMessageBusiness().getDisplayName(contact.getName()));
        }
    }
}
