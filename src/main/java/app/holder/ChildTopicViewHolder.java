package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;

import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;

/** Holder of a topic tile of the music home lists: the name and the cover, bound by the adapter. */
public class ChildTopicViewHolder extends EmptyViewHolder {
    public final TextView titleText;
    public final ImageView coverImage;

    public ChildTopicViewHolder(View view, RecyclerItemListener listener) {
        super(view, listener);
        titleText = view.findViewById(R.id.title);
        coverImage = view.findViewById(R.id.image);
    }
}
