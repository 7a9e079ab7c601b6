/*
 * Lists AllModel items as song rows, showing each entry of type -3 as a line of text with a song
 * count. getItemViewType splits the two cases. onCreateViewHolder builds either a SongViewHolder
 * from the ItemSongV2Binding layout or a styled AppCompatTextView wrapped in a CachedViewHolder
 * for the header. onBindViewHolder picks the bind path by holder class, and every SongViewHolder
 * receives the ItemActionListener given to the constructor.
 */
package app.detail.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base3.CachedViewHolder;
import app.binding.ItemSongV2Binding;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

import song.SongViewHolder;

public class MediaListAdapter extends RecyclerView.Adapter {
    private ArrayList items;
    private ItemActionListener listener;

    public MediaListAdapter(ArrayList items, ItemActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public ArrayList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is no null check on items here. getItemCount returns 0 for a null list, so
        // RecyclerView never asks for a type in that case.
        AllModel item = (AllModel) items.get(position);
        // items of type -3 are shown as a song count header
        if(item.type == -3){
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The bind path is chosen by holder class, not by view type. Any holder that is not a
        // SongViewHolder is treated as the header, and its itemView is cast to AppCompatTextView.
        if(holder instanceof SongViewHolder){
            ((SongViewHolder)holder).bind((AllModel) getItems().get(position));
        }else {
            AllModel item = (AllModel) items.get(position);
            Context context = holder.itemView.getContext();
            int count = item.getTotalMedia();
            // Only a count of exactly 1 uses the singular string. 0 and every other count use the
            // plural one; a count of 3 gives music_total_songs formatted with 3.
            if(count == 1){
                ((AppCompatTextView)holder.itemView).setText(context.getString(R.string.music_total_song, count));
            }else {
                ((AppCompatTextView)holder.itemView).setText(context.getString(R.string.music_total_songs, count));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 covers every item not of type -3; any other view type builds the header.
        if(viewType == 1){
            ItemSongV2Binding binding = ItemSongV2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            SongViewHolder viewHolder = new SongViewHolder(binding, listener);
            return viewHolder;
        }else {
            AppCompatTextView textView = new AppCompatTextView(parent.getContext());
            // The header is only as wide as its text, with 16 dp of margin above and to the left
            // and 4 dp below.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ListUtils.dpToPx(4);
            params.topMargin = ListUtils.dpToPx(16);
            params.leftMargin = ListUtils.dpToPx(16);
            textView.setLayoutParams(params);
            textView.setTypeface(ResourcesCompat.getFont(parent.getContext(), R.font.sf_pro_text_regular));
            // The white colour comes from the com.brarevio R class, not the app's own
            // resources.
            textView.setTextColor(ContextCompat.getColor(parent.getContext(), com.brarevio.R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            CachedViewHolder viewHolder = new CachedViewHolder(textView);
            return viewHolder;
        }
    }

    public interface ItemActionListener {
        /**
         * Passed on to SongViewHolder, which decides when this is called and what the flag and
         * position carry.
         */
        void onItemAction(AllModel model, boolean flag, int position);
    }
}
