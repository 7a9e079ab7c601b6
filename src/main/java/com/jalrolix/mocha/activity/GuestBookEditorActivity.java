/*
 * Edits one guest book page on screen: it takes the manager's current page, scales its stored
 * sticker records into view pixels, and lets the user add, move, style and delete text and image
 * stickers over a chosen background. Sticker gestures and dialog results arrive through the
 * listener callbacks, and each edit is stored on an undo stack as a before and after snapshot;
 * recording a new edit clears the redo stack. Saving runs SaveTask, which renders a preview on the
 * UI thread, uploads it and any new local images in the background, converts every sticker back to
 * page units and hands the page to the manager. hasUnsavedChanges and backgroundChanged drive the
 * Save button and the confirmation on back, and the temp files written for crops and previews are
 * deleted in onDestroy.
 */
package com.jalrolix.mocha.activity;

import app.guestbook.dialog.EmoStickerDialog;
import app.guestbook.dialog.StickerPreviewDialog;
import app.guestbook.dialog.StrangerListDialog;
import app.editor2.StickerAction;
import app.editor2.StickerSnapshot;
import app.editor2.StickerUtils;
import app.image.ImageCacheManager;
import image.ImageLoader;
import listener.BackgroundSelectListener;
import com.bumptech.glide.request.RequestOptions;
import app.backend.GuestBookManager;
import app.model.BoundsRect;
import app.model.PageData;
import app.model.TextStyle;
import app.picker.ColorPickerDialog;
import app.picker.FontPickerDialog;
import app.picker.PickerListener;
import app.picker.TextEditDialog;
import app.editor.ImageSticker;
import app.editor.StickerItem;
import app.editor.TextSticker;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.editor.sticker.StickerView;
import com.bumptech.glide.load.engine.GlideException;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AccountBusiness;
import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.database.model.StrangerMusicInfo;
import com.jalrolix.mocha.helper.AppConstants;
import com.jalrolix.mocha.helper.AppNavigator;
import com.jalrolix.mocha.helper.DomainConfig;
import com.jalrolix.mocha.helper.FileUtils2;
import com.jalrolix.mocha.helper.PermissionHelper;
import com.jalrolix.mocha.ui.dialog.ConfirmDialog;
import com.jalrolix.mocha.ui.dialog.DialogCallback;
import com.jalrolix.mocha.ui.dialog.ResultCallback;
import com.jalrolix.mocha.ui.guestbook.CropActivity;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class GuestBookEditorActivity extends BaseSlidingFragmentActivity
        implements StickerView.OnStickerOperationListener, PickerListener, BackgroundSelectListener,
        View.OnClickListener {
    private static final String TAG = "GuestBookEditorActivity";

    private ApplicationController appController;
    private Resources resources;
    /**
     * The page being edited, taken from the manager in loadGuestBook; its children hold the saved
     * sticker records and its label holds a contact number.
     */
    private PageData guestBookPage;

    private GuestBookManager guestBookManager;
    /**
     * At most one save runs at a time: startSave cancels the previous task before creating a new
     * one, and onDestroy cancels whatever is still running.
     */
    private SaveTask saveTask;

    /**
     * Multiplies stored page units into view pixels when stickers are drawn; inverseScale is its
     * reciprocal and turns view pixels back into page units when saving. Both are set by
     * initScaleValues.
     */
    private float screenScale;
    private float inverseScale;

    // current background
    private BoundsRect pageBackground;

    // view
    private StickerView stickerView;
    private ImageView backgroundView;
    private TextView pageNumberView;

    // view: action bar
    private View actionBarView;
    private View avatarLayoutView;
    private ImageView backButton;
    private ImageView addFriendButton;
    private CircleImageView avatarView;
    private TextView avatarTextView;
    private TextView titleView;
    // view: edit-parent
    private LinearLayout controlParentLayout;
    private View changeThemeView;
    private View addImageView;
    private View addTextView;
    private View addStickerView;
    private View undoView;
    private View redoView;
    private ImageView undoImageView;
    private ImageView redoImageView;

    // view: edit-text
    private LinearLayout controlTextLayout;
    private View fontView;
    private View colorView;
    private View editView;
    private View boldView;
    private View italicView;
    private View underlineView;

    // view: preview content
    private ImageView previewButton;
    private ImageView saveButton;
    /**
     * True after any recorded edit, undo or redo; cleared after stickers are drawn from the saved
     * page and after a successful save.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Created on the thread that builds the activity, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();

    // UI-action
    private boolean actionBarVisible = true;
    private Animation slideDownAnimation;
    private Animation slideUpAnimation;

    // undo, redo
    private LinkedList<StickerAction> undoStack = new LinkedList<>();
    private LinkedList<StickerAction> redoStack = new LinkedList<>();

    /**
     * The before-state of the sticker edit in progress, set by captureStickerState and consumed by
     * recordStickerChange.
     */
    private StickerSnapshot pendingSnapshot;
    /**
     * Background changes are kept out of the undo stacks and tracked only by this flag.
     */
    private boolean backgroundChanged = false;
    /**
     * Local files written for previews and crops; a set keeps each path once, and every entry is
     * deleted when the activity is destroyed.
     */
    private HashSet<String> tempFilePaths = new HashSet<>();

    @Override
    public void onCreate(Bundle icicle) {
        // Order matters: views must be bound before the page is loaded into them, and listeners
        // are set up last.
        Logger.logDebug(TAG, "onCreate");
        super.onCreate(icicle);
        setContentView(R.layout.activity_guest_book_editor);

        setStatusBarTransparent(true);

        appController = (ApplicationController) getApplicationContext();
        guestBookManager = GuestBookManager.getInstance(appController);
        resources = getResources();

        bindViews();

        loadGuestBook(icicle);

        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the background work, and AsyncTask then skips onPostExecute, so
        // no late save callback reaches the destroyed activity.
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }

        // Deletes both the uploaded preview JPEGs and the cropped PNGs; these files were only
        // needed locally while editing.
        if (!tempFilePaths.isEmpty()) {
            for (String path : tempFilePaths) {
                FileUtils2.deleteFile(this, path);
            }
        }

        System.gc(); //ask system to free memory
        Runtime.getRuntime().gc(); //ask system to free memory
        super.onDestroy();
    }

    /**
     * Removes every sticker without recording anything on the undo stack or marking the page as
     * changed.
     */
    public void reset(View view) {
        stickerView.removeAllStickers();
    }
    public void testRemoveAll(View view) {
        stickerView.removeAllStickers();
    }
    /**
     * Shows a toast reporting whether the view removed a selected sticker; as with the methods
     * above, nothing is recorded for undo.
     */
    public void testRemove(View view) {
        if (stickerView.removeCurrentSticker()) {
            Toast.makeText(GuestBookEditorActivity.this,
                    "Remove current Sticker successfully!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(GuestBookEditorActivity.this,
                    "Remove current Sticker failed!", Toast.LENGTH_SHORT).show();
        }
    }
    public void testLock(View view) {
        // Toggles the view's lock state.
        stickerView.setLocked(!stickerView.isLocked());
    }

    /**
     * Looks up every view once; the action bar buttons and both control rows are searched inside
     * their own containers.
     */
    private void bindViews() {
        stickerView = findViewById(R.id.editor_sticker_view);
        backgroundView = findViewById(R.id.editor_sticker_background);
        pageNumberView = findViewById(R.id.editor_sticker_page_number);

        // action bar
        actionBarView = findViewById(R.id.editor_action_bar);
        controlParentLayout = findViewById(R.id.editor_control_parent);
        controlTextLayout = findViewById(R.id.editor_control_text);

        backButton = actionBarView.findViewById(R.id.ab_back_btn);
        addFriendButton = actionBarView.findViewById(R.id.ab_add_friend_btn);
        saveButton = actionBarView.findViewById(R.id.ab_save_btn);
        previewButton = actionBarView.findViewById(R.id.ab_preview_btn);

        titleView = actionBarView.findViewById(R.id.ab_title);

        avatarLayoutView = actionBarView.findViewById(R.id.ab_thread_avatar_layout);
        avatarView = actionBarView.findViewById(R.id.ab_thread_avatar);
        avatarTextView = actionBarView.findViewById(R.id.ab_thread_avatar_text);

        // parent view
        changeThemeView = controlParentLayout.findViewById(R.id.editor_control_change_theme);
        addImageView = controlParentLayout.findViewById(R.id.editor_control_add_image);
        addTextView = controlParentLayout.findViewById(R.id.editor_control_add_text);
        addStickerView = controlParentLayout.findViewById(R.id.editor_control_add_sticker);
        undoView = controlParentLayout.findViewById(R.id.editor_control_undo);
        redoView = controlParentLayout.findViewById(R.id.editor_control_redo);
        undoImageView = controlParentLayout.findViewById(R.id.editor_control_undo_image);
        redoImageView = controlParentLayout.findViewById(R.id.editor_control_redo_image);

        // text view
        editView = controlTextLayout.findViewById(R.id.editor_control_edit);
        boldView = controlTextLayout.findViewById(R.id.editor_control_bold);
        italicView = controlTextLayout.findViewById(R.id.editor_control_italic);
        underlineView = controlTextLayout.findViewById(R.id.editor_control_underline);
        fontView = controlTextLayout.findViewById(R.id.editor_control_font);
        colorView = controlTextLayout.findViewById(R.id.editor_control_color);

        // animation
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        // Sizes the sticker view to the manager's page size before the first layout pass.
        updateEditorSize();
    }

    private void loadGuestBook(Bundle icicle) {
        // A page without bounds is treated the same as a missing page.
        guestBookPage = guestBookManager.getCurrentPage();
        if (guestBookPage == null
                || guestBookPage.getBounds() == null) {
            // With no page the editor cannot be built, so initPage is skipped and back is pressed
            // after 1000 ms; since nothing has been edited, onBackPressed falls through to the
            // default back.
            showToastResAsync(R.string.e601_error_but_undefined);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);

        } else {
            initPage();
        }
    }

    /**
     * init data for current background
     */
    private void initScaleValues() {
        // Example: a view page height of 1240 px and a background height of 2480 give screenScale
        // 0.5 and inverseScale 2.0, so a stored width of 400 is drawn as 200 px and saved back as
        // 400.
        float backgroundH = guestBookManager.getPageHeight();

        // A missing background or a height of zero or less falls back to 2480, which also keeps
        // the division below from being by zero.
        float pageHeight = pageBackground != null && pageBackground.getHeight() > 0 ?
                pageBackground.getHeight() : 2480.0f;

        screenScale = backgroundH / pageHeight;
        inverseScale = pageHeight / backgroundH;
        Logger.logDebug(TAG, "initScaleValue: " + screenScale + " --- " + inverseScale);
    }

    private void loadBackground() {
        // An empty label means no background image: the view is set to a transparent drawable and
        // any pending image load on it is cleared.
        if (TextUtils.isEmpty(pageBackground.getLabel())) {
            backgroundView.setImageDrawable(ContextCompat.getDrawable(appController, R.drawable.transparent));
            ImageLoader.getInstance(appController).clearImage(backgroundView);
        } else {
            // The label is a server file name that DomainConfig turns into a thumbnail URL.
            String pageBackgroundUrl = DomainConfig.getInstance(appController).getThumbFileUrl(pageBackground.getLabel());
            ImageLoader.getInstance(this).displayImageSimple(backgroundView, pageBackgroundUrl);
        }
    }

    // shows the current page's data in the editor
    private void initPage() {
        // A page without bounds gets a 1476 by 2480 background; otherwise the bounds are copied so
        // later label changes do not touch the page object until save.
        if (guestBookPage.getBounds() == null) {
            pageBackground = new BoundsRect();
            pageBackground.setWidth(1476.0f);
            pageBackground.setHeight(2480.0f);
        } else {
            pageBackground = new BoundsRect(guestBookPage.getBounds());
        }

        // Scale values must be set before drawStickers, because every stored size and position is
        // multiplied by screenScale there.
        initScaleValues();

        loadBackground();

        refreshUi();

        drawStickers();

        updatePageNumberText();
    }

    private void updatePageNumberText() {
        // Negative positions show no number and an empty title, position 0 is titled as the cover,
        // and positive positions show the number in both the corner badge and the title.
        if (guestBookPage.getPosition() < 0) {
            pageNumberView.setVisibility(View.GONE);
            titleView.setText("");

        } else if (guestBookPage.getPosition() == 0) {
            pageNumberView.setVisibility(View.GONE);
            titleView.setText(resources.getString(R.string.guest_book_page_cover));

        } else {
            pageNumberView.setVisibility(View.VISIBLE);
            pageNumberView.setText(String.valueOf(guestBookPage.getPosition()));
            updatePageNumberLayout();

            titleView.setText(String.format(resources.getString(R.string.guest_book_page_number), guestBookPage.getPosition()));
        }
    }

    private void updatePageNumberLayout() {
        // current page number
        int pageNumberSize = (int) (guestBookManager.getPageWidth() * 0.05);
        int pageNumberPadding = (int) (guestBookManager.getPageHeight() * 0.015f);

        // The cast assumes the badge sits directly inside a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pageNumberView.getLayoutParams();
        layoutParams.width = pageNumberSize;
        layoutParams.height = pageNumberSize;
        layoutParams.setMargins(0, 0, pageNumberPadding, pageNumberPadding);
        pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pageNumberSize * 0.60f);
    }

    /**
     * Rebuilds the view's stickers from the page's records. The records use the field mapping
     * written by SaveTask: lineSpacing and marginTop hold width and height, letterSpacing and
     * strokeWidth the top-left x and y, marginBottom the rotation in radians, and content or
     * shadowColor the image path or the text.
     */
    private void drawStickers() {
        int minSize = guestBookManager.getMinSize();

        ArrayList<TextStyle> children = guestBookPage.getChildren();
        // The page-wide font and colour are used for text records that have none of their own.
        String defaultFont = guestBookPage.getContentInfo().getPrimaryName();
        String defaultColor = guestBookPage.getContentInfo().getSecondaryName();

        if (children != null) {
            for (TextStyle textStyle : children) {
                float rotateAngle = StickerUtils.toDegrees(textStyle.getMarginBottom());
                // Example: a stored width of 80 at screenScale 0.5 gives 40 px, which is then
                // raised to minSize if minSize is larger.
                int stickerW = (int) (textStyle.getLineSpacing() * screenScale);
                int stickerH = (int) (textStyle.getMarginTop() * screenScale);

                if (stickerW < minSize) stickerW = minSize;
                if (stickerH < minSize) stickerH = minSize;

                Logger.logDebug(TAG, "drawSticker: " + stickerW + " --- " + stickerH);

                if ("text".equals(textStyle.getContentType())) {
                    String currentFont = textStyle.getFontName() == null ? defaultFont : textStyle.getFontName();
                    String currentColor = textStyle.getColorHex() == null ? defaultColor : textStyle.getColorHex();

                    TextSticker sticker = new TextSticker(appController, stickerW, stickerH);
                    // The rotation, converted from the stored radians to degrees, is passed to
                    // setAlpha.
                    sticker.setAlpha(rotateAngle);
                    // The stored top-left corner, scaled to view pixels, is passed to setPivot.
                    sticker.setPivot((int) (textStyle.getLetterSpacing() * screenScale),
                            (int) (textStyle.getStrokeWidth() * screenScale));
                    sticker.setBorderWidth(stickerW);
                    sticker.setZOrder(stickerH);
                    sticker.setText(textStyle.getShadowColor());

                    // The stored startIndex, endIndex and maxLines carry the bold, italic and
                    // underline flags written on save.
                    sticker.setStyle(currentFont, StickerUtils.parseColor(currentColor)
                            , textStyle.getStartIndex(), textStyle.getEndIndex(), textStyle.getMaxLines());
                    sticker.resizeTextToBounds();
                    stickerView.addSticker(sticker);

                } else {
                    // The image sticker is added at once without a bitmap; the bitmap arrives
                    // asynchronously and is set in onResourceReady, which then redraws the view.
                    final ImageSticker sticker = new ImageSticker(this, null, stickerW, stickerH);
                    sticker.setAlpha(rotateAngle);
                    sticker.setPivot((int) (textStyle.getLetterSpacing() * screenScale),
                            (int) (textStyle.getStrokeWidth() * screenScale));
                    sticker.setBorderWidth(stickerW);
                    sticker.setZOrder(stickerH);
                    sticker.setText(textStyle.getContent());
                    stickerView.addSticker(sticker);

                    // The sticker's text holds the server path of the uploaded image, turned here
                    // into a thumbnail URL.
                    String imageUrl = DomainConfig.getInstance(appController).getThumbFileUrl(sticker.getText());
                    loadStickerBitmap(imageUrl, stickerW, stickerH,
                            new app.image5.ImageLoader.BitmapListener() {
                                @Override
                                public void onLoadStart() {

                                }

                                @Override
                                public void onLoadFailed(String imageUri, GlideException failReason) {

                                }

                                @Override
                                public void onResourceReady(Bitmap loadedImage) {
                                    Logger.logDebug(TAG, "onLoadingComplete: "+stickerView.getWidth()+" --"+stickerView.getHeight());
                                    sticker.setBitmap(loadedImage);
                                    stickerView.invalidate();
                                }
                            });
                }
            }
        }

        // After loading, the selected sticker decides which control row is shown.
        updateControlsVisibility(stickerView.getCurrentSticker());

        // The stickers now match the saved page, so the changes the adds above may have caused are
        // not counted as unsaved.
        hasUnsavedChanges = false;
        updateToolbarState();
    }

    private void refreshUi() {
    }

    private void updateEditorSize() {
        // Changes the existing params object in place without calling setLayoutParams, so it takes
        // effect only because it runs during onCreate, before the view is first laid out.
        ViewGroup.LayoutParams layoutParams = stickerView.getLayoutParams();
        layoutParams.width = guestBookManager.getPageWidth();
        layoutParams.height = guestBookManager.getPageHeight();
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        avatarLayoutView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);

        // Sticker gestures report back through the OnStickerOperationListener callbacks below,
        // which record undo actions and show or hide the action bar.
        stickerView.setOnStickerOperationListener(this);

        changeThemeView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        addStickerView.setOnClickListener(this);
        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);

        editView.setOnClickListener(this);
        boldView.setOnClickListener(this);
        italicView.setOnClickListener(this);
        underlineView.setOnClickListener(this);
        fontView.setOnClickListener(this);
        colorView.setOnClickListener(this);

        setupAnimationListeners();
    }

    private void setupAnimationListeners() {
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar is made visible as the slide-down starts so it is seen while moving in.
                actionBarView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bar is hidden only once the slide-up has finished, so it stays visible while
                // animating out.
                actionBarView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ab_back_btn:
                onBackPressed();
                break;
            case R.id.ab_preview_btn:
                // Clearing focus first keeps the selection out of the view handed to the preview
                // dialog.
                stickerView.clearFocus();
                StickerPreviewDialog.newInstance(stickerView, guestBookPage.getText())
                        .show(getSupportFragmentManager(), TAG);
                break;
            case R.id.ab_add_friend_btn:
                openChooseContact();
                break;
            case R.id.editor_control_change_theme:
                showThemePicker();
                break;
            case R.id.editor_control_add_image:
                // check permission storage, open image browser
                // select image, crop image
                // added cropped image
                if (PermissionHelper.isPermissionDenied(appController, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.requestPermissionWithRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
                } else {
                    openImageBrowser();
                }
                break;
            case R.id.editor_control_add_text:
                // An empty text with action type ADD; onTextEntered treats ADD as a new sticker
                // and any other type as an edit of the selected one.
                TextEditDialog.newInstance("", StickerAction.ActionType.ADD,
                                resources.getString(R.string.ok),
                                resources.getString(R.string.cancel),
                                resources.getString(R.string.guest_book_enter_content))
                        .show(getSupportFragmentManager(), TAG);
                break;
            case R.id.editor_control_add_sticker:
                showStickerPicker();
                break;
            case R.id.editor_control_edit:
                showTextEditor();
                break;
            case R.id.editor_control_bold:
                // The numbers 1, 2 and 3 select bold, italic and underline in applyTextStyle.
                applyTextStyle(1);
                break;
            case R.id.editor_control_italic:
                applyTextStyle(2);
                break;
            case R.id.editor_control_underline:
                applyTextStyle(3);
                break;
            case R.id.editor_control_font:
                showFontPicker();
                break;
            case R.id.editor_control_color:
                showColorPicker();
                break;
            case R.id.editor_control_undo:
                undo();
                break;
            case R.id.editor_control_redo:
                redo();
                break;
            case R.id.ab_save_btn:
                startSave(false);
                break;
            case R.id.ab_thread_avatar_layout:
                openContactDetail();
                break;
            default:break;
        }
    }

    @Override
    public void onStickerClicked(StickerItem item) {
        Logger.logDebug(TAG, "onStickerClicked");
    }

    @Override
    public void onStickerDoubleTapped(StickerItem item) {
        Logger.logDebug(TAG, "onDoubleTapped: double tap will be with two click");
    }

    @Override
    public void onStickerDeleted(StickerItem item) {
        Logger.logDebug(TAG, "onStickerDeleted");
        // Deletion needs no before-snapshot: recordAction stores the same snapshot as before and
        // after.
        recordAction(item, StickerAction.ActionType.DELETE);
        updateControlsVisibility(item);
    }

    @Override
    public void onStickerBringToFront(StickerItem item) {
        Logger.logDebug(TAG, "onStickerBringToFront");

        // A bring-to-front is recorded only if a snapshot was taken when the change began. Unlike
        // recordStickerChange, pendingSnapshot is not cleared here.
        if (pendingSnapshot != null) {
            StickerSnapshot currentSnapshot = snapshotOf(item);
            StickerAction action = new StickerAction();
            action.setLayer(item);
            action.setAction(StickerAction.ActionType.BRING_TO_TOP);
            action.setBefore(pendingSnapshot);
            action.setAfter(currentSnapshot);
            undoStack.addLast(action);
            redoStack.clear();

            hasUnsavedChanges = true;
            updateToolbarState();
        }
    }

    @Override
    public void onStickerDragFinished(StickerItem item) {
        Logger.logDebug(TAG, "onStickerDragFinished");
        recordStickerChange(item, StickerAction.ActionType.MOVE);
    }

    @Override
    public void onStickerRotateFinished(StickerItem item) {
        Logger.logDebug(TAG, "onStickerRotateFinished");
        recordStickerChange(item, StickerAction.ActionType.ROTATE);
    }

    @Override
    public void onStickerZoomFinished(StickerItem item) {
        Logger.logDebug(TAG, "onStickerZoomFinished");
        recordStickerChange(item, StickerAction.ActionType.SCALE);
    }

    @Override
    public void onStickerBeginChange(final StickerItem item, int actionId) {
        Logger.logDebug(TAG, "onStickerBeginChange: " + actionId + " isShowActionBar: " + actionBarVisible);
        // The before-state must be captured here, at the start of the gesture, for the finish
        // callbacks to record anything.
        captureStickerState(item, actionId);

        updateControlsVisibility(item);

        // Any sticker gesture hides the action bar, but only if it is showing, so the slide-up is
        // not replayed.
        if (actionBarVisible) {
            actionBarVisible = false;
            animateActionBar();
        }
    }

    @Override
    public void onStickerOutsideClicked() {
        Logger.logDebug(TAG, "onStickerOutSideClicked: ");
        updateControlsVisibility(null);

        // Tapping empty space deselects, switches to the general control row and toggles the
        // action bar in either direction.
        actionBarVisible = !actionBarVisible;
        animateActionBar();
    }

    private void animateActionBar() {
        if (actionBarVisible) {
            actionBarView.startAnimation(slideDownAnimation);

        } else {
            actionBarView.startAnimation(slideUpAnimation);
        }
    }

    /**
     * Text stickers get the text styling row; image stickers and no selection get the general row.
     */
    private void updateControlsVisibility(StickerItem item) {
        if (item != null && item instanceof TextSticker) {
            controlParentLayout.setVisibility(View.GONE);
            controlTextLayout.setVisibility(View.VISIBLE);

        } else {
            controlParentLayout.setVisibility(View.VISIBLE);
            controlTextLayout.setVisibility(View.GONE);
        }
    }

    private void updateToolbarState() {
        // Save is enabled when the background changed, or when there has been an edit, undo or
        // redo since the last save or load. The same test decides whether back asks for
        // confirmation.
        if (backgroundChanged || hasUnsavedChanges) {
            saveButton.setColorFilter(ContextCompat.getColor(this, R.color.white));
            saveButton.setEnabled(true);

        } else {
            saveButton.setColorFilter(ContextCompat.getColor(this, R.color.gray_light));
            saveButton.setEnabled(false);
        }

        // Undo and redo are each enabled exactly when their stack holds an action.
        if (undoStack.isEmpty()) {
            undoImageView.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
            undoView.setEnabled(false);
        } else {
            undoImageView.setColorFilter(ContextCompat.getColor(this, R.color.undo_enable));
            undoView.setEnabled(true);
        }

        if (redoStack.isEmpty()) {
            redoImageView.setColorFilter(ContextCompat.getColor(this, R.color.undo_disable));
            redoView.setEnabled(false);
        } else {
            redoImageView.setColorFilter(ContextCompat.getColor(this, R.color.undo_enable));
            redoView.setEnabled(true);
        }
    }

    // toggles bold (1), italic (2) or underline (3) on the selected text sticker
    private void applyTextStyle(int styleType) {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof TextSticker) {
            captureStickerState(current, -1);

            TextSticker textSticker = (TextSticker) current;
            if (styleType == 1) {
                // Each flag toggles between 1 and 0; any value other than 1 becomes 1.
                textSticker.setBold(textSticker.getBold() != 1 ? 1 : 0);
            } else if (styleType == 2) {
                textSticker.setItalic(textSticker.getItalic() != 1 ? 1 : 0);
            } else {
                textSticker.setTextDecoration(textSticker.getTextDecoration() != 1 ? 1 : 0);
            }
            // Bold and italic change the text's measured size, so the text is refitted before
            // redrawing and before the after-snapshot is taken.
            textSticker.resizeTextToBounds();
            stickerView.invalidate();
            recordStickerChange(current, StickerAction.ActionType.CHANGE_TEXT_LAYER);
        }
    }

    /**
     * Snapshots the sticker before a change. The next recordStickerChange pairs it with the after
     * state and clears it. actionType is -1 for changes from the editor controls and the gesture
     * id for touch changes; the snapshot is the same for both.
     */
    private void captureStickerState(StickerItem sticker, int actionType) {
        pendingSnapshot = snapshotOf(sticker);
    }

    /**
     * The sticker's whole state as undo and redo restore it: size, rotation and transformed
     * corners, and for a text sticker its text, font, colour and bold, italic and underline flags.
     */
    private StickerSnapshot snapshotOf(StickerItem sticker) {
        StickerSnapshot snapshot = new StickerSnapshot();
        snapshot.setWidth(sticker.getWidth());
        snapshot.setHeight(sticker.getHeight());
        snapshot.setVertices(sticker.getTransformedCorners());
        snapshot.setRotation(sticker.getRotation());
        if (sticker instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) sticker;
            snapshot.setText(textSticker.getText());
            snapshot.setTextStyle(textSticker.getFontName(), 0, textSticker.getTextColor(), 0, 255);
            snapshot.setTextFlags(textSticker.getBold(), textSticker.getItalic(), textSticker.getTextDecoration());
        }
        return snapshot;
    }

    /**
     * Does nothing without a pending before-snapshot, so every edit path must call
     * captureStickerState first. Both snapshots hold the sticker's whole state.
     */
    private void recordStickerChange(StickerItem sticker, StickerAction.ActionType actionType) {
        if (pendingSnapshot != null) {
            StickerSnapshot currentSnapshot = snapshotOf(sticker);

            StickerAction action = new StickerAction();
            action.setLayer(sticker);
            action.setAction(actionType);
            action.setBefore(pendingSnapshot);
            action.setAfter(currentSnapshot);
            undoStack.addLast(action);
            redoStack.clear();

            pendingSnapshot = null;
            hasUnsavedChanges = true;
            updateToolbarState();
        }
    }

    /**
     * Records an add or a delete: the single snapshot is stored as both the before and the after
     * state, and no pending snapshot is used or cleared.
     */
    private void recordAction(StickerItem sticker, StickerAction.ActionType actionType) {
        StickerAction action = new StickerAction();
        StickerSnapshot snapshot = snapshotOf(sticker);
        action.setLayer(sticker);
        action.setAction(actionType);
        action.setBefore(snapshot);
        action.setAfter(snapshot);
        undoStack.addLast(action);
        redoStack.clear();

        hasUnsavedChanges = true;
        updateToolbarState();
    }

    private void undo() {
        // Moves the newest action to the front of the redo stack and lets the sticker view reverse
        // it.
        if (!undoStack.isEmpty()) {
            StickerAction action = undoStack.pollLast();
            redoStack.addFirst(action);
            stickerView.undoAction(action);

            // Counts as an unsaved change even when undoing back to the state last saved.
            hasUnsavedChanges = true;
            updateToolbarState();

            // auto close action bar
            if (actionBarVisible) {
                actionBarVisible = false;
                animateActionBar();
            }
        }
    }

    private void redo() {
        // Takes the action undone most recently, puts it back at the end of the undo stack and
        // lets the view apply it again.
        if (!redoStack.isEmpty()) {
            StickerAction action = redoStack.pollFirst();
            undoStack.addLast(action);
            stickerView.redoAction(action);

            hasUnsavedChanges = true;
            updateToolbarState();

            // auto close action bar
            if (actionBarVisible) {
                actionBarVisible = false;
                animateActionBar();
            }
        }
    }

    /**
     * Opens one of four targets for the page's contact number: the user's own profile, a saved
     * contact by id, a known stranger with their name and avatar, or otherwise a detail screen
     * given just the number.
     */
    private void openContactDetail() {
        String contactNumber = guestBookPage.getLabel();
        AccountBusiness account = appController.getAccountBusiness();
        // A null label fails this test and falls through to the lookups below.
        if (contactNumber != null && contactNumber.equals(account.getCurrentNumber())) {
            AppNavigator.openProfile(this);

        } else {
            Intent intent = new Intent(this, ContactDetailActivity.class);
            Bundle bundle = new Bundle();

            Contact contact = appController.getContactBusiness().getContactByNumber(contactNumber);
            if (contact != null && contact.getContactId() != null) {
                bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                bundle.putString("number_id", contact.getContactId());

            } else {
                StrangerMusicInfo stranger = appController.getDbBusiness().getStrangerByPhone(contactNumber);
                if (stranger != null) {
                    bundle.putInt("CONTACT_DETAIL_TYPE", 3);
                    bundle.putString("name", stranger.getName());
                    bundle.putString("STRANGER_PHONE_NUMBER", stranger.getPhoneNumber());
                    bundle.putString("lc_avatar", stranger.getAvatar());

                } else {
                    bundle.putInt("CONTACT_DETAIL_TYPE", 1);
                    bundle.putString("number", contactNumber);
                }
            }

            intent.putExtras(bundle);
            startActivityWithIntent(intent, true);
        }
    }

    private void openChooseContact() {
        // The page's text is sent as guest_book_id and its depth as guest_book_page_id; the result
        // returns with request code 37.
        String lockCode = guestBookPage.getText();
        int pageId = guestBookPage.getDepth();

        Intent intent = new Intent(this, ChooseContactActivity.class);
        intent.putExtra("action_type", 37);
        intent.putExtra("guest_book_id", lockCode);
        intent.putExtra("guest_book_page_id", pageId);

        startActivityForWith(intent, 37, true);
    }

    private void showTextEditor() {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof TextSticker) {
            String editText = ((TextSticker) current).getText();
            TextEditDialog.newInstance(editText, StickerAction.ActionType.CHANGE_TEXT,
                            resources.getString(R.string.ok),
                            resources.getString(R.string.cancel),
                            resources.getString(R.string.guest_book_enter_content))
                    .show(getSupportFragmentManager(), TAG);
        }
    }

    private void showThemePicker() {
        // The backgrounds are fetched only when the manager has none cached; the loading dialog is
        // dismissed on both success and failure before the picker or an error toast is shown.
        if (guestBookManager.getBackgrounds().isEmpty()) {
            showLoadingRes(null, R.string.waiting);
            guestBookManager.requestBackgrounds(new GuestBookManager.SimpleCallback() {
                @Override
                public void onSuccess() {
                    dismissLoadingDialog();
                    StrangerListDialog.newInstance(guestBookManager.getBackgrounds())
                            .show(getSupportFragmentManager(), TAG);
                }

                @Override
                public void onFailure(int errorCode) {
                    dismissLoadingDialog();
                    showToastResAsync(R.string.e601_error_but_undefined);
                }
            });

        } else {
            StrangerListDialog.newInstance(guestBookManager.getBackgrounds())
                    .show(getSupportFragmentManager(), TAG);
        }
    }

    private void showStickerPicker() {
        // Same lazy fetch as the theme picker, for the sticker list.
        if (guestBookManager.getStickers().isEmpty()) {
            showLoadingRes(null, R.string.waiting);
            guestBookManager.requestStickers(new GuestBookManager.SimpleCallback() {
                @Override
                public void onSuccess() {
                    dismissLoadingDialog();
                    EmoStickerDialog.newInstance(guestBookManager.getStickers())
                            .show(getSupportFragmentManager(), TAG);
                }

                @Override
                public void onFailure(int errorCode) {
                    dismissLoadingDialog();
                    showToastResAsync(R.string.e601_error_but_undefined);
                }
            });

        } else {
            EmoStickerDialog.newInstance(guestBookManager.getStickers())
                    .show(getSupportFragmentManager(), TAG);
        }
    }

    /**
     * Like the text, colour and style controls, this acts only when a text sticker is selected;
     * otherwise the tap does nothing.
     */
    private void showFontPicker() {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof TextSticker) {
            TextSticker textSticker = (TextSticker) current;

            FontPickerDialog.newInstance(textSticker.getFontName(),
                            resources.getString(R.string.select_font), textSticker.getText())
                    .show(getSupportFragmentManager(), TAG);
        }
    }

    private void showColorPicker() {
        StickerItem current = stickerView.getCurrentSticker();
        if(current != null &&  current instanceof TextSticker) {
            ColorPickerDialog.newInstance(((TextSticker) current).getTextColor(),
                            resources.getString(R.string.select_color)).
                    show(getSupportFragmentManager(), TAG);
        }
    }

    private void openImageBrowser() {
        final Intent intent = new Intent(getApplicationContext(), ImageBrowserActivity.class);
        // The picked paths return with request code 1016 and the first one goes on to cropImage.
        intent.putExtra("param_action", "action.SIMPLE_PICK");
        intent.putExtra("path_root", "/");
        intent.putExtra("accept_text", getResources().getString(R.string.action_done));
        intent.putExtra("show_take_and_gallery", 0);
        intent.putExtra("crop_size", 0);
        // Flags the activity as waiting for a result; onActivityResult clears the flag again.
        setActivityForResult(true);
        startActivityForResult(intent, 1016);
    }


    @Override
    public void onTextEntered(String content, StickerAction.ActionType actionType) {
        if (actionType == StickerAction.ActionType.ADD) {
            // A new text sticker is sized to its text first, because the position below uses its
            // width and height.
            TextSticker tempSticker = new TextSticker(this);
            tempSticker.setText(content);
            tempSticker.resizeTextToBounds();
            // The pivot is placed at the edit width and height minus half the sticker's size.
            tempSticker.setPivot(guestBookManager.getEditWidth() - tempSticker.getWidth() / 2
                    , guestBookManager.getEditHeight() - tempSticker.getHeight() / 2);
            stickerView.addSticker(tempSticker);

            // Added stickers are recorded without a pending snapshot, through recordAction.
            recordAction(tempSticker, actionType);
            updateControlsVisibility(stickerView.getCurrentSticker());

        } else {
            StickerItem currentSticker = stickerView.getCurrentSticker();
            if (currentSticker != null && currentSticker instanceof TextSticker) {
                // Edits of an existing sticker capture the before-state here and record it below
                // as CHANGE_TEXT, so undo can restore the old text.
                captureStickerState(currentSticker, -1);

                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setText(content);
                textSticker.resizeTextToBounds();

                stickerView.invalidate();
                recordStickerChange(currentSticker, StickerAction.ActionType.CHANGE_TEXT);
            }
        }
    }

    @Override
    public void onColorPicked(int color) {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof TextSticker) {
            // Colour does not change the text's size, so unlike the font and text paths no refit
            // is done before redrawing.
            captureStickerState(current, -1);

            TextSticker textSticker = (TextSticker) current;
            textSticker.setTextColor(color);
            stickerView.invalidate();
            recordStickerChange(current, StickerAction.ActionType.CHANGE_TEXT_LAYER);
        }
    }

    @Override
    public void onBackgroundItemSelected(BoundsRect page) {
        Logger.logDebug(TAG, "onBackgroundItemSelected: " + page.getLabel());
        // Only the label is copied from the picked item; this page's width and height are kept.
        pageBackground.setLabel(page.getLabel());

        backgroundChanged = true;

        loadBackground();
        updateToolbarState();
    }

    @Override
    public void onFontPicked(String font) {
        StickerItem current = stickerView.getCurrentSticker();
        if (current != null && current instanceof TextSticker) {
            captureStickerState(current, -1);

            TextSticker textSticker = (TextSticker) current;
            // A new font changes the text's measured size, so it is refitted before the redraw and
            // the after-snapshot.
            textSticker.setFontName(font);
            textSticker.resizeTextToBounds();
            stickerView.invalidate();
            recordStickerChange(current, StickerAction.ActionType.CHANGE_TEXT_LAYER);
        }
    }

    @Override
    public void onDialogDismissed() {
        Logger.logDebug(TAG, "onDismissEditor");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the waiting flag set by openImageBrowser and turns off keep-screen-on.
        setActivityForResult(false);
        setKeepScreenOn(false);
        Logger.logDebug(TAG, "onActivityResult: " + requestCode + " -- " + resultCode);

        switch (requestCode) {
            case 37:
                if (data != null) {
                    // The chosen contact's number becomes the page label, which openContactDetail
                    // later reads.
                    String label = data.getStringExtra("contact_number");
                    guestBookPage.setLabel(label);
                    refreshUi();
                }
                break;

            case 1016:
                if (data != null) {
                    ArrayList<String> arrayPath = data.getStringArrayListExtra("data");
                    if (arrayPath != null) {
                        // Only the first picked image is cropped; the crop writes to a new PNG and
                        // returns with request code 1018.
                        cropImage(arrayPath.get(0));
                    }
                }
                break;

            case 1018:
                if (data != null) {
                    handleCropResult(data);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same test as the Save button: with no changes the default back runs at once.
        if (backgroundChanged || hasUnsavedChanges) {
            new ConfirmDialog(this, true)
                    .setHeader(null)
                    .setMessage(resources.getString(R.string.guest_book_confirm_close_editor))
                    .setNegativeLabel(resources.getString(R.string.no))
                    .setPositiveLabel(resources.getString(R.string.yes))
                    .setNegativeListener(new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            // "No" closes the editor and drops the changes.
                            finish();
                        }
                    }).setPositiveListener(new DialogCallback() {
                        @Override
                        public void onConfirm(Object entry) {
                            // "Yes" saves and finishes only when the save succeeds; on failure the
                            // editor stays open with the changes kept.
                            startSave(true);
                        }
                    })
                    .show();

        } else {
            super.onBackPressed();
        }
    }

    private void startSave(boolean finishOnSave) {
        // Clearing focus removes the selection before the preview is drawn in onPreExecute.
        stickerView.clearFocus();
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }

        // A new task is needed for every save, because an AsyncTask can be executed only once.
        saveTask = new SaveTask(finishOnSave);
        saveTask.execute();
    }

    /**
     * Runs a save in three steps: onPreExecute copies the sticker list and draws the preview on
     * the UI thread, doInBackground uploads files and builds the page records, and onPostExecute
     * sends the page to the manager and updates the UI.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private List<StickerItem> stickers;
        private ArrayList<TextStyle> stickerData;
        private boolean finishWhenSaved;
        private String previewPath;
        private boolean saveFailed;
        private Bitmap previewBitmap;

        public SaveTask(boolean finishOnSave) {
            super();
            this.finishWhenSaved = finishOnSave;
            this.saveFailed = false;
        }

        @Override
        protected void onPreExecute() {
            showLoadingRes(null, R.string.waiting);
            // The sticker list is copied and the preview drawn on the UI thread before the
            // background work starts, because the view should only be touched from that thread.
            stickers = new ArrayList<>(stickerView.getStickers());
            // The preview bitmap is recycled in exportPreviewImage once it has been written and
            // uploaded.
            previewBitmap = renderPreviewBitmap();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            long t1 = System.currentTimeMillis();
            // save preview
            previewPath = exportPreviewImage(previewBitmap);
            if (TextUtils.isEmpty(previewPath)) {
                saveFailed = true;
                return null;
            }

            // save stickers
            stickerData = new ArrayList<>();

            // Each sticker's place in the copied list, starting at 1, is stored as its alignment.
            int position = 1;
            for (StickerItem sticker : stickers) {
                TextStyle style = new TextStyle();
                style.setAlignment(position);
                // The rotation is stored in radians rounded to three decimals, which drawStickers
                // turns back into degrees.
                style.setMarginBottom(StickerUtils.roundTo(sticker.getRotationRadians(), 3));

                Logger.logDebug(TAG, "with-height: " + sticker.getWidth() + "***" + sticker.getHeight());
                style.setLineSpacing(sticker.getWidth() * inverseScale);
                style.setMarginTop(sticker.getHeight() * inverseScale);

                PointF centerPoint = sticker.getTransformedCenter();
                Logger.logDebug(TAG, "x,y: " + centerPoint.x + "***" + centerPoint.y);

                Logger.logDebug(TAG, "scale: " + inverseScale + " screen height: " + guestBookManager.getPageHeight());

                // Stores the top-left corner found from the transformed center minus half the
                // size. Example: at inverseScale 2, a 200 by 100 sticker centred at (300, 500)
                // gives a top-left of (400, 900) and a stored size of 400 by 200.
                float topLeftX = (centerPoint.x - sticker.getWidth() / 2) * inverseScale;
                float topLeftY = (centerPoint.y - sticker.getHeight() / 2) * inverseScale;

                style.setLetterSpacing(topLeftX);
                style.setStrokeWidth(topLeftY);

                if (sticker instanceof ImageSticker) {
                    // upload
                    style.setContentType("image");

                    ImageSticker imageSticker = (ImageSticker) sticker;
                    // An image with no server path but a local file path is uploaded, and the
                    // returned server path is put on the sticker so a later save does not upload
                    // it again.
                    if (TextUtils.isEmpty(imageSticker.getText())
                            && !TextUtils.isEmpty(imageSticker.getSecondaryText())) {
                        // need upload
                        File file = new File(imageSticker.getSecondaryText());
                        String filePath = guestBookManager.uploadFile(file);
                        if (TextUtils.isEmpty(filePath)) {
                            // A failed upload marks the save as failed, but the loop still
                            // converts the remaining stickers; onPostExecute then shows an error
                            // instead of saving.
                            saveFailed = true;
                            Logger.logDebug(TAG, "upload Fail -> return ????");

                        } else {
                            imageSticker.setText(filePath);
                        }
                    }

                    style.setContent(imageSticker.getText());

                } else {
                    style.setContentType("text");

                    TextSticker textSticker = (TextSticker) sticker;
                    style.setShadowColor(textSticker.getText());
                    style.setFontName(textSticker.getFontName());
                    style.setColorHex(StickerUtils.toHexColor(textSticker.getTextColor()));

                    // The bold, italic and underline flags go into startIndex, endIndex and
                    // maxLines, the fields drawStickers reads them from.
                    style.setStartIndex(textSticker.getBold());
                    style.setEndIndex(textSticker.getItalic());
                    style.setMaxLines(textSticker.getTextDecoration());
                }

                position++;
                stickerData.add(style);
            }

            long t2 = System.currentTimeMillis();
            Logger.logDebug(TAG, "process save take: " + (t2 - t1));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Only a complete save reaches the manager: the page is copied with the edited
            // background, the new sticker records and the uploaded preview path as its icon.
            if (!saveFailed && !TextUtils.isEmpty(previewPath)) {
                PageData data = new PageData(guestBookPage);
                data.setBounds(pageBackground);
                data.setChildren(stickerData);
                data.setIconUrl(previewPath);

                guestBookManager.savePage(data, new GuestBookManager.StringCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        // After the manager reports success the flags are cleared, so Save greys
                        // out and back no longer asks for confirmation.
                        hasUnsavedChanges = false;
                        backgroundChanged = false;
                        dismissLoadingDialog();
                        showMessageAsync(msg, Toast.LENGTH_LONG);

                        updateToolbarState();
                        // The saved copy is handed back to the manager and marked as edited.
                        guestBookManager.setCurrentPageEditor(data);
                        guestBookManager.setPageEditing(true);

                        if (finishWhenSaved) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoadingDialog();
                        showMessageAsync(errorMsg, Toast.LENGTH_LONG);
                    }
                });

            } else {
                dismissLoadingDialog();
                showToastResAsync(R.string.e601_error_but_undefined);
            }
        }
    }

    private Bitmap renderPreviewBitmap() {
        // The bitmap is the sticker view's current size; RGB_565 stores no alpha channel and uses
        // two bytes per pixel.
        Bitmap stickerBitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(stickerBitmap);
        stickerView.draw(canvas);
        return stickerBitmap;
    }

    private String exportPreviewImage(Bitmap stickerBitmap) {
        // Each preview gets a time-stamped name, and the path is added to the temp set before
        // writing so onDestroy deletes it.
        File previewFile = new File(AppConstants.Storage.ROOT_PATH + "/.cpthumbs", "/guest_book_preview_" + System.currentTimeMillis() + ".jpg");
        tempFilePaths.add(previewFile.getPath());

        ImageCacheManager.getInstance(appController);
        ImageCacheManager.trySaveBitmap(stickerBitmap, previewFile.getPath(), Bitmap.CompressFormat.JPEG);

        // Returns whatever path the upload gives back; an empty result is treated by the caller as
        // a failed save.
        String uploadedFilePath = guestBookManager.uploadFile(previewFile);
        stickerBitmap.recycle();
        return uploadedFilePath;
    }

    private void cropImage(String imagePath) {
        // The crop output path is built here and passed to CropActivity; handleCropResult reads it
        // back from the result.
        File cropFile = new File(AppConstants.Storage.ROOT_PATH + "/.cpthumbs", "/guest_book_" + System.currentTimeMillis() + ".png");
        Logger.logDebug(TAG, "filePath:" + imagePath + " -- " + cropFile.getPath());

        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("file_path", imagePath);
        cropIntent.putExtra("file_output_path", cropFile.getPath());

        startActivityForResult(cropIntent, 1018);
    }

    private void handleCropResult(Intent data) {
        String stickerPath = data.getStringExtra("file_output_path");
        // The cropped file is needed only until it is uploaded, so it is queued for deletion when
        // the activity is destroyed.
        tempFilePaths.add(stickerPath);
        // Width and height default to 100 when the crop result leaves them out.
        int stickerWidth = data.getIntExtra("file_width", 100);
        int stickerHeight = data.getIntExtra("file_height", 100);

        int maxWidth = (int) (GuestBookManager.getInstance(appController).getPageWidth() * 0.85);
        int maxHeight = (int) (GuestBookManager.getInstance(appController).getPageHeight() * 0.85);

        Logger.logDebug(TAG, "before width: " + stickerWidth + " -- " + stickerHeight);
        // Fits the sticker within 85% of the page, keeping the aspect ratio. Example: on a 1000 by
        // 1600 page the limits are 850 and 1360; a 1700 by 1000 crop becomes 850 by 500, and the
        // height check then leaves it as it is.
        if (stickerWidth > maxWidth) {
            float ratio = stickerHeight / (float) stickerWidth;
            stickerWidth = maxWidth;
            stickerHeight = (int) (stickerWidth * ratio);
        }
        if (stickerHeight > maxHeight) {
            float ratio = stickerWidth / (float) stickerHeight;
            stickerHeight = maxHeight;
            stickerWidth = (int) (stickerHeight * ratio);
        }
        Logger.logDebug(TAG, "after width: " + stickerWidth + " -- " + stickerHeight);

        final ImageSticker sticker = new ImageSticker(this, null, stickerWidth, stickerHeight);
        // Placed the same way as new text stickers: edit width and height minus half the sticker's
        // size.
        sticker.setPivot(guestBookManager.getEditWidth() - stickerWidth / 2
                , guestBookManager.getEditHeight() - stickerHeight / 2);

        stickerView.addSticker(sticker);
        // Recorded for undo before the local path is attached; SaveTask later uploads that path
        // because the sticker's server text is still empty.
        recordAction(sticker, StickerAction.ActionType.ADD);
        sticker.setSecondaryText(stickerPath);

        // The bitmap is loaded from the local crop file, and the sticker shows empty until
        // onResourceReady sets it.
        loadStickerBitmap(stickerPath, stickerWidth, stickerHeight,
                new app.image5.ImageLoader.BitmapListener() {
                    @Override
                    public void onLoadStart() {

                    }

                    @Override
                    public void onLoadFailed(String imageUri, GlideException failReason) {

                    }

                    @Override
                    public void onResourceReady(Bitmap loadedImage) {
                        Logger.logDebug(TAG, "handleCropResult onLoadingComplete: ");
                        sticker.setBitmap(loadedImage);
                        stickerView.invalidate();
                    }
                });
    }

    /**
     * Loads a sticker's bitmap (a URL or a local file path) at the given size; the listener hears
     * of it on the main thread, where the sticker view redraws.
     */
    private void loadStickerBitmap(String source, int width, int height,
                                   final app.image5.ImageLoader.BitmapListener listener) {
        new app.image5.ImageLoader(new app.image5.ImageLoader.BitmapListener() {
            @Override
            public void onLoadStart() {
                // The start event is forwarded on whatever thread the loader calls it from; only
                // the failure and ready events are moved to the UI thread.
                listener.onLoadStart();
            }

            @Override
            public void onLoadFailed(String url, GlideException error) {
                runOnUiThread(() -> listener.onLoadFailed(url, error));
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                runOnUiThread(() -> listener.onResourceReady(bitmap));
            }
        }).loadBitmapWithOptions(source, new RequestOptions().override(width, height));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The browser opens only if every requested permission was granted and the request came
        // from the add-image button's code 15.
        if (PermissionHelper.allGranted(grantResults)) {
            if (requestCode == 15) {
                openImageBrowser();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
