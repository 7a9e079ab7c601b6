/*
 * RecyclerView adapter that lists media items and highlights one selected row. The caller supplies
 * the list with setMediaList, the highlighted index with setSelectedPosition and the click
 * listener with setListener; none of these refreshes the view itself. For each position, getItem
 * decides the view type: a real item gets a song-player row bound by MediaViewHolder, and a
 * missing or unreadable item gets an empty holder. Clicks on a row or its option button are
 * forwarded to the listener with the row's adapter position.
 */
package media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base3.BaseRecyclerAdapter;
import app.base3.EmptyViewHolder;
import app.base3.RecyclerItemListener;
import app.image2.ImageBusiness;
import app.image2.ValtelixLog;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.MediaModel;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

public class MediaAdapter extends BaseRecyclerAdapter {
    /**
     * Index whose title is drawn in the main colour and marked selected; it starts at 0, so the
     * first row is highlighted until changed.
     */
    private int selectedPosition = 0;
    /**
     * Raw list expected to hold MediaModel objects; it may be null, which the adapter treats as
     * empty.
     */
    private ArrayList mediaList;
    private Context mediaContext;
    private RecyclerItemListener listener;

    public MediaAdapter(Context context, String tag) {
        super(context, tag);
        this.mediaContext = context;
    }

    /**
     * Returns null instead of throwing when the list is null, the index is out of range or the
     * element is not a MediaModel. Any exception from the lookup or cast is logged under the
     * adapter tag. For example, with three items, position 5 yields null.
     */
    public MediaModel getItem(int position) {
        if (mediaList == null) return null;
        try {
            return (MediaModel) mediaList.get(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            ValtelixLog.logException(this.tag, e);
        } catch (Exception e) {
            ValtelixLog.logException(this.tag, e);
        }
        return null;
    }

    /**
     * Only media rows are filled; an empty holder is left as inflated. The title colour and
     * selected state are set on both branches because recycled rows carry over the previous row's
     * state.
     */
    public void bindHolder(EmptyViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaModel media = getItem(position);
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            mediaHolder.bindMedia(context, media);
            if (this.selectedPosition == position) {
                mediaHolder.title.setTextColor(context.getResources().getColor(R.color.v5_main_color));
                mediaHolder.title.setSelected(true);
            } else {
                mediaHolder.title.setTextColor(context.getResources().getColor(R.color.v5_color_entertainment_title));
                mediaHolder.title.setSelected(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give a count of 0.
        if (this.mediaList != null && this.mediaList.size() > 0) {
            return this.mediaList.size();
        }
        return 0;
    }

    // 0: empty holder, 72: media holder
    @Override
    public int getItemViewType(int position) {
        // The view type follows getItem, so a null or unreadable entry becomes type 0 and is shown
        // with the empty layout rather than crashing during bind.
        MediaModel item = getItem(position);
        if (item == null) {
            return 0;
        }
        return 72;
    }

    @Override
    public EmptyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        LayoutInflater inflater;
        EmptyViewHolder holder;
        // The default arm handles type 0 and any other unmatched type with the empty holder
        // layout.
        switch (type) {
            default:
                inflater = LayoutInflater.from(context);
                // Holders receive the listener current at creation time, so setListener should be
                // called before rows are first created.
                holder = new EmptyViewHolder(inflater.inflate(R.layout.holder_empty, viewGroup, false), listener);
                break;
            case 72:
                inflater = LayoutInflater.from(context);
                holder = new MediaViewHolder(inflater.inflate(R.layout.holder_media_song_player, viewGroup, false), listener);
                break;
            case 73:
                inflater = LayoutInflater.from(context);
                holder = new MediaViewHolder(inflater.inflate(R.layout.holder_media_song_player, viewGroup, false), listener);
                break;
        }

        return holder;
    }

    /**
     * Only stores the index; the highlight changes when rows are bound again, after the caller
     * notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Keeps the given list reference without notifying the adapter, so the caller must trigger a
     * refresh afterwards.
     */
    public void setMediaList(ArrayList mediaList) {
        this.mediaList = mediaList;
    }

    public void setListener(RecyclerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerView, int position) {
        // Safe to cast because onCreateViewHolder only ever returns EmptyViewHolder instances or
        // subclasses.
        bindHolder((EmptyViewHolder) recyclerView, position);
    }

    /**
     * Row for one media item; it keeps the bound model and routes clicks on the whole row and on
     * the option button through a single onClick.
     */
    public class MediaViewHolder extends EmptyViewHolder implements View.OnClickListener {
        public ImageView image;
        public TextView singer;
        public TextView title;
        public TextView listenCount;
        public View optionButton;
        private View layoutMedia;
        protected MediaModel media;

        public MediaViewHolder(View itemView, RecyclerItemListener listener) {
            super(itemView, listener);
            this.image = (ImageView) itemView.findViewById(R.id.image);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.singer = (TextView) itemView.findViewById(R.id.singer);
            this.listenCount = (TextView) itemView.findViewById(R.id.listen_no);
            this.optionButton = itemView.findViewById(R.id.button_option);
            this.layoutMedia = itemView.findViewById(R.id.layout_media);

            // Click wiring is skipped when the inflated layout lacks these views.
            if (layoutMedia != null) {
                layoutMedia.setOnClickListener(this);
            }

            if (optionButton != null) {
                optionButton.setOnClickListener(this);
            }
        }

        public void bindMedia(Context context, MediaModel media) {
            this.media = media;
            // A missing context or model hides the row's content block and leaves the other views
            // untouched.
            if (context == null || media == null) {
                if (this.layoutMedia != null) {
                    this.layoutMedia.setVisibility(View.GONE);
                }
                return;
            }
            int type = media.getType();
            this.title.setText(this.media.getName());
            // Drawables are cleared first because a recycled row may still show an icon added for
            // a previous item.
            this.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            this.singer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (TextUtils.isEmpty(this.media.getSinger())) {
                this.singer.setVisibility(View.GONE);
            } else {
                this.singer.setVisibility(View.VISIBLE);
                this.singer.setText(this.media.getSinger());
            }
            this.optionButton.setVisibility(View.VISIBLE);
            // Type 1 uses the song image call with a corner value of 19 dp converted to pixels and
            // may add the ic_docquyen icon beside the singer. Every other type uses the album
            // image call.
            if (type != 1) {
                ImageBusiness.displayAlbumImage(this.media.getImage(), this.image, this.getAdapterPosition());
            } else {
                ImageBusiness.displaySongWithTransform(this.image, this.media.getImage(), this.getAdapterPosition(), ListUtils.dpToPx(19.0F));
                if (this.media.isMonopoly()) {
                    Drawable drawableLeft = context.getResources().getDrawable(R.drawable.ic_docquyen);
                    this.singer.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The option button reports a long-click event and the row body reports a menu-click
            // event, each with the current adapter position. Any other view id is ignored.
            int i = v.getId();
            if (i == R.id.button_option) {
                if (listener != null) {
                    listener.onItemLongClickView(v, getAdapterPosition());
                }
            } else if (i == R.id.layout_media) {
                if (listener != null) {
                    listener.onItemMenuClick(v, getAdapterPosition());
                }
            }
        }
    }
}
