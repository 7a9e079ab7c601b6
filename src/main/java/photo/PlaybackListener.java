/*
 * Shows each PhotoFilter constant as a plain white text cell built in code, with no layout file,
 * and reports a tapped cell's filter to a PhotoItemListener. A position is the constant's index in
 * PhotoFilter.values(), so the item count is the enum's size.
 */
package photo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * The photo editor's filter strip (named as the editor screen names it): one entry per photo
 * filter; a tap applies it through the listener.
 */
public class PlaybackListener extends RecyclerView.Adapter<PlaybackListener.FilterHolder> {
    private final PhotoItemListener listener;
    private final PhotoFilter[] filters = PhotoFilter.values();

    public PlaybackListener(PhotoItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        // Turns 12 dp into pixels: density 2.0 gives 24 px, and density 1.5 gives 18 px; the cast
        // drops any fraction.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        // Each cell is as wide as its label and as tall as the list.
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FilterHolder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        // The label is the constant's name with underscores turned into spaces, so a name such as
        // A_B shows as A B.
        PhotoFilter filter = filters[position];
        ((TextView) holder.itemView).setText(filter.name().replace('_', ' '));
        // The click listener is set again on every bind, so a recycled view reports the filter at
        // its new position; with a null listener a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onPhotoSelected(filter);
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        FilterHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }
}
