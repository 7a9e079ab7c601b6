/*
 * Shows hot-news items in a RecyclerView, one NewsHotHolder per row, inflated from item_news_hot.
 * The list and the click listener come in through the constructor. Each new holder receives the
 * listener, and binding hands the raw item at that position to its holder. Only one holder type is
 * ever created, so the cast in onBindViewHolder always matches.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.onmedia.NewsHotModel;

import holder.NewsHotHolder;

import java.util.ArrayList;

public class HotNewsAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    private HotNewsListener listener;

    public HotNewsAdapter(Context context, ArrayList items, HotNewsListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id shifts when rows are inserted or removed before
        // it.
        return (long) i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((NewsHotHolder) holder).bind(getItem(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View item_home = inflater.inflate(R.layout.item_news_hot, viewGroup, false);
        return new NewsHotHolder(item_home, context, listener);
    }


    public interface HotNewsListener {
        void onNewsClick(NewsHotModel item);
    }

}
