/*
 * Lists sticker collections in the sticker store, each row showing a name, a sticker count, an
 * icon, a new badge and one action button. getView reuses rows through a StickerPreviewHolder kept
 * in the view's tag, and bindDownloadButton and the click listener test the same two flags, so the
 * label and the action follow one rule. Actions go back to the StickerStoreFragment as a download,
 * an update or a delete confirmation. The setters replace the list and the recent ids, turning
 * null into an empty list; the caller then notifies the adapter.
 */
package app.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.helper.DomainConfig;
import image.ImageLoader;
import app.sticker.ui.StickerStoreFragment;

import java.util.ArrayList;
import java.util.List;

public class StickerPreviewAdapter extends BaseAdapter {

    private List collections;
    private ArrayList recentIds;
    private LayoutInflater inflater;
    private StickerStoreFragment listener;
    private StickerActivity activity;
    private Resources resources;

    public static class StickerPreviewHolder {
        public TextView nameView;
        public TextView amountView;
        public ImageView avatarView;
        public Button downloadButton;
        public TextView newBadge;
    }

    /**
     * Three states: not downloaded shows free download in purple, downloaded with an update shows
     * update in purple, and downloaded without one shows delete in red.
     */
    private void bindDownloadButton(StickerCollection collection, StickerPreviewHolder holder) {

        if (collection.isDownloaded()) {
            if (collection.isUpdateCollection()) {
                holder.downloadButton.setText(resources.getString(R.string.update));
                holder.downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_purple);
                holder.downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
            } else {
                holder.downloadButton.setText(resources.getString(R.string.delete));
                holder.downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_red);
                holder.downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_button_red));
            }
        } else {
            holder.downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_purple);
            holder.downloadButton.setText(resources.getString(R.string.free_download));
            holder.downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
        }
    }

    public StickerPreviewAdapter(StickerActivity a, List collections, StickerStoreFragment listener, ArrayList recentIds) {
        activity = a;
        this.collections = collections;
        this.listener = listener;
        this.recentIds = recentIds;
        resources = activity.getResources();
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public StickerCollection getItem(int position) {
        return (StickerCollection) collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setRecentIds(ArrayList ids) {
        // A null list becomes empty, so the contains check in getView never runs on null.
        if (ids == null) {
            ids = new ArrayList();
        }
        this.recentIds = ids;
    }

    public void setCollections(List collections) {
        // Null becomes an empty list, so getCount returns 0 instead of failing.
        if (collections == null) {
            collections = new ArrayList();
        }
        this.collections = collections;
    }

    @Override
    public int getCount() {
        return collections.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerPreviewHolder holder;
        // A new row is inflated and its views are looked up once, then stored as its tag; a
        // recycled row takes them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.holder_preview_sticker, null);
            holder = new StickerPreviewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.more_sticker_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.more_sticker_amount);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.more_sticker_avatar);
            holder.downloadButton = (Button) convertView.findViewById(R.id.more_sticker_download_button);
            holder.newBadge = (TextView) convertView.findViewById(R.id.tvNew);
            convertView.setTag(holder);
        } else {
            holder = (StickerPreviewHolder) convertView.getTag();
        }
        final StickerCollection collection = getItem(position);
        holder.nameView.setText(collection.getCollectionName());
        // Counts above one use stickers_text, so 3 reads 3 followed by that label; 0 and 1 take
        // stickers_text_single.
        String amountStr = collection.getNumberSticker() > 1 ?
                collection.getNumberSticker() + " " + resources.getString(R.string.stickers_text)
                : collection.getNumberSticker() + " " + resources.getString(R.string.stickers_text_single);
        holder.amountView.setText(amountStr);
        // The badge marks collections whose server id is among the recent ids but that are not yet
        // on the device; otherwise it is hidden, so a recycled row drops the badge of its previous
        // entry.
        if (recentIds.contains(collection.getServerId()) && !collection.isDownloaded()) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        bindDownloadButton(collection, holder);
        String fullAvatarLink = DomainConfig.getInstance(activity).getFileDomain() + collection.getCollectionIconPath();
        ImageLoader.getInstance(activity).displayThumbnail(holder.avatarView, fullAvatarLink);
        // A new listener is set on each bind and captures this row's collection, so a recycled
        // button acts on the entry it now shows.
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The flags are read at tap time: an installed collection with an update downloads
                // again with true, an installed one without starts the delete confirmation, and
                // one not installed downloads with false.
                if (collection.isDownloaded()) {
                    if (collection.isUpdateCollection()) {
                        listener.startDownload(collection, true);
                    } else {
                        listener.confirmDelete(collection);
                    }
                } else {
                    listener.startDownload(collection, false);
                }
            }
        });
        return convertView;
    }
}
