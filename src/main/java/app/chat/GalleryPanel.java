/*
 * Shows device images in a three-column grid inside the given container, lets the user pick up to
 * ten, and passes the picks to a Callback. The constructor looks up the views, wires the clicks,
 * starts an album load through LocalMediaLoader and registers for media-change notices. Each load
 * completion is posted to the root view, and the loader's first album goes to setAlbum.
 * onItemClick keeps selectedItems, each item's selected flag, its 1-based order number and the
 * adapter's selection mode in step, and it shows or hides the send and edit buttons and the
 * trailing placeholder cells. A separate path, loadAsync, builds asset and MediaStore albums on a
 * shared single-thread executor and posts them into albumItems, which is the list the album sheet
 * displays.
 */
package app.chat;

import app.image.ImageGroup;
import app.image.ImageInfo;

import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.ui.AlbumAdapter;
import app.callback2.ImageSelectListener;
import app.ui.common.ToastUtil;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.ui.roundview.RoundTextView;
import com.jalrolix.mocha.util.ActivityUtils2;
import com.jalrolix.mocha.util.Logger;

import gallery.ImageViewHolder;
import gallery.ImageViewerAdapter;
import gallery.LocalMediaLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.jalrolix.mocha.ui.GridSpacingDecoration;

/**
 * Acts as the grid's item-click listener, the loader's change listener and the album sheet's
 * selection listener, so all three event sources arrive at this one object and share its selection
 * state.
 */
public class GalleryPanel implements ImageViewerAdapter.OnItemClickListener, LocalMediaLoader.MediaChangeListener, ImageSelectListener {

    private String TAG = GalleryPanel.class.getSimpleName();

    private View rootView;
    private LayoutInflater inflater;
    private RecyclerView mediaRecycler;
    private ImageViewerAdapter galleryAdapter;
    /**
     * Items of the album currently shown in the grid; null when the loader produced no albums.
     */
    private ArrayList<ImageInfo> mediaItems;
    private View actionView;
    /**
     * Picks in the order they were made. The list is created on the first tap and stays null until
     * then, and onItemClick caps it at ten.
     */
    private ArrayList<ImageInfo> selectedItems;
    private ViewGroup container;

    private FragmentActivity activity;

    private Handler handler;
    private ProgressLoading loadingView;

    private String sendLabel;

    // ui action button
    private RoundTextView sendButton;
    private RoundTextView editButton;
    private AppCompatTextView doneText;
    private AppCompatTextView cancelText;
    private AppCompatTextView titleText;
    private AppCompatTextView switchAlbumText;
    private AppCompatImageView arrowImage;

    private ConstraintLayout previewContainer;
    private ConstraintLayout albumSheetView;
    private RecyclerView albumRecycler;
    private AlbumAdapter albumAdapter;
    private int scrollOffset;

    /**
     * Handed by reference to AlbumAdapter when the sheet is built, then refilled in place by
     * loadAll, so the adapter keeps seeing the same list object.
     */
    private ArrayList albumItems = new ArrayList();

    /**
     * Static, so every panel queues its loads on one background thread, and the loads run one at a
     * time in the order they were submitted.
     */
    private static final ExecutorService LOAD_EXECUTOR = Executors.newSingleThreadExecutor();
    private int currentAlbumIndex = -1;
    private Callback callback;

    /**
     * A single placeholder instance that is reused for every padding cell. Its highlighted flag is
     * what lets removeLoadingItem and onItemClick recognise it.
     */
    private ImageInfo loadingItem;
    /**
     * Passed to loadAssetAlbum as the asset path by loadAll.
     */
    private String albumName;

