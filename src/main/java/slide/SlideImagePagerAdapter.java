/*
 * Pager adapter that shows one page per image URL, using a plain ImageView for URLs containing
 * ".gif" and a TouchImageView for all others. instantiateItem inflates a page, shows one of the
 * two views, loads the URL into it and adds the page to the pager. destroyItem removes that page
 * again.
 */
package slide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.halotel.superapp.R;
import app.image5.ImageUtils;
import com.jalrolix.mocha.module.newdetails.SlideImage.TouchImageView;

import java.util.List;

public class SlideImagePagerAdapter extends PagerAdapter {

    private Activity activity;
    private List imageUrls;
    private LayoutInflater inflater;

    public SlideImagePagerAdapter(Activity activity, List imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the inflated root view that instantiateItem returns, compared by
        // identity. The cast expects that root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again from the activity for every page.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.item_slide_image, container,
                false);

        TouchImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        ImageView ivDisplayGif = (ImageView) viewLayout.findViewById(R.id.ivDisplayGif);

        // This is a substring match, so ".gif" anywhere in the URL, not only at the end, selects
        // the GIF view.
        if (((String) this.imageUrls.get(position)).contains(".gif")) {
            imgDisplay.setVisibility(View.GONE);
            ivDisplayGif.setVisibility(View.VISIBLE);
            ImageUtils.loadPlain(activity, (String) this.imageUrls.get(position), ivDisplayGif);
        } else {
            imgDisplay.setVisibility(View.VISIBLE);
            ivDisplayGif.setVisibility(View.GONE);
            ImageUtils.loadWithCropPlaceholder(activity, (String) this.imageUrls.get(position), imgDisplay);
        }


        ((ViewPager) container).addView(viewLayout);
        // Returning the root view as the key lets isViewFromObject and destroyItem find the page
        // by that same object.
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
