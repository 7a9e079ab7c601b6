/*
 * Feeds a list view with news categories and lets the user follow or unfollow each one. The caller
 * supplies the list through setItems, and getView shows each entry's name and heart. A heart tap
 * flips that item's follow flag in place and then redraws the list, so the follow state lives on
 * the NewsItem objects themselves, not in the adapter.
 */
package app.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.halotel.superapp.R;

import app.news.callback.CategoryEditCallback;
import app.news.model.NewsItem;

import java.util.ArrayList;

/**
 * List adapter for the news category settings. Each row is inflated from item_setting_news: the
 * category's name and its follow heart.
 */
public class NewsSettingAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();
    private CategoryEditCallback itemListener;

    public NewsSettingAdapter(Context context, CategoryEditCallback callback) {
        this.context = context;
        itemListener = callback;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in the caller's list as is, without calling notifyDataSetChanged, so the caller must
     * refresh the view afterwards.
     */
    public void setItems(ArrayList newItems) {
        items = newItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The list must hold NewsItem objects, or this cast throws ClassCastException.
        NewsItem item = (NewsItem) getItem(position);
        view = inflater.inflate(R.layout.item_setting_news, parent, false);

        TextView txtTitle = view.findViewById(R.id.tvTitle);
        AppCompatImageView btnFollow = view.findViewById(R.id.btnFollow);
        txtTitle.setText(item.getName());
        // the heart shows whether the category is followed; a tap follows or unfollows it
        btnFollow.setImageResource(item.isFollow() ? R.drawable.ic_v5_heart_violet : R.drawable.ic_v5_heart_normal);
        // The lambda keeps this row's item, so the tap changes that object, and the redraw then
        // shows its new heart icon.
        btnFollow.setOnClickListener(v -> {
            item.setFollow(!item.isFollow());
            notifyDataSetChanged();
        });
        return view;
    }
}