    /**
     * container is used both as the root for view lookups and as the parent the album sheet is
     * added to. The no-argument Handler binds to the calling thread's looper, and the results of
     * loadAll are posted back to that thread.
     */
    public GalleryPanel(BaseSlidingFragmentActivity activity, ViewGroup container, Callback callback, LayoutInflater inflater) {
        this.activity = activity;
        this.rootView = container;
        this.callback = callback;
        this.container = container;
        this.inflater = inflater;
        mediaItems = new ArrayList<>();
        handler = new Handler();

        loadingView = rootView.findViewById(R.id.progressLoading);
        mediaRecycler = rootView.findViewById(R.id.recyclerView);
        actionView = rootView.findViewById(R.id.layoutAction);
        sendButton = rootView.findViewById(R.id.btnSend);
        editButton = rootView.findViewById(R.id.btnEdit);
        previewContainer = rootView.findViewById(com.appsflyer.R.id.container);

        switchAlbumText = rootView.findViewById(R.id.tvSwitchAlbum);
        titleText = rootView.findViewById(R.id.tvTitle);
        doneText = rootView.findViewById(R.id.tvDone);
        cancelText = rootView.findViewById(R.id.tvCancel);
        // The title starts on the all-images label. onImageSelected replaces it with the chosen
        // album's label.
        titleText.setText(activity.getString(R.string.all_image));

        sendLabel = activity.getResources().getString(R.string.send);
        showDoneOnUi();

        arrowImage = rootView.findViewById(R.id.imgDownSwitchAlbum);

        mediaRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        bindClicks();
        // This is a foreground load (background false), so when it finishes handleLoaded also asks
        // the loader to refresh the current selection.
        loadAlbums(false);

        // After this registration, onMediaChanged can trigger background reloads while the loader
        // holds this listener.
        LocalMediaLoader.getInstance().addChangeListener(this);
    }

    /**
     * Queries MediaStore for image paths, newest first, and groups them by parent directory. Index
     * 0 is an aggregate album of every grouped image, and the per-folder groups follow in HashMap
     * order, so folder order is not stable. For example, /a/x.jpg, /a/y.jpg and /b/z.jpg give
     * [all(3), a(2), b(1)], with a and b in either order. A null or empty cursor yields an empty
     * list. An exception is logged, and whatever was built so far is returned.
     */
    private synchronized ArrayList loadMediaAlbums() {
        ArrayList albums = new ArrayList();
        HashMap<String, ImageGroup> hashMap = new HashMap<String, ImageGroup>();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};

            cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, "date_added DESC");
            if (cursor != null && cursor.getCount() > 0) {
                ImageGroup allImage = new ImageGroup();
                allImage.setPath(activity.getString(R.string.all_image));
                allImage.setFolderName("all_image");
                albums.add(0, allImage);
                while (cursor.moveToNext()) {
                    String imagePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    // getParentPath returns null for files missing on disk, so those rows are
                    // skipped entirely, including in the aggregate album.
                    String albumName = getParentPath(imagePath);
                    String folderName = getAlbumName(imagePath);
                    if (albumName != null) {
                        ImageGroup im = hashMap.get(albumName);
                        if (im == null) {
                            im = new ImageGroup();
                            im.setFolderName(albumName);
                            im.setPath(folderName);
                            hashMap.put(albumName, im);
                        }
                        // The same ImageInfo object goes into both the folder group and the
                        // aggregate, so a selected flag set through one album shows up in the
                        // other.
                        ImageInfo imageInfo = new ImageInfo(imagePath);
                        im.addItem(imageInfo);
                        ((ImageGroup) albums.get(0)).addItem(imageInfo);
                    }
                }
                albums.addAll(hashMap.values());
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on both the normal path and the exception
                // path.
                cursor.close();
            }
        }
        return albums;
    }

    /**
     * Gives the display name of an image's folder. An existing file yields its parent directory's
     * name, so /sdcard/DCIM/Camera/a.jpg gives Camera. A null path gives Other.
     */
    private String getAlbumName(String path) {
        if (path == null) {
            return "Other";
        }
        File file = new File(path);
        if (file.exists()) {
            return file.getParentFile().getName();
        } else {
            String rawPath = path.substring(0, path.lastIndexOf("/"));
            if (rawPath.indexOf("/") > 0) {
                return rawPath.substring(path.lastIndexOf("/"));
            } else {
                return "Other";
            }
        }
    }

    /**
     * Gives the grouping key. An existing file yields its full parent directory, a file not on
     * disk yields null (callers skip these), and a null path yields Other.
     */
    private String getParentPath(String path) {
        if (path == null) {
            return "Other";
        }
        File file = new File(path);
        if (file.exists()) {
            return file.getParent();
        } else {
            return null;
        }
    }

    /**
     * Builds one album from the files listed under an asset directory. The assets: prefix is
     * stripped for the AssetManager lookup but kept in each ImageInfo path, so assets:bg with the
     * file a.png gives assets:bg/a.png. If listing fails, the exception is logged and an empty
     * list is returned.
     */
    private ArrayList loadAssetAlbum(String assetPath) {
        ArrayList albums = new ArrayList();
        try {
            String path = assetPath.replaceAll("assets:", "");
            String[] images = activity.getAssets().list(path);
            if (images != null) {
                ImageGroup allImage = new ImageGroup();
                allImage.setPath(activity.getString(R.string.background_app_source));
                allImage.setUseSecondItem(true);
                for (String fileName : images) {
                    String imagePath = new StringBuilder(assetPath)
                            .append(File.separator)
                            .append(fileName).toString();
                    ImageInfo imageInfo = new ImageInfo(imagePath);
                    allImage.addItem(imageInfo);
                }
                albums.add(allImage);
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "Exception", e);
        }
        return albums;
    }

    public void onPause() {
    }

    public void onResume() {
        Logger.logVerbose(TAG, "onResume");
    }

    /**
     * Places the action bar just above a vertical offset inside the recycler. The top margin is
     * offset minus the 44dp bar height minus 18dp of padding, so at density 2 an offset of 500px
     * gives 500 − 88 − 36 = 376px.
     */
    public void showSelectionBar(int offset) {
        scrollOffset = offset;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
                activity.getResources().getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                activity.getResources().getDisplayMetrics());
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerView);
        params.topMargin = (int) (offset - height - padding);
        actionView.setVisibility(View.VISIBLE);
        actionView.setLayoutParams(params);
    }

    /**
     * Each ImageInfo is unmarked before the list is emptied, because the items are shared with the
     * album data and would otherwise still draw as selected. Once created, selectedItems stays
     * non-null and becomes empty here.
     */
    public void clearSelection() {
        if (selectedItems != null) {
            for (ImageInfo imageInfo : selectedItems) {
                imageInfo.setSelected(false);
            }
            selectedItems.clear();
        }
        if (galleryAdapter != null) {
            galleryAdapter.setSelectionMode(false);
            sendButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
        showDoneOnUi();
    }

    private void showLoadingAndReload() {
        loadAlbums(true);
    }

    /**
     * Clears the selection, drops the trailing placeholder cells, hides the buttons and scrolls to
     * the top. No data is fetched. Before setAlbum has created the adapter, it does nothing.
     */
    public void resetAndReload() {
        if (galleryAdapter != null) {
            clearSelection();
            galleryAdapter.notifyDataSetChanged();
            removeLoadingItem();
            sendButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            mediaRecycler.scrollToPosition(0);
        }
    }

    /**
     * The first call creates the adapter, a three-column grid and 1dp spacing. Later calls only
     * swap the list. Selection mode is recomputed from the pick count, so a full selection of ten
     * stays locked when the album changes.
     */
    public void setAlbum(ImageGroup imageGroup) {
        if (imageGroup == null) {
            mediaItems = null;
        } else {
            mediaItems = imageGroup.getItems();
        }

        if (galleryAdapter == null) {
            galleryAdapter = new ImageViewerAdapter(new WeakReference<>(activity));
            galleryAdapter.setItemClickListener(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            mediaRecycler.setLayoutManager(gridLayoutManager);
            mediaRecycler.addItemDecoration(new GridSpacingDecoration(ActivityUtils2.dpToPx(1.0f), false, 3));
            galleryAdapter.setItemWidth(actionView.getHeight());
            mediaRecycler.setAdapter(galleryAdapter);
        }
        galleryAdapter.setSelectionMode(selectedItems != null && selectedItems.size() == 10);
        galleryAdapter.submitList(mediaItems);
    }

    /**
     * The first call inflates the album sheet, lays it over the grid's bounds inside container and
     * shows it. Later calls flip its visibility. The arrow turns down when the sheet opens and
     * back up when it closes, and tapping the sheet's background closes it again.
     */
    public void toggleAlbumSheet() {
        if (albumSheetView == null) {
            albumSheetView = (ConstraintLayout) inflater.inflate(R.layout.layout_list_album_bottomsheet, null, false);
            albumRecycler = albumSheetView.findViewById(R.id.recyclerViewAlbum);
            albumRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            albumAdapter = new AlbumAdapter(activity, this, albumItems);
            albumRecycler.setAdapter(albumAdapter);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.recyclerView);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerView);
            container.addView(albumSheetView, params);
            rotateArrowDown();
            albumSheetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleAlbumSheet();
                }
            });
        } else {
            if (albumSheetView.getVisibility() == View.GONE) {
                rotateArrowDown();
                albumSheetView.setVisibility(View.VISIBLE);
            } else {
                albumSheetView.setVisibility(View.GONE);
                rotateArrowUp();
            }
        }
    }

    /**
     * Turns from −180° back to 0° about the view's centre. fillAfter keeps the final angle so the
     * arrow doesn't snap back when the animation ends.
     */
    private void rotateArrowUp() {
        Animation animation = new RotateAnimation(
                -180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(activity.getResources().getInteger(R.integer.anim_duration_medium));
        animation.setFillAfter(true);
        arrowImage.setAnimation(animation);
        arrowImage.startAnimation(animation);
    }

    /**
     * Mirror of rotateArrowUp: turns from 0° to −180° and holds that angle.
     */
    private void rotateArrowDown() {
        Animation animation = new RotateAnimation(
                0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(activity.getResources().getInteger(R.integer.anim_duration_medium));
        animation.setFillAfter(true);
        arrowImage.setAnimation(animation);
        arrowImage.startAnimation(animation);
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showActionBar() {
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * Reacts only while the panel's root is visible. The reload is posted to the view's thread and
     * runs as a background load, so handleLoaded does not refresh the selection for it.
     */
    @Override
    public void onMediaChanged() {
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.post(() -> showLoadingAndReload());
        }
    }

    private void loadInBackground() {
        // All calls share one single-thread executor.
        LOAD_EXECUTOR.execute(this::loadAll);
    }

    /**
     * Assets come first, then device albums. This runs off the main thread and hands the result
     * to the main thread, which refills albumItems and notifies the album adapter.
     */
    private void loadAll() {
        ArrayList loaded = loadAssetAlbum(albumName);
        loaded.addAll(loadMediaAlbums());
        // albumItems is changed only on the handler's thread, so the adapter never reads it
        // half-filled.
        handler.post(() -> {
            albumItems.clear();
            albumItems.addAll(loaded);
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Pinned items ignore taps. A new pick gets a position equal to the list size (1-based), and
     * removing a pick moves every later pick down one, so picks A1 B2 C3 become A1 C2 after B is
     * removed. An eleventh pick is refused with a toast.
     */
    @Override
    public void onItemClick(ImageInfo imageInfo) {
        if (imageInfo.pinned) {
            return;
        } else {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            if (selectedItems.size() == 10 && !imageInfo.getSelected()) {
                ToastUtil.show(activity, activity.getString(R.string.upload_image_maximum, 10));
                return;
            }
            imageInfo.setSelected(!imageInfo.getSelected());
            if (imageInfo.getSelected()) {
                selectedItems.add(imageInfo);
                imageInfo.setPosition(selectedItems.size());
            } else {
                selectedItems.remove(imageInfo);
                // shift the order numbers of the items picked after the removed one
                for (ImageInfo i : selectedItems) {
                    if (i.getPosition() > imageInfo.getPosition()) {
                        i.setPosition(i.getPosition() - 1);
                    }
                }
            }
            galleryAdapter.setSelectionMode(selectedItems.size() == 10);
            // Nine or ten picks means the count is entering or leaving the locked state at ten,
            // which changes how every cell draws, so the whole grid is redrawn. Other counts
            // refresh only the visible holders.
            if (selectedItems.size() == 9 || selectedItems.size() == 10) {
                galleryAdapter.notifyDataSetChanged();
            } else {
                refreshVisibleHolders();
                if (selectedItems.size() == 0) {
                    sendButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.GONE);
                    removeLoadingItem();
                } else if (selectedItems.size() == 1) {
                    if ((galleryAdapter.getItemCount() % 3 != 1)
                            || !((ImageInfo) galleryAdapter.getItems().get(galleryAdapter.getItemCount() - 1)).highlighted) {
                        addLoadingItem();
                    }
                    sendButton.setVisibility(View.VISIBLE);
                    if (!selectedItems.get(0).getMediaStoreItem()) {
                        editButton.setVisibility(View.VISIBLE);
                    } else {
                        editButton.setVisibility(View.GONE);
                    }
                } else {
                    editButton.setVisibility(View.GONE);
                }
            }
        }
        showDoneOnUi();
    }

    /**
     * Called from the album sheet. It drops the current selection, shows the album's label in the
     * title, swaps the grid's list and closes the sheet. Before the grid's adapter exists, only
     * the selection and the title change.
     */
    @Override
    public void onImageSelected(ImageGroup album, int position) {
        clearSelection();
        titleText.setText(album.getPath());
        if (galleryAdapter == null) {
            return;
        }
        galleryAdapter.submitList(album.getItems());
        toggleAlbumSheet();
    }

    private void showDoneButton() {
        doneText.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the panel's results: the picks on send or done, a cleared notice on cancel or on
     * done with nothing picked, and a single image path on edit.
     */
    public interface Callback {
        void onItemsSelected(ArrayList paths);

        void onSelectionCleared();

        void onSendPath(String path);
    }

    /**
     * Returns the field itself rather than a copy, and it is null until the first pick.
     */
    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public void hideActionBar() {
        actionView.setVisibility(View.GONE);
    }

    /**
     * Sets the preview container's height to a fraction of 68dp, so percent 0.5 at density 3 gives
     * 204 × 0.5 = 102px. The container's layout params must be RelativeLayout params for the cast
     * to succeed.
     */
    public void setPanelHeight(float percent) {
        float heightDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68,
                activity.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        param.height = (int) (heightDp * percent);
        previewContainer.setLayoutParams(param);
    }

    public void loadAsync() {
        // The executor submission is posted through the handler, and loadAll then runs on
        // LOAD_EXECUTOR.
        handler.post(this::loadInBackground);
    }

    private void removeLoadingItem() {
        // Removes every trailing placeholder cell that addLoadingItem added.
        while (galleryAdapter.getItems().size() > 0 && ((ImageInfo) galleryAdapter.getItems().get(galleryAdapter.getItemCount() - 1)).highlighted) {
            // The removal is reported with the index the item holds before it is taken out of the
            // list.
            galleryAdapter.notifyItemRemoved(galleryAdapter.getItemCount() - 1);
            galleryAdapter.getItems().remove(galleryAdapter.getItemCount() - 1);
        }
    }

    // pads the grid with placeholder items depending on the size of the last row
    private void addLoadingItem() {
        if (loadingItem == null) {
            loadingItem = new ImageInfo();
            loadingItem.highlighted = true;
        }
        // The padded count always leaves exactly one cell in the last row, which is the case
        // onItemClick checks before padding again. Nine items get one placeholder (10), seven get
        // three (10) and eight get two (10).
        if (galleryAdapter.getItems().size() % 3 == 0) {
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.notifyItemInserted(galleryAdapter.getItemCount() - 1);
        } else if (galleryAdapter.getItems().size() % 3 == 1) {
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.notifyItemRangeInserted(galleryAdapter.getItems().size() - 3, 3);
        } else {
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.addItem(loadingItem);
            galleryAdapter.notifyItemRangeInserted(galleryAdapter.getItems().size() - 2, 2);
        }
    }

    /**
     * The arrow and the switch-album label both toggle the album sheet.
     */
    private void bindClicks() {
        cancelText.setOnClickListener(this::onClearClick);
        doneText.setOnClickListener(this::onDoneClick);
        sendButton.setOnClickListener(this::onSendClick);
        editButton.setOnClickListener(this::onEditClick);
        switchAlbumText.setOnClickListener(this::onSwitchAlbumClick);
        arrowImage.setOnClickListener(this::onArrowClick);
    }

    private void onArrowClick(View view) {
        toggleAlbumSheet();
    }

    private void onSwitchAlbumClick(View view) {
        toggleAlbumSheet();
    }

    /**
     * Sends only the first pick's path. The edit button is made visible only when the selection
     * count is one.
     */
    private void onEditClick(View view) {
        if (callback != null) {
            callback.onSendPath(selectedItems.get(0).getImagePath());
        }
    }

    /**
     * The callback receives the live selectedItems list, which clearSelection then empties, so a
     * receiver that keeps the items must copy them first.
     */
    private void onSendClick(View view) {
        if (callback != null) {
            callback.onItemsSelected(selectedItems);
            clearSelection();

            galleryAdapter.notifyDataSetChanged();
            sendButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            removeLoadingItem();
            galleryAdapter.setSelectionMode(selectedItems.size() == 10);
        }
    }

    /**
     * Like send, this passes the live list and then clears it. With nothing picked, the callback
     * is told the selection was cleared instead.
     */
    private void onDoneClick(View view) {
        if (callback != null) {
            if (selectedItems != null && selectedItems.size() > 0) {
                callback.onItemsSelected(selectedItems);

                clearSelection();

                galleryAdapter.notifyDataSetChanged();
                removeLoadingItem();
                galleryAdapter.setSelectionMode(selectedItems.size() == 10);
            } else {
                callback.onSelectionCleared();
            }
        }
    }

    private void onClearClick(View view) {
        callback.onSelectionCleared();
    }

    /**
     * Goes through runOnUiThread so callers on any thread are handled. On the main thread it runs
     * at once.
     */
    private void showDoneOnUi() {
        activity.runOnUiThread(this::showDoneButton);
    }

    /**
     * Rebinds the selection marks of on-screen holders only, without notifying the adapter, so a
     * single tap does not redraw the whole grid. Positions that have no bound holder are skipped.
     */
    private void refreshVisibleHolders() {
        GridLayoutManager layoutManager = (GridLayoutManager) mediaRecycler.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            Object object = mediaRecycler.findViewHolderForAdapterPosition(i);
            if (object != null) {
                if (object instanceof ImageViewHolder) {
                    ImageViewHolder holder = (ImageViewHolder) object;
                    holder.refreshSelection();
                }
            }
        }
    }

    /**
     * Both loader callbacks are reposted to the root view so UI work runs on its thread. When
     * loading finishes, the loader's first album is shown, or an empty grid if it has none. A
     * foreground load with existing picks first lets the loader refresh the selection.
     */
    private void loadAlbums(boolean background) {
        LocalMediaLoader.getInstance().loadAlbumsAsync(activity, background, new LocalMediaLoader.LoadListener() {

            @Override
            public void onLoading() {
                rootView.post(() -> showLoading());
            }

            @Override
            public void onLoaded(boolean background) {
                if (rootView != null) {
                    rootView.post(() -> handleLoaded(background));
                }
            }

            private void showLoading() {
                setLoadingVisible(true);
            }

            private void handleLoaded(boolean background) {
                setLoadingVisible(false);
                if (LocalMediaLoader.getInstance().getAlbums() != null && LocalMediaLoader.getInstance().getAlbums().size() > 0) {
                    if (!background && getSelectedItems() != null) {
                        LocalMediaLoader.getInstance().refreshSelectedItems(getSelectedItems());
                    }
                    setAlbum(LocalMediaLoader.getInstance().getAlbums().get(0));
                } else {
                    setAlbum(null);
                }

            }
        });
    }
}
