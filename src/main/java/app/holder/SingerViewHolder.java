package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;

import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;

/** Holder of a singer tile of the music home lists: the name and the avatar, bound by the adapter. */
public class SingerViewHolder extends EmptyViewHolder {
    public final TextView titleText;
    public final ImageView avatarImage;

    public SingerViewHolder(View view, RecyclerItemListener listener) {
        super(view, listener);
        titleText = view.findViewById(R.id.title);
        avatarImage = view.findViewById(R.id.image);
    }
}
