/*
 * Builds the guest book sticker picker's pages. Page i is a grid of the sticker names of items[i],
 * drawn as thumbnails, and its tab is pages[i]. The page count follows pages, so items must hold a
 * SerializableEntity at every index that pages has. Pages are inflated when the pager needs them
 * and removed when it lets them go. The download and delete controls of the shared grid layout are
 * hidden.
 */
package app.guestbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.ui.viewpagerindicator.TabItem;
import com.jalrolix.mocha.ui.viewpagerindicator.TabProvider;

import app.model.SerializableEntity;
import image.ImageLoader;

import java.util.ArrayList;

/**
 * The guest book sticker picker: one grid page per sticker collection of items, with pages holding
 * each collection's tab.
 */
public class EmoPagerAdapter extends PagerAdapter implements TabProvider {
    /**
     * Number of columns in each sticker grid.
     */
    private static final int COLUMNS = 4;

    private final Context context;
    private final ArrayList items;
    private final ArrayList pages;
    private final EmoPageListener listener;

    public EmoPagerAdapter(Context context, ArrayList items, ArrayList pages, EmoPageListener listener) {
        this.context = context;
        this.items = items;
        this.pages = pages;
        this.listener = listener;
    }

    @Override
    public TabItem getItem(int position) {
        // Each entry of pages must be a TabItem, or this cast fails.
        return (TabItem) pages.get(position);
    }

    @Override
    public int getCount() {
        // A null tab list gives no pages.
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoticons_grid, container, false);
        view.findViewById(R.id.more_sticker_download).setVisibility(View.GONE);
        view.findViewById(R.id.btn_delete_emoticon).setVisibility(View.GONE);
        GridView grid = view.findViewById(R.id.emoticons_grid);
        grid.setNumColumns(COLUMNS);
        // Resource id 0 is never inflated, as getView is overridden and builds its own ImageView.
        grid.setAdapter(new ArrayAdapter<String>(context, 0, ((SerializableEntity) items.get(position)).getStickers()) {
            @Override
            public View getView(int i, View convertView, @NonNull ViewGroup parent) {
                // Reuses a recycled ImageView when the grid hands one back, otherwise creates one.
                // It then loads the thumbnail URL of sticker i into it.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                ImageLoader.getInstance(context).displayImageThumbnail(WebHelper.getInstance(context).getThumbFileUrl(getItem(i)), image);
                return image;
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the inflated view itself, as returned by instantiateItem.
        return view == object;
    }
}
