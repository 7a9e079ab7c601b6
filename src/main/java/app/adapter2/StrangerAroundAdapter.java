/*
 * Lists rooms of nearby strangers and picks one of two row kinds per room by its room mode: a
 * single stranger row or a music pair row. Fonts and the pair width are computed once in the
 * constructor and handed to each pair holder. Both holder kinds share the listener passed in.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.StrangerMusicRoom;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

import app.callback2.OnMusicInteractionListener;
import holder.MusicPairHolder;
import holder.StrangerHolder;

public class StrangerAroundAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ArrayList items;
    private Context context;
    private OnMusicInteractionListener listener;
    private Typeface regularFont, mediumFont;
    private int itemWidth; //for stranger pair music only

    public StrangerAroundAdapter(Context context, ArrayList items, OnMusicInteractionListener listener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
        regularFont = ResourcesCompat.getFont(context, R.font.sf_ui_text_regular);
        mediumFont = ResourcesCompat.getFont(context, R.font.sf_ui_text_medium);
        measureItemWidth();
    }

    // width of a pair item, capped by the width left on the screen
    private void measureItemWidth() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spacing = (int) context.getResources().getDimension(R.dimen.v5_spacing_normal);
        // Example: a screen 1080 px wide with spacing 15 and margin 30 gives needWidth = 1080 - 45
        // - 60 = 975. An avatar size of 200 gives 400 - 15 = 385, which is under 975, so 385 is
        // kept.
        int needWidth = screenWidth - spacing * 3 - (int) context.getResources().getDimension(R.dimen.v5_margin_normal) * 2;
        int itemWidth = (int) context.getResources().getDimension(R.dimen.v5_avatar_stranger_music) * 2 - spacing;
        if (itemWidth > needWidth) {
            this.itemWidth = needWidth;
        } else {
            this.itemWidth = itemWidth;
        }
    }

    public void setItems(ArrayList items) {
        // No change notification is sent; the caller refreshes the list.
        this.items = items;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot, not the room, when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        StrangerMusicRoom room = (StrangerMusicRoom) getItem(position);
        // Mode 2 gets the stranger row. Every other mode, unknown ones included, gets the music
        // pair row.
        if (room.getRoomMode() == 2) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the item, so the cast matches the holder created for that
        // same type. Every item must be a StrangerMusicRoom, or getItemViewType throws
        // ClassCastException.
        if (getItemViewType(position) == 2) {
            ((StrangerHolder) holder).bind(getItem(position));
        } else
            ((MusicPairHolder) holder).bind(getItem(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.logInfo("Debug", "viewtype : " + viewType);
        if (viewType == 2){
            View view = inflater.inflate(R.layout.item_stranger_around_v5, parent, false);
            return new StrangerHolder(view, context, listener);
        } else {
            View view = inflater.inflate(R.layout.item_stranger_music_v5, parent, false);
            return new MusicPairHolder(view, context, listener, regularFont, mediumFont, itemWidth);
        }
    }
}
