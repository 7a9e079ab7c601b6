/*
 * Pages through profile images in a ViewPager, one zoomable PhotoView per page. instantiateItem
 * creates the view, adds it to the container, loads the image through the settings business helper
 * and returns the view itself as the page key. isViewFromObject and destroyItem depend on that key
 * being the view. The isLocal flag chooses between the two display calls, and any tap reports to
 * an optional callback.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ImageProfileBusiness;
import com.jalrolix.mocha.database.model.ImageProfile;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.photoview.PhotoView;
import com.jalrolix.mocha.ui.photoview.PhotoViewAttacher;

import config.ConfigHolder;

import java.util.ArrayList;

public class MessagePhotoPagerAdapter extends PagerAdapter {

    private ApplicationController application;
    private ArrayList<ImageProfile> items;
    private ImageProfileBusiness mediaHelper;
    private ConfigHolder imageConfig;
    private String basePath;
    private boolean isLocal;

    private MessagePhotoCallback listener;

    /**
     * Collaborators are read from the application once, at construction.
     */
    public MessagePhotoPagerAdapter(ApplicationController context, ArrayList<ImageProfile> data) {
        application = context;
        imageConfig = application.getPushFacade().getHelper();
        basePath = DomainConfig.getInstance(context).getFileUrlPrefix();
        items = data;
        mediaHelper = application.getSettingBusiness();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * There is no getItemPosition override, so PagerAdapter's default keeps existing pages when
     * the data changes; only pages created later use the new list.
     */
    public void setItems(ArrayList<ImageProfile> data) {
        this.items = data;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setListener(MessagePhotoCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The returned view is also the page key, which is why isViewFromObject compares identity and
     * destroyItem removes that same object.
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        ImageProfile image = items.get(position);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Local images use displayImageProfile with false; otherwise
        // displayImageProfileFriendWithThumb is used.
        if (isLocal) {
            mediaHelper.displayImageProfile(photoView, image, false);
        } else {
            mediaHelper.displayImageProfileFriendWithThumb(photoView, image);
        }
        // Taps on and outside the photo both call onTap. The listener is null-checked at tap time,
        // so setListener may be called after pages exist.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (listener != null) {
                    listener.onTap();
                }
            }

            @Override
            public void onOutsidePhotoTap() {
                if (listener != null) {
                    listener.onTap();
                }
            }
        });
        return photoView;
    }

    /**
     * The only callback for this pager, with no position or coordinates passed.
     */
    public interface MessagePhotoCallback {
        void onTap();
    }
}
