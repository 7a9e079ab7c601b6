/*
 * Shows an inbox banner in one of two forms: a full-width image, or a thread-style row with
 * avatar, label, title and description. bind casts the object and picks the form from isImage.
 * Each show method sets visibility for both forms' views, so a recycled row never shows parts of
 * both.
 */
package holder;

import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.BannerMocha;
import com.jalrolix.mocha.ui.EllipsisTextView;
import com.jalrolix.mocha.ui.imageview.AspectImageView;
import com.jalrolix.mocha.ui.imageview.CircleImageView;

import image.ImageLoader;

public class ThreadBannerHolder extends RecyclerHolder {

    private ApplicationController app;
    private BannerMocha banner;

    private View avatarLayout;
    private View bannerLabel;
    private CircleImageView avatarImage;
    private TextView nameText;
    private EllipsisTextView lastContentText;
    private AspectImageView bannerImage;

    public ThreadBannerHolder(View convertView, ApplicationController app) {
        super(convertView);
        this.app = app;

        avatarLayout = convertView.findViewById(R.id.layout_thread_avatar);
        bannerLabel = convertView.findViewById(R.id.thread_banner_label);
        avatarImage = convertView.findViewById(R.id.thread_avatar);
        nameText = convertView.findViewById(R.id.thread_name);
        lastContentText = convertView.findViewById(R.id.thread_last_content);
        bannerImage = convertView.findViewById(R.id.thread_banner_image);
    }

    private void showThread() {
        avatarLayout.setVisibility(View.VISIBLE);
        bannerLabel.setVisibility(View.VISIBLE);
        bannerImage.setVisibility(View.GONE);
        nameText.setText(banner.getTitle());
        String desc = banner.getDesc();
        // The description is used as the text, as the key from its hashCode and as the third
        // argument. A null description therefore throws NullPointerException here.
        lastContentText.setEmoticon(app,desc,desc.hashCode(),desc);
        // The icon URL is loaded as a system avatar through the app's group facade.
        app.getGroupFacade().setSystemAvatarFromUrl(avatarImage, banner.getIcon());
    }

    private void showBanner() {
        avatarLayout.setVisibility(View.GONE);
        bannerLabel.setVisibility(View.GONE);
        bannerImage.setVisibility(View.VISIBLE);
        // The default inbox banner drawable is passed along with the image URL as the placeholder.
        ImageLoader.getInstance(app).displayImageOrPlaceholder(banner.getImage(), bannerImage,
                R.drawable.banner_inbox_default);
    }

    @Override
    public void bind(Object object) {
        banner = (BannerMocha) object;
        if (banner.isImage()) {
            showBanner();
        } else {
            showThread();
        }
    }
}
