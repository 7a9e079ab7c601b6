/*
 * Shows a Contact as a tag suggestion row with its name and avatar. createView inflates the
 * layout, finds the views and attaches the root, and bindData then fills them, so createView must
 * run first.
 */
package onmedia.holder;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import holder.ItemHolder;

public class TagMochaHolder extends ItemHolder  {
    private ApplicationController app;
    private CircleImageView imgAvatar;
    private TextView tvwUserName, tvwAvatar;
    private Resources resources;
    private Contact contactEntity;

    public TagMochaHolder(ApplicationController app) {
        this.app = app;
        this.resources = app.getResources();
    }

    @Override
    public void createView(ViewGroup parent, View root, int type, LayoutInflater inflater) {
        // The root argument is replaced by the inflated view. setTag maps that view back to this
        // holder, and attachView receives it.
        root = inflater.inflate(R.layout.holder_tag_mocha, parent, false);
        tvwUserName = root.findViewById(R.id.tvw_onmedia_user);
        imgAvatar = root.findViewById(R.id.img_onmedia_avatar);
        tvwAvatar = root.findViewById(R.id.tvw_onmedia_avatar);

        root.setTag(this);
        attachView(root);
    }

    @Override
    public void bindData(Object object) {
        // The object must be a Contact. Its avatar is drawn by the group facade at the small
        // avatar size.
        contactEntity = (Contact) object;
        tvwUserName.setText(contactEntity.getName());
        int imageSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        app.getGroupFacade().setThreadMemberAvatar(imgAvatar, tvwAvatar, contactEntity, imageSize);
    }
}
