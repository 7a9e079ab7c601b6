/*
 * Binds one song row with name, singer and avatar from one of three item types: a search query, a
 * media item or an uploaded song. bind dispatches with instanceof in that order. An object of any
 * other type leaves the views as the last bind set them. Each helper sets the name, singer and
 * avatar itself, so recycled rows do not carry over old values.
 */
package holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.database.model.SearchQuery;
import com.jalrolix.mocha.database.model.SongModel;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.InviteMessage;
import com.jalrolix.mocha.ui.imageview.roundedimageview.RoundedImageView;
import com.jalrolix.mocha.ui.roundview.RoundTextView;

import app.callback2.ClickItemListener;

public class SongHolder extends RecyclerHolder {
    private Context context;
    private Resources resources;
    private ClickItemListener listener;
    private RoundedImageView avatarImage;
    private AppCompatTextView nameText;
    private AppCompatTextView singerText;
    private RoundTextView actionButton;

    private Object item;

    public SongHolder(View convertView, Context context, ClickItemListener listener) {
        super(convertView);
        this.context = context;
        resources = context.getResources();
        this.listener = listener;

        nameText = convertView.findViewById(R.id.tvName);
        singerText = convertView.findViewById(R.id.tvSinger);
        avatarImage = convertView.findViewById(R.id.ivAvatar);
        actionButton = convertView.findViewById(R.id.btn);
    }

    /**
     * An uploaded song always shows the fixed upload icon. The action button reads "listen" on the
     * main color once the song is downloaded, and "upload" with cancel colors otherwise.
     */
    private void bindUploadItem(SongModel itemModel) {
        nameText.setText(itemModel.getName());
        singerText.setText(itemModel.getSinger());
        avatarImage.setImageResource(R.drawable.ic_music_upload_v5);
        if (itemModel.isDownloaded()) {
            actionButton.setText(context.getResources().getString(R.string.listen_top_song));
            actionButton.setTextColor(ContextCompat.getColor(context, com.brarevio.R.color.white));
            actionButton.setBackgroundColorRound(ContextCompat.getColor(context, R.color.v5_main_color));
        } else {
            actionButton.setText(context.getResources().getString(R.string.text_button_upload));
            actionButton.setBackgroundColorRound(ContextCompat.getColor(context, R.color.v5_cancel));
            actionButton.setTextColor(ContextCompat.getColor(context, R.color.v5_text));
        }
    }

    private void bindSearchQuery(SearchQuery item) {
        nameText.setText(item.getFullName());
        // A null singer becomes an empty string so a recycled row does not keep the previous
        // singer.
        if (item.getFullSinger() != null) {
            singerText.setText(item.getFullSinger());
        } else {
            singerText.setText("");
        }

        ApplicationController app = (ApplicationController) context.getApplicationContext();
        // The image path from the query is appended to the image domain plus "/valtelix", so it is
        // expected to start with "/".
        String avatarDomain = DomainConfig.getInstance(context).getDomainImageV1() + "/valtelix";
        //load avatar
        String LINK_AVATAR = null;
        // A URL is built only when the image path is non-empty. For example, domain D and image
        // "/a.jpg" give "D/valtelix/a.jpg". Otherwise a null link goes to the loader.
        if(!TextUtils.isEmpty(item.getImage()) && !TextUtils.isEmpty(avatarDomain)) {
            LINK_AVATAR = avatarDomain + item.getImage();
        }
        InviteMessage.getInstance(app).loadImageUrl(avatarImage, LINK_AVATAR);
    }

    private void bindMedia(MediaModel item) {
        nameText.setText(item.getName());
        if (item.getSinger() != null) {
            singerText.setText(item.getSinger());
        } else {
            singerText.setText("");
        }
        // Unlike the search query case, the media image is passed to the loader as stored, with no
        // domain prefix added.
        InviteMessage.getInstance(((ApplicationController)context.getApplicationContext())).loadImageUrl(avatarImage, item.getImage());

        item.isMonopoly();
    }

    @Override
    public void bind(Object item) {
        this.item = item;
        if (item instanceof SearchQuery) {
            bindSearchQuery((SearchQuery) item);
        } else if(item instanceof MediaModel) {
            bindMedia((MediaModel) item);
        } else if (item instanceof SongModel) {
            bindUploadItem((SongModel) item);
        }
    }
}
