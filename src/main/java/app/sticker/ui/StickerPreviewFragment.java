/*
 * Shows one sticker collection, found by its server id, and lets the user download, update or
 * delete it, with download progress in a dialog. onAttach caches the activity, resources and
 * StickerManager; onCreate uses them to look up the collection and decide whether an update is
 * due; onCreateView then binds the views and sets the button. A click either opens a delete
 * confirmation, whose type 150 answer comes back to onItemClick2, or starts a StickerDownloadTask
 * that reports through onDownloadStart, onDownloadProgress and onDownloadFinished. The cancelled
 * flag and the handler field decide which of those callbacks may touch the UI.
 */
package app.sticker.ui;

import image.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.StickerActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.StickerManager;
import com.jalrolix.mocha.database.model.StickerCollection;
import com.jalrolix.mocha.helper.WebHelper;
import com.jalrolix.mocha.helper.DialogManager;
import com.jalrolix.mocha.ui.ProgressLoading;
import com.jalrolix.mocha.util.AppLogger;

import app.callback2.ClickItemListener;

import download.StickerDownloadTask;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class StickerPreviewFragment extends Fragment implements ClickItemListener, StickerDownloadTask.DownloadCallback {
    private static final String TAG = "e";
    private StickerActivity activity;
    private StickerDownloadTask downloadTask;
    private StickerCollection collection;
    private StickerManager cacheManager;
    private ApplicationController application;
    private TextView nameText;
    private TextView amountText;
    private ImageView avatarView;
    private ImageView previewImage;
    private Button downloadButton;
    private long collectionId;
    private ProgressDialog progressDialog;
    /**
     * Non-null only between onResume and onPause. It is used only as a flag, so progress reaches
     * the dialog only while the fragment is resumed.
     */
    private Handler handler;
    private ClickItemListener listener;
    private ProgressLoading loadingView;
    private LinearLayout retryLayout;
    private TextView messageText;
    private Button retryButton;
    /**
     * True when a download should run as an update. It comes from the arguments and is forced on
     * in onCreate when the local copy is older than the server's. It relabels the button and keeps
     * a downloaded collection from offering delete.
     */
    private boolean isUpdate;
    /**
     * Set when the progress dialog is cancelled or dismissed, and cleared each time a new dialog
     * is shown. While it is set, onDownloadFinished ignores the result.
     */
    private boolean cancelled = false;
    private Toolbar toolbar;
    private ImageView moreButton;
    private Resources resources;
    /**
     * A new horizontal dialog with a range of 0 to 100 is built for each download. The Cancel
     * button and any dismissal both stop the running task. cancelled is cleared just before
     * showing, so an earlier cancel cannot hide this download's result.
     */
    public void showProgressDialog(String collectionName) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(resources.getString(R.string.loading));
        progressDialog.setMessage(collectionName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.bg_voice_send_progress_bar);
        progressDialog.setProgressDrawable(drawable);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel), this::onProgressCancelClicked);
        progressDialog.setOnDismissListener(this::onProgressDismissed);
        cancelled = false;
        progressDialog.show();
    }
    private void onProgressCancelClicked(DialogInterface dialog, int id) {
        progressDialog.dismiss();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        cancelled = true;
    }
    /**
     * This runs on every dismissal, including the ones in onDownloadFinished and onDestroyView, so
     * leaving the screen also cancels a running download.
     */
    private void onProgressDismissed(DialogInterface dialog) {
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        cancelled = true;
    }

    @Override
    public void onDownloadStart(StickerCollection stickerCollection) {
        showProgressDialog(collection.getCollectionName());
    }
    @Override
    public void onDownloadProgress(int progress) {
        if (handler != null) {
            // A negative value, for example -1, switches the bar to indeterminate; a value from 0
            // to 100 sets its position on the dialog's scale of 100.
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
        // After the user cancels or dismisses the dialog, a late result is dropped here, so it
        // cannot change the collection's downloaded state.
        if (cancelled) {
            return;
        }
        // Handled whenever the view exists, including while paused.
        if (getView() != null) {
            if (result) {
                progressDialog.dismiss();
                collection.setDownloaded(true);
                isUpdate = false;
                activity.showMessageAsync(resources.getString(R.string.sticker_download_done), Toast.LENGTH_LONG);
                updateDownloadButton(collection);
            } else {
                progressDialog.dismiss();
                collection.setDownloaded(false);
                updateDownloadButton(collection);
                // The failure text depends on storage: when external storage is not mounted, a
                // storage message replaces the generic download failure.
                if (!"mounted".equals(Environment.getExternalStorageState())) {
                    activity.showMessageAsync(resources.getString(R.string.prepare_photo_fail), Toast.LENGTH_LONG);
                } else {
                    activity.showMessageAsync(resources.getString(R.string.sticker_download_fail), Toast.LENGTH_LONG);
                }
            }
        }
    }
    private static void onRetryClicked(View v) {

    }
    private void onDownloadClicked(View v) {
        AppLogger.logVerbose(TAG, "mSticker: " + collection);
        // Picks the action. A downloaded collection with no pending update asks for delete
        // confirmation; anything else starts a download. Example: downloaded with isUpdate false
        // gives delete, and downloaded with isUpdate true gives an update download.
        boolean isDelete = collection.isDownloaded() && !isUpdate;
        if (isDelete) {
            @SuppressLint("StringFormatInvalid") String textDeleteEnsure = String.format(resources.getString(R.string.confirm_delete_sticker_collection)
                    , collection.getCollectionName());
            // The dialog gets this fragment's listener and the collection, tagged with type 150,
            // which is the type onItemClick2 acts on.
            DialogManager.getInstance().showDialog(activity, "",
                    textDeleteEnsure, resources.getString(R.string.ok),
                    resources.getString(R.string.cancel),
                    listener, collection, 150);

        } else {
            // An earlier task is cancelled first, so only one download reports into the shared
            // dialog and flags.
            if (downloadTask != null) {
                downloadTask.cancel(true);
                downloadTask = null;
            }
            downloadTask = new StickerDownloadTask(application, collection, isUpdate, this);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    private void bindViews(View v) {
        nameText = v.findViewById(R.id.more_sticker_name);
        amountText = v.findViewById(R.id.more_sticker_amount);
        avatarView = v.findViewById(R.id.more_sticker_avatar);
        previewImage = v.findViewById(R.id.img_preview);
        downloadButton = v.findViewById(R.id.more_sticker_download_button);
        collectionInfoLayout = v.findViewById(R.id.layout_collection_info);
        loadingView = v.findViewById(R.id.progress_loading);
        retryLayout = v.findViewById(R.id.layout_retry);
        retryLayout.setVisibility(View.GONE);
        messageText = v.findViewById(R.id.text_message);
        retryButton = v.findViewById(R.id.btn_retry);

        previewImage.setVisibility(View.GONE);
        toolbar = (Toolbar) activity.getToolBar();
        moreButton = toolbar.findViewById(R.id.ab_more_btn);
        moreButton.setVisibility(View.GONE);
        if (collection != null) {
            loadingView.setVisibility(View.GONE);
            collectionInfoLayout.setVisibility(View.VISIBLE);
            updateDownloadButton(collection);
            // An empty preview path, or one holding the literal text null, means there is no
            // preview; otherwise the URL is the file domain followed by the path.
            if (!TextUtils.isEmpty(collection.getCollectionPreviewPath()) && !"null".equals(collection.getCollectionPreviewPath())) {
                String fullPrevLink = WebHelper.getInstance(activity).getFileDomain()
                        + collection.getCollectionPreviewPath();
                AppLogger.logVerbose(TAG, "preview " + fullPrevLink);
                // The loading view shows while Glide loads and is hidden again in both the ready
                // and the failed callback. Returning false leaves Glide to apply its usual result
                // to previewImage.
                loadingView.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(fullPrevLink)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object data, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return onImageReady((Drawable) data, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                loadingView.setVisibility(View.GONE);
                                return false;
                            }

                            public boolean onImageReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                loadingView.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(previewImage);
            }
        }
    }
    private void bindCollection(StickerCollection collection) {
        nameText.setText(collection.getCollectionName());
        // The plural text is used only above one: 12 gives 12 followed by the plural string, while
        // 1 or 0 use the single form.
        String amountStr = collection.getNumberSticker() > 1
                ? collection.getNumberSticker() + " "+resources.getString(R.string.stickers_text)
                : collection.getNumberSticker() + " "+resources.getString(R.string.stickers_text_single);
        amountText.setText(amountStr);
        String fullAvaLink = WebHelper.getInstance(application).getFileDomain()
                + collection.getCollectionIconPath();
        AppLogger.logVerbose(TAG ,"fullAvatarLink "+ fullAvaLink);
        ImageLoader.getInstance(application).displayThumbnail(avatarView, fullAvaLink);
        // This runs after bindViews has set the button from the downloaded state, so for a pending
        // update the update label and purple style replace the delete look.
        if(isUpdate) {
            downloadButton.setText(resources.getString(R.string.update));
            downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_purple);
            downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
        }
    }
    /**
     * A downloaded collection gets the red delete style and any other gets the purple
     * free-download style; isUpdate is not consulted here.
     */
    private void updateDownloadButton(StickerCollection collection) {
        if (collection.isDownloaded()) {
            downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_red);
            downloadButton.setText(activity.getString(R.string.delete));
            downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_button_red));
        } else {
            downloadButton.setBackgroundResource(R.drawable.selector_rec_w_border_purple);
            downloadButton.setText(activity.getString(R.string.free_download));
            downloadButton.setTextColor(ContextCompat.getColor(activity, R.color.bg_mocha));
        }
    }
    private void setupListeners() {
        if (collection != null) {
            bindCollection(collection);
            downloadButton.setOnClickListener(v -> onDownloadClicked(v));
        }
        retryButton.setOnClickListener(v -> onRetryClicked(v));
    }
    public static StickerPreviewFragment newInstance(int collectionId, boolean isUpdate) {
        StickerPreviewFragment fragment = new StickerPreviewFragment();
        Bundle args = new Bundle();
        args.putInt("sticker_collection_id", collectionId);
        args.putBoolean("update_sticker", isUpdate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a StickerActivity. These values are cached here because onCreate
        // already needs cacheManager and the view code uses the rest.
        this.activity = (StickerActivity) activity;
        resources = this.activity.getResources();
        this.application = (ApplicationController) this.activity.getApplication();
        this.cacheManager = this.application.getMainBusiness();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isUpdate = getArguments().getBoolean("update_sticker", false);
            collectionId = getArguments().getInt("sticker_collection_id");
            // A collection still marked new is marked as seen and saved back through
            // addOrUpdateCollection.
            collection = cacheManager.findCollectionByServerId(collectionId);
            if (collection != null && collection.isNew()) {
                collection.setIsNew(false);
                cacheManager.addOrUpdateCollection(collection);
            }
            if (collection != null && collection.isDownloaded()) {
                // An update is due when the local timestamp is behind the server's, for example
                // local 100 against server 200. An equal or newer local value keeps the flag from
                // the arguments.
                if (collection.getLastLocalUpdate() < collection.getLastServerUpdate()) {
                    isUpdate = true;
                }
            }
        }
    }
    private RelativeLayout collectionInfoLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preview_sticker,container, false);
        // bindViews must run before setupListeners, which uses the views and the button it
        // assigns.
        bindViews(rootView);
        setupListeners();
        return rootView;
    }

    @Override
    public void onPause() {
        handler = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The new handler re-enables progress updates. listener is assigned here, so confirmations
        // opened after resume call back into this fragment.
        handler = new Handler();
        listener = this;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Dismissing a visible dialog runs onProgressDismissed, which cancels the download as the
        // view goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("sticker_collection_id", collectionId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemClick2(View view, Object entry, int type) {
        // Type 150 is the delete confirmation. After the reset, a non-zero collection state leaves
        // the screen and a zero state only redraws the button.
        if (type == 150) {
            cacheManager.resetCollection(collection);
            if (collection.getCollectionState() != 0) {
                activity.onBackPressed();
            } else {
                updateDownloadButton(collection);
            }
        }
    }
}
