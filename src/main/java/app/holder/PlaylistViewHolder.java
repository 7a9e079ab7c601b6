package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halotel.superapp.R;

import app.base3.EmptyViewHolder;

/**
 * Holder of a playlist tile of the music lists: name, creator, singer, the four cover images in
 * their grid, the play count and the option button, bound by the adapter that shows it.
 */
public class PlaylistViewHolder extends EmptyViewHolder {
    public final TextView title;
    public final TextView createdByText;
    public final TextView singerText;
    public final ImageView cover1;
    public final ImageView cover2;
    public final ImageView cover3;
    public final ImageView cover4;
    public final View coverContainer;
    public final View rootLayout;
    public final TextView playCountText;
    public final View moreButton;

    public PlaylistViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        createdByText = view.findViewById(R.id.tv_user);
        singerText = view.findViewById(R.id.singer);
        cover1 = view.findViewById(R.id.iv_top_left);
        cover2 = view.findViewById(R.id.iv_top_right);
        cover3 = view.findViewById(R.id.iv_bottom_left);
        cover4 = view.findViewById(R.id.iv_bottom_right);
        coverContainer = view.findViewById(R.id.right_layout);
        rootLayout = view.findViewById(R.id.layout_root);
        playCountText = view.findViewById(R.id.listen_no);
        moreButton = view.findViewById(R.id.button_option);
    }
}
