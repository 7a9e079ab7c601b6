/*
 * Lists sticker collections and handles opening, downloading and deleting them. Store type 1 shows
 * downloaded collections; other types show StickerManager's display collections. When the type 0
 * list is empty, onCreateView registers on EventBus and asks for a fetch, and onCollectionsLoaded
 * fills the list when the event arrives. Downloads drive a progress dialog through
 * StickerDownloadTask callbacks, and deletions reach onItemClick2 as type 150. After each change,
 * refreshList reloads the list and the caller passes it to the adapter.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;

import app.adapter2.StickerPreviewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.ClickItemListener;

import download.StickerDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class StickerStoreFragment extends Fragment implements ClickItemListener, StickerDownloadTask.DownloadCallback {
    private static final String TAG = "f";
    private StickerActivity activity;
    private StickerManager cacheManager;
    private ApplicationController application;
    private ListView listView;
    private StickerPreviewAdapter adapter;
    /**
     * The list currently shown. refreshList replaces it with a new list, so the adapter sees the
     * change only when a caller passes it with setCollections.
     */
    private List stickers;
    private StickerDownloadTask downloadTask;
    private ProgressDialog progressDialog;
    /**
     * Non-null only between onResume and onPause; it only gates dialog progress updates.
     */
    private Handler handler;
    private ClickItemListener listener;
    private LinearLayout retryLayout;
    private TextView messageText;
    private Button retryButton;
    /**
     * Holds the ids from getNewCollectionIds. It is given to the adapter and reloaded after a
     * delete.
     */
    private ArrayList downloadedStickers;
    /**
     * Set by cancelling or dismissing the dialog, and cleared when a new dialog is shown.
     */
    private boolean cancelled = false;
    private ProgressLoading loadingView;
    private Toolbar toolbar;
    private ImageView moreButton;
    private TextView titleText;
    /**
     * Stays -1 until onCreate reads the arguments, where a missing key gives 0. Type 1 selects
     * downloaded collections and any other value the display collections.
     */
    private int storeType = -1;

    private void bindViews(View view) {
        loadingView = (ProgressLoading) view.findViewById(R.id.sticker_loading_progressbar);
        loadingView.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.all_sticker_store);
        listView.setVisibility(View.GONE);

        stickers = new ArrayList<>();

        retryLayout = (LinearLayout) view.findViewById(R.id.layout_retry);
        messageText = (TextView) view.findViewById(R.id.text_message);
        messageText.setVisibility(View.GONE);
        retryButton = (Button) view.findViewById(R.id.btn_retry);
        retryButton.setVisibility(View.GONE);

        toolbar = (Toolbar) activity.getToolBar();
        moreButton = toolbar.findViewById(R.id.ab_more_btn);
        titleText = toolbar.findViewById(R.id.ab_title);
        // The title depends on storeType, so this relies on onCreate having read it first.
        titleText.setText(activity.getResources().getString(storeType == 1
                ? R.string.title_user_sticker : R.string.sticker_store));
    }

    public static StickerStoreFragment newInstance(int type) {
        StickerStoreFragment fragment = new StickerStoreFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshList() {
        // Reloads the list for the current type and shows the empty message when it has no
        // entries. The adapter is left untouched.
        if (storeType == 1) {
            stickers = cacheManager.getDownloadedCollections();
        } else {
            stickers = cacheManager.getDisplayCollections();
        }
        if (stickers.isEmpty()) {
            messageText.setText(activity.getResources().getString(R.string.list_empty));
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                                AppLogger.logVerbose(TAG, " mList.setOnItemClickListener");
                                                view.setSelected(true);
                                                // The tapped collection is looked up again by server
                                                // id and saved back before the activity opens it by
                                                // that id.
                                                StickerCollection item = (StickerCollection) stickers.get(position);
                                                StickerCollection stickerCollection = cacheManager.findCollectionByServerId(item.getServerId());
                                                cacheManager.addOrUpdateCollection(stickerCollection);
                                                activity.showStickerCollection(((StickerCollection) stickers.get(position)).getServerId(), false, true);
                                            }
                                        }
        );
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Any earlier task is cancelled and dropped, so only one download drives the dialog and flags
     * at a time.
     */
    public void startDownload(StickerCollection collection, boolean isUpdate) {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        downloadTask = new StickerDownloadTask(application, collection, isUpdate, this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The dialog has a range of 0 to 100. Cancel and any dismissal both cancel the task and set
     * cancelled, which is cleared right before showing.
     */
    public void showProgressDialog(String collectionName) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.loading));
        progressDialog.setMessage(collectionName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_voice_send_progress_bar);
        progressDialog.setProgressDrawable(drawable);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                progressDialog.dismiss();
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                cancelled = true;
            }
        });
        // This runs on every dismissal, including the ones in onDownloadFinished and
        // onDestroyView.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                cancelled = true;
            }
        });
        cancelled = false;
        progressDialog.show();
    }

    /**
     * The confirmation carries the collection and type 150. listener, assigned in onResume,
     * receives the answer in onItemClick2.
     */
    public void confirmDelete(StickerCollection collection) {
        @SuppressLint("StringFormatInvalid") String textDeleteEnsure = String.format(activity.getString(R.string.confirm_delete_sticker_collection)
                , collection.getCollectionName());
        DialogManager.getInstance().showDialog(activity, "",
                textDeleteEnsure, activity.getString(R.string.ok),
                activity.getString(R.string.cancel),
                listener, collection, 150);
    }

    @Override
    public void onDownloadStart(StickerCollection stickerCollection) {
        showProgressDialog(stickerCollection.getCollectionName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (StickerActivity) activity;
        this.application = (ApplicationController) this.activity.getApplication();
        // The host must be a StickerActivity. StickerManager is cached here for onCreateView,
        // which reads collections from it.
        this.cacheManager = this.application.getMainBusiness();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives 0; with no arguments at all, storeType stays -1.
            storeType = getArguments().getInt("fragment_type", 0);
            AppLogger.logVerbose(TAG, "onCreate" + storeType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppLogger.logVerbose(TAG, "oncreateView" + storeType);
        View rootView = inflater.inflate(R.layout.fragment_sticker_store, container,
                false);
        bindViews(rootView);
        setupListeners();
        downloadedStickers = cacheManager.getNewCollectionIds();
        stickers = null;
        if (storeType == 1) {
            stickers = cacheManager.getDownloadedCollections();
            moreButton.setVisibility(View.GONE);
        } else {
            stickers = cacheManager.getDisplayCollections();
            moreButton.setVisibility(View.VISIBLE);
        }
        // For a null or empty list of store type 0, the list stays hidden until
        // onCollectionsLoaded arrives. The registration check avoids registering twice when the
        // view is recreated. Other types show the empty message and create no adapter.
        if (stickers == null || stickers.isEmpty()) {
            if (storeType == 0) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                cacheManager.fetchAllStickers(true);
            } else {
                messageText.setText(activity.getResources().getString(R.string.list_empty));
                messageText.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            adapter = new StickerPreviewAdapter(activity, stickers, this, downloadedStickers);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /** The collections fetched for the empty store list came: they are shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectionsLoaded(StickerManager.CollectionsLoadedEvent event) {
        // Unregistering at once means only the first event is handled. If the view is already
        // gone, the event is dropped.
        EventBus.getDefault().unregister(this);
        if (getView() == null) {
            return;
        }
        refreshList();
        loadingView.setVisibility(View.INVISIBLE);
        // The adapter may not exist yet, because onCreateView creates one only for a non-empty
        // list.
        if (adapter == null) {
            adapter = new StickerPreviewAdapter(activity, stickers, this, downloadedStickers);
            listView.setAdapter(adapter);
        } else {
            adapter.setCollections(stickers);
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Unregisters in case the fetch event never arrived. Dismissing the dialog cancels a
        // running download through its dismiss listener.
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler();
        listener = this;
        // After resume, only store type 0 shows the more button.
        if (storeType == 0) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDownloadProgress(int progress) {
        AppLogger.logDebug(TAG, "onPregressUpdate: " + progress);
        if (handler != null) {
            // Negative progress such as -1 makes the bar indeterminate; otherwise the value is a
            // position out of 100. Updates apply only while handler is set.
            if (progress < 0) {
                progressDialog.setIndeterminate(true);
            } else {
                progressDialog.setIndeterminate(false);
                progressDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void onDownloadFinished(Boolean result, StickerCollection stickerCollection) {
        // Results are handled whenever the view exists, including while paused. Unlike the preview
        // screen, cancelled is not checked here.
        if (getView() != null) {
            if (result) {
                progressDialog.dismiss();
                // On success, the list is reloaded and passed to the adapter so the rows show the
                // new state. On failure, the list is left as it is.
                stickerCollection.setDownloaded(true);
                activity.showMessageAsync(activity.getString(R.string.sticker_download_done), Toast.LENGTH_LONG);
                refreshList();
                adapter.setCollections(stickers);
                adapter.notifyDataSetChanged();
            } else {
                progressDialog.dismiss();
                stickerCollection.setDownloaded(false);
                // When external storage is not mounted, a storage message replaces the generic
                // download failure.
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    activity.showMessageAsync(activity.getString(R.string.prepare_photo_fail), Toast.LENGTH_LONG);
                } else {
                    activity.showMessageAsync(activity.getString(R.string.sticker_download_fail), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onItemClick2(View view, Object entry, int type) {
        switch (type) {
            case 150:
                StickerCollection stickerCollection = (StickerCollection) entry;
                // After the reset, both the new-collection ids and the list are reloaded and given
                // to the adapter before it redraws.
                cacheManager.resetCollection(stickerCollection);
                downloadedStickers = cacheManager.getNewCollectionIds();
                refreshList();
                adapter.setCollections(stickers);
                adapter.setRecentIds(downloadedStickers);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
