package app.holder;

import android.view.View;
import android.widget.TextView;

import com.halotel.superapp.R;

import app.base3.EmptyViewHolder;

/** Holder of the section title row of the media lists; TopicAdapter writes the topic name into title. */
public class HeaderViewHolder extends EmptyViewHolder {
    public final TextView title;

    public HeaderViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
    }
}
