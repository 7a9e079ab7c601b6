package app.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.halotel.superapp.R;
import com.jalrolix.mocha.module.valtelix.model.AllModel;

import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;

/**
 * One song, video or album row of the music lists: cover, name, singer, and as the list asks, the
 * rank (position from 1) and the listen count. A tap selects the row, a long press and the option
 * button open its menu. Views a row layout does not have are skipped.
 */
public class MediaHolder extends EmptyViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView singer;
    private final TextView listenCount;
    private final TextView rank;
    private final View optionButton;
    private boolean showTitle = true;
    private boolean showRank;
    private boolean showPlayCount = true;
    private boolean showSinger = true;
    private boolean showIndex;
    private boolean playerControls;
    private boolean showOption = true;

    public MediaHolder(View view, RecyclerItemListener listener) {
        super(view, listener);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        singer = view.findViewById(R.id.singer);
        listenCount = view.findViewById(R.id.listen_no);
        rank = view.findViewById(R.id.tvRank);
        optionButton = view.findViewById(R.id.button_option);
    }

    public MediaHolder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public MediaHolder setShowRank(boolean showRank) {
        this.showRank = showRank;
        return this;
    }

    public MediaHolder setShowPlayCount(boolean showPlayCount) {
        this.showPlayCount = showPlayCount;
        return this;
    }

    public MediaHolder setShowSinger(boolean showSinger) {
        this.showSinger = showSinger;
        return this;
    }

    /** Shows the row's number (position from 1) even when the list shows no rank. */
    public MediaHolder setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
        return this;
    }

    /** The rows of the player's queue show their option button. */
    public MediaHolder setPlayerControls(boolean playerControls) {
        this.playerControls = playerControls;
        return this;
    }

    /** Whether the row shows its options button. */
    public MediaHolder setShowOption(boolean showOption) {
        this.showOption = showOption;
        return this;
    }

    public void bind(Context context, AllModel model) {
        if (model == null) return;
        if (title != null) {
            title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            title.setText(model.getName());
        }
        if (singer != null) {
            singer.setVisibility(showSinger ? View.VISIBLE : View.GONE);
            singer.setText(model.getSinger());
        }
        if (listenCount != null) {
            boolean show = showPlayCount && !TextUtils.isEmpty(model.getListenNo());
            listenCount.setVisibility(show ? View.VISIBLE : View.GONE);
            listenCount.setText(model.getListenNo());
        }
        if (rank != null) {
            rank.setVisibility(showRank || showIndex ? View.VISIBLE : View.GONE);
            rank.setText(String.valueOf(getAdapterPosition() + 1));
        }
        if (image != null) {
            Glide.with(context).load(model.getImage()).into(image);
        }
        itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemSelectedView(v, getAdapterPosition());
        });
        itemView.setOnLongClickListener(v -> {
            if (listener == null) return false;
            listener.onItemLongClickView(v, getAdapterPosition());
            return true;
        });
        if (optionButton != null) {
            if (playerControls) optionButton.setVisibility(View.VISIBLE);
            if (!showOption) optionButton.setVisibility(View.GONE);
            optionButton.setOnClickListener(v -> {
                if (listener != null) listener.onItemMenuClick(v, getAdapterPosition());
            });
        }
    }
}
