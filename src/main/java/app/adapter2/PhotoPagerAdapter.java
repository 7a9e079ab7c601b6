/*
 * Pages through photos given as path strings, one zoomable PhotoView per page, loaded with Glide.
 * Remote paths are prefixed with the file URL prefix from DomainConfig, while local paths are used
 * as they are, depending on isLocal. Each page view is its own key, and getItemPosition forces
 * every page to be rebuilt when the data changes.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.photoview.PhotoView;
import com.jalrolix.mocha.ui.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> paths;
    private boolean isLocal;
    private PhotoTapCallback listener;

    public PhotoPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setPaths(ArrayList<String> data) {
        this.paths = data;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setListener(PhotoTapCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so calling setPaths and then notify reloads all pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        String path = paths.get(position);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        String url;
        // isLocal is read when each page is created, so pages built before setLocal keep their old
        // source.
        if (isLocal) {
            url = path;
        } else {
            // The prefix is joined with no separator added: prefix P and path "img/1.jpg" give P
            // immediately followed by "img/1.jpg".
            url = DomainConfig.getInstance(context).getFileUrlPrefix() + path;
        }
        // The same drawable is used while loading and when loading fails.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_images_default)
                        .error(R.drawable.ic_images_default))
                .into(photoView);
        // Taps on and outside the photo both call onTap. The listener is null-checked at tap time.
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

    public interface PhotoTapCallback {
        void onTap();
    }
}
