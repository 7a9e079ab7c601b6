/*
 * Builds the pages of an emoji and sticker picker for a ViewPager. In single-page mode it shows
 * one emoticon grid; in paged mode page 0 holds recent stickers, page 1 the default sticker
 * collection, page 2 the emoticons and each later page one entry of collections. instantiateItem
 * inflates the same emoticons_grid layout for every page and shows either a grid or a download
 * card, while the delete button sends backspace key events to inputText. The recent page's adapter
 * and view are kept in fields so setRecentEmoticons can refresh them later, and returning
 * POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.ui.viewpagerindicator.TabItem;
import com.jalrolix.mocha.ui.viewpagerindicator.TabProvider;
import com.jalrolix.mocha.util.Logger;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmoticonPagerAdapter extends PagerAdapter implements TabProvider {
    private static final String TAG = "l";
    private ArrayList pageList;
    private Activity activity;
    private ApplicationController app;
    private StickerManager stickerBusiness;
    private Resources resources;
    /**
     * Fixed page slots set by initPagePositions; pages from collectionOffset on map to
     * collections, so page 5 shows collections.get(2).
     */
    private int recentPosition, defaultPosition, emoticonPosition, collectionOffset;
    /**
     * Created on the first build of the recent page and reused whenever that page is rebuilt.
     */
    private StickerGridAdapter stickerGridAdapter;
    private EmoticonAdapter.EmoticonListener listener;
    private EditText inputText;
    /**
     * Holds the download button of the page built most recently; every instantiateItem overwrites
     * it.
     */
    private Button downloadButton;
    /**
     * The view of the most recently built recent page; setRecentEmoticons toggles its grid and
     * empty note.
     */
    private View recentView;
    boolean isPaged; // whether the pager shows several pages or a single emoticon page
    private List collections;// sticker collections shown after the fixed pages
    /**
     * Sends a DEL key event carrying the soft-keyboard flag to inputText, so a tap deletes the way
     * a keyboard backspace would.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputText.dispatchKeyEvent(event);
        }
    };
    /**
     * A long press sends one DEL event and returns true to consume the press, so no further
     * long-click handling runs.
     */
    private View.OnLongClickListener deleteLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputText.dispatchKeyEvent(event);
            return true;
        }
    };

    public EmoticonPagerAdapter(Activity a, EmoticonAdapter.EmoticonListener l, ArrayList pageList, boolean isPaged, List collections, EditText inputText) {
        activity = a;
        listener = l;
        this.pageList = pageList;
        this.isPaged = isPaged;
        this.collections = collections;
        resources = a.getResources();
        this.inputText = inputText;
        app = (ApplicationController) activity.getApplicationContext();
        stickerBusiness = app.getMainBusiness();
        // The slots must be set before the pager first asks for a page, since instantiateItem
        // compares every position against them.
        initPagePositions();
    }

    /**
     * Fills a download card for a collection not yet on the device. A store entry shows its count
     * through a format string and a built-in icon, and its button opens StickerActivity with no
     * collection id; any other collection shows its count, loads its icon from the file domain
     * plus its icon path, and passes its server id as sticker_collection_id. Both start the
     * activity for a result, so the outcome returns to the hosting activity.
     */
    private void bindCollectionItem(final StickerCollection collection, View convertView) {

        TextView nameView = (TextView) convertView.findViewById(R.id.more_sticker_name);
        TextView amountView = (TextView) convertView.findViewById(R.id.more_sticker_amount);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.more_sticker_avatar);
        Button downloadButton = (Button) convertView.findViewById(R.id.more_sticker_download_button);

        nameView.setText(collection.getCollectionName());
        if (collection.isStickerStore()) {
            amountView.setVisibility(View.VISIBLE);
            amountView.setText(String.format(resources.getString(R.string.number_sticker_collection), collection.getNumberSticker()));
            avatarView.setImageResource(R.drawable.ic_sticker_default);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.getApplicationContext(), StickerActivity.class);
                    activity.startActivityForResult(intent, 1011);
                }
            });
        } else {
            amountView.setVisibility(View.VISIBLE);
            // Only counts above one take the plural label, so 3 becomes 3 followed by
            // stickers_text; 0 and 1 both use stickers_text_single.
            String amountStr = collection.getNumberSticker() > 1 ? collection.getNumberSticker() + " " + resources.getString(R.string.stickers_text) : collection.getNumberSticker() + " " + resources.getString(R.string.stickers_text_single);
            amountView.setText(amountStr);
            String fullAvatarLink = DomainConfig.getInstance(activity).getFileDomain() + collection.getCollectionIconPath();
            Logger.logVerbose(TAG, "fullAvatarLink " + fullAvatarLink);
            ImageLoader.getInstance(activity).displayImageThumbnail(fullAvatarLink, avatarView);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.getApplicationContext(), StickerActivity.class);
                    intent.putExtra("sticker_collection_id", collection.getServerId());
                    activity.startActivityForResult(intent, 1011);
                }
            });
        }
    }

    private void initPagePositions() {
        recentPosition = 0;
        defaultPosition = 1;
        emoticonPosition = 2;
        collectionOffset = 3;
    }

    @Override
    public TabItem getItem(int position) {
        // Tab items come from pageList only in paged mode; single-page mode has no tabs and
        // returns null.
        if (isPaged) {
            return (TabItem) pageList.get(position);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Ignored until the recent page has built stickerGridAdapter. The grid and the empty note are
     * switched according to whether ids is empty.
     */
    public void setRecentEmoticons(ArrayList ids) {
        // Both must be present: a null list is ignored, and so is any call made before the recent
        // page was first built.
        if (ids != null && stickerGridAdapter != null) {
            stickerGridAdapter.setItems(ids);
            stickerGridAdapter.notifyDataSetChanged();
            if (recentView != null) {
                View grid = recentView.findViewById(R.id.layout_emoticon_grid);
                View note = recentView.findViewById(R.id.text_note_empty);
                if (ids.isEmpty()) {
                    grid.setVisibility(View.GONE);
                    note.setVisibility(View.VISIBLE);
                } else {
                    note.setVisibility(View.GONE);
                    grid.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setPageList(ArrayList pageList) {
        this.pageList = pageList;
    }

    public void setCollections(List collections) {
        this.collections = collections;
    }

    @Override
    public int getCount() {
        // In paged mode the page count is the length of pageList, which must therefore cover the
        // three fixed pages plus every collection page that instantiateItem looks up.
        return isPaged ? pageList.size() : 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, which is how new page lists and collections take effect.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.emoticons_grid, null);
        View gridLayout = view.findViewById(R.id.layout_emoticon_grid);
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.btn_delete_emoticon);
        GridView mGridView = (GridView) view.findViewById(R.id.emoticons_grid);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setLongClickable(true); // handle long click
        deleteButton.setOnLongClickListener(deleteLongClickListener);
        View downloadStickerLayout = view.findViewById(R.id.more_sticker_download);
        // Kept in the field so the downloading state set further down changes this page's button.
        downloadButton = (Button) downloadStickerLayout.findViewById(R.id.more_sticker_download_button);
        TextView note = (TextView) view.findViewById(R.id.text_note_empty);
        // Single-page mode ignores the position and always shows the emoticon grid with the delete
        // button.
        if (!isPaged) {
            EmoticonGridAdapter adapter = new EmoticonGridAdapter(activity.getApplicationContext(), listener);
            deleteButton.setVisibility(View.VISIBLE);
            mGridView.setAdapter(adapter);
            gridLayout.setVisibility(View.VISIBLE);
            downloadStickerLayout.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
        } else if (position == recentPosition) {
            recentView = view;
            downloadStickerLayout.setVisibility(View.GONE);
            mGridView.setNumColumns(4);
            // Filled from the recent stickers only at the first build; later changes arrive
            // through setRecentEmoticons.
            if (stickerGridAdapter == null) {
                stickerGridAdapter = new StickerGridAdapter(activity.getApplicationContext(), listener, app.getMainBusiness().getRecentStickers());
            }
            // The empty note replaces the grid when there are no recent stickers.
            if (app.getMainBusiness().getRecentStickers().isEmpty()) {
                gridLayout.setVisibility(View.GONE);
                note.setVisibility(View.VISIBLE);
            } else {
                note.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);
            }
            mGridView.setAdapter(stickerGridAdapter);
        } else if (position == emoticonPosition) {
            gridLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            downloadStickerLayout.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
            mGridView.setNumColumns(5);
            EmoticonGridAdapter adapterSticker = new EmoticonGridAdapter(activity.getApplicationContext(), listener);
            mGridView.setAdapter(adapterSticker);
        } else {
            deleteButton.setVisibility(View.GONE);
            note.setVisibility(View.GONE);
            mGridView.setNumColumns(4);
            StickerCollection collection;
            // When no default collection exists or it is not downloaded, a placeholder with server
            // id -1, marked default and downloaded, takes its place, so this page shows a grid of
            // the stickers stored for id -1 instead of a download card.
            if (position == defaultPosition) {
                collection = stickerBusiness.getDefaultCollection();
                if (collection == null || !collection.isDownloaded()) {
                    collection = new StickerCollection();
                    collection.setServerId(-1);
                    collection.setIsDefault(1);
                    collection.setDownloaded(true);
                }
            } else {
                // Position minus the offset of three, so position 3 is the first collection.
                int collectionIndex = position - collectionOffset;
                collection = (StickerCollection) collections.get(collectionIndex);
            }
            // A downloaded collection gets a sticker grid built from the stickers stored for its
            // server id; any other gets the download card.
            if (collection.isDownloaded()) {
                gridLayout.setVisibility(View.VISIBLE);
                downloadStickerLayout.setVisibility(View.GONE);
                StickerAdapter stickerAdapter = new StickerAdapter(app, listener);
                int id = collection.getServerId();
                stickerAdapter.setStickers(stickerBusiness.getStickersForCollection(id));
                mGridView.setAdapter(stickerAdapter);
            } else {
                gridLayout.setVisibility(View.GONE);
                downloadStickerLayout.setVisibility(View.VISIBLE);
                bindCollectionItem(collection, downloadStickerLayout);
                // While a download runs the button reads downloading and is disabled, so this card
                // cannot start a second download.
                if (collection.isDownloading()) {
                    downloadButton.setText(R.string.downloading);
                    downloadButton.setEnabled(false);
                } else {
                    downloadButton.setText(R.string.free_download);
                    downloadButton.setEnabled(true);
                }
            }
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
