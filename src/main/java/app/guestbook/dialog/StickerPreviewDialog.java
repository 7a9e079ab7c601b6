/*
 * Renders a given StickerView into a bitmap and shows it full screen over a transparent, undimmed
 * window. A footer offers buttons to go back, save the bitmap to a file, vote for the content and
 * share the bitmap. The view and the content id come in through newInstance. The host must be a
 * BaseSlidingFragmentActivity, which onAttach casts to and later uses for toasts, the loading
 * dialog, saving and sharing. Vote count and status are fetched from GuestBookManager and feed
 * refreshVoteState after loading and after each successful vote.
 */
package app.guestbook.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.backend.GuestBookManager;
import app.image.ImageCacheManager;

import com.android.editor.sticker.StickerView;
import com.android.editor.sticker.utils.PreviewImageView;
import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.util.Logger;

/**
 * Full-screen preview of a sticker page with back, save, vote and share actions.
 */
public class StickerPreviewDialog extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "a";
    private ApplicationController app;
    /**
     * View to capture. It is held only in a field, so it is null on an instance the system
     * rebuilt, and onViewCreated then builds nothing.
     */
    protected StickerView stickerView;

    /**
     * Identifies the content for both the vote-detail request and the vote request.
     */
    protected String contentId;
    // footer buttons
    private View backButton;
    private View saveButton;
    private View voteButton;
    private View shareButton;

    // footer info
    private TextView voteCountText;
    private ImageView voteIcon;
    private PreviewImageView previewImage;

    private BaseSlidingFragmentActivity activity;
    private GuestBookManager guestBookManager;

    /**
     * Snapshot drawn in loadPreview and used by save and share; it lives until onDestroyView
     * recycles it and sets it to null.
     */
    private Bitmap previewBitmap;

    public StickerPreviewDialog() {
        // do nothing
    }

    public static StickerPreviewDialog newInstance(StickerView stickerView, String contentId) {
        StickerPreviewDialog fragment = new StickerPreviewDialog();
        fragment.stickerView = stickerView;
        fragment.contentId = contentId;
        return fragment;
    }

    /*
     * data interact with dialog
     */
    private int userVote = -1;
    /**
     * Both vote fields start at -1, meaning nothing has loaded yet. refreshVoteState shows a
     * negative count as 0, and only a userVote of 1 counts as already voted.
     */
    private int voteCount = -1;
    private Resources resources;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_preview, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if(null != dialog){
            Window window = dialog.getWindow();
            //Define dialog full screen
            if (null != window) {
                // A ColorDrawable of 0 is fully transparent, so only the layout's own content
                // shows over the full-screen window.
                window.setBackgroundDrawable(new ColorDrawable(0));

                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT);

                WindowManager.LayoutParams windowParams = window.getAttributes();
                // đặt độ mờ của nền phía sau khi 1 phần là trong suốt
                window.setDimAmount(0f);
                window.setAttributes(windowParams);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The preview is built only on a fresh creation that has a view to capture. Otherwise the
        // footer views stay unbound and get no click listeners.
        if (null == savedInstanceState) {
            if(null != stickerView) {
                // app was set in onAttach, which runs before the view is created.
                guestBookManager = GuestBookManager.getInstance(app);

                previewImage = (PreviewImageView) view.findViewById(R.id.dialog_preview_image);
                View footerView = view.findViewById(R.id.dialog_preview_image_footer);
                backButton = footerView.findViewById(R.id.guest_book_footer_preview_back);
                saveButton = footerView.findViewById(R.id.guest_book_footer_preview_save);
                voteButton = footerView.findViewById(R.id.guest_book_footer_preview_vote);
                shareButton = footerView.findViewById(R.id.guest_book_footer_preview_share);

                voteCountText = (TextView) footerView.findViewById(R.id.guest_book_footer_preview_vote_text);
                voteIcon = (ImageView) footerView.findViewById(R.id.guest_book_footer_preview_vote_icon);

                loadPreview();
                bindClickListeners();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        app = (ApplicationController) context.getApplicationContext();
        // Cast without a check: a host that is not a BaseSlidingFragmentActivity makes attaching
        // throw ClassCastException.
        activity = (BaseSlidingFragmentActivity) context;
        this.resources = app.getResources();
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guest_book_footer_preview_back: {
                dismiss();
                break;
            }
            case R.id.guest_book_footer_preview_save: {
                // The timestamp keeps file names apart for saves made in different milliseconds.
                String fileName = "memory_" + System.currentTimeMillis() + ".jpg";
                ImageCacheManager.saveBitmapAndNotify(activity, fileName, previewBitmap, this.app);
                break;
            }
            case R.id.guest_book_footer_preview_vote: {
                submitVote();
                break;
            }
            case R.id.guest_book_footer_preview_share: {
                activity.shareBitmapFacebook(previewBitmap, resources.getString(R.string.guest_book_share_facebook_title));
                break;
            }
        }
    }

    private void loadPreview() {
        // Frees any earlier snapshot before making a new one.
        if (null != previewBitmap) previewBitmap.recycle();
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        // The image view takes the manager's page size, while the bitmap takes the sticker view's
        // current size; the two may differ.
        params.height = guestBookManager.getPageHeight();
        params.width = guestBookManager.getPageWidth();
        // stickerView must already be laid out, since Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height. RGB_565 uses two bytes per pixel
        // and no alpha, so a 1080 by 1920 view needs 1080 × 1920 × 2 = 4,147,200 bytes.
        previewBitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.RGB_565);
        stickerView.draw(new Canvas(previewBitmap));
        previewImage.setImageBitmap(previewBitmap);

        // Until vote details arrive, voting is disabled and the footer shows a neutral icon and a
        // count of 0.
        voteButton.setEnabled(false);
        voteIcon.setColorFilter(ContextCompat.getColor(this.app, R.color.onmedia_bg_button));
        voteCountText.setText("0");
        guestBookManager.requestVoteDetail(contentId, loadCallback);
    }

    /**
     * On failure only a toast appears and the vote button stays disabled. On success the values
     * are stored and the footer is refreshed.
     */
    private GuestBookManager.VoteDetailCallback loadCallback = new GuestBookManager.VoteDetailCallback() {
        @Override
        public void onFailure(int ec) {
            activity.showToastResAsync(R.string.e601_error_but_undefined);
        }

        @Override
        public void onLoaded(int voteCount, int voteStatus) {
            userVote = voteStatus;
            // The parameter shadows the field, so the field is reached through the outer instance.
            StickerPreviewDialog.this.voteCount = voteCount;
            refreshVoteState();
        }
    };

    private void refreshVoteState() {
        // Getting here means details loaded or a vote succeeded, so voting is allowed from now on.
        voteButton.setEnabled(true);
        if (voteCount >= 0)
            voteCountText.setText(String.valueOf(voteCount));
        else
            voteCountText.setText("0");

        if (userVote == 1) {
            voteIcon.setColorFilter(ContextCompat.getColor(this.app, R.color.guest_book_vote));
        } else {
            voteIcon.setColorFilter(ContextCompat.getColor(this.app, R.color.onmedia_bg_button));
        }
    }

    private void submitVote() {
        // A user who has already voted gets a toast, and no request is sent.
        if (this.userVote == 1) {
            activity.showToastResAsync(R.string.guest_book_you_voted);
        } else {
            activity.showLoadingRes(null, R.string.waiting);
            guestBookManager.voteBook(contentId, new GuestBookManager.ActionCallback() {
                @Override
                public void onFailure(int ec) {
                    // The loading dialog is closed on both paths; on failure the vote state is
                    // left unchanged.
                    activity.dismissLoadingDialog();
                    activity.showToastResAsync(R.string.e601_error_but_undefined);
                }

                @Override
                public void onSuccess() {
                    activity.dismissLoadingDialog();
                    // The result is applied locally instead of fetching details again: a count of
                    // 4 becomes 5 and the icon takes the vote colour.
                    userVote = 1;
                    voteCount++;
                    refreshVoteState();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        Logger.d(TAG, "dismiss");
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // whatever you prefer for remove native dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the snapshot once the view is gone. The null check covers the case where
        // loadPreview never ran, such as on an instance the system rebuilt.
        if (null != previewBitmap){
            Logger.d(TAG, "bitmap.recycle");
            previewBitmap.recycle();
            previewBitmap = null;
        }

        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Adds an entry to the saved state. onViewCreated builds the preview only when it receives
        // no saved state.
        outState.putString("saveState", "save");
        super.onSaveInstanceState(outState);
    }

}
