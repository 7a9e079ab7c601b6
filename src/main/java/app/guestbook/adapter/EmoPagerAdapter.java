package app.guestbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.halotel.superapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The guest book sticker picker: one grid page per group of stickers (pages holds one list per
 * page, made from items).
 */
public class EmoPagerAdapter extends PagerAdapter {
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
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoticons_grid, container, false);
        GridView grid = view.findViewById(R.id.emoticons_grid);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<Object>(context, android.R.layout.simple_list_item_1,
                (List<Object>) pages.get(position)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
