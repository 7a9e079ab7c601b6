package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;
import com.jalrolix.mocha.module.newdetails.view.DetailViewHolder;

/**
 * Holder of a song or video row of the music home lists: cover, name, singer, play count, rank and
 * the option button, bound by the adapter that shows it.
 */
public class AllModelHolder extends DetailViewHolder {
    public final ImageView coverImage;
    public final TextView title;
    public final TextView singerText;
    public final TextView playCountText;
    public final TextView rankText;
    public final View moreButton;
    public final View rootLayout;

    public AllModelHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        singerText = view.findViewById(R.id.singer);
        playCountText = view.findViewById(R.id.listen_no);
        rankText = view.findViewById(R.id.tvRank);
        moreButton = view.findViewById(R.id.button_option);
        rootLayout = view.findViewById(R.id.layout_root);
    }
}
