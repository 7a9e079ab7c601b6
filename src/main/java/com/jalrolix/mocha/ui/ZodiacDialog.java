/*
 * Shows a dialog holding the user's avatar, an avatar for the given data object, a percentage
 * string and a content string. They sit on a frame whose sizes all come from the screen's short
 * side. Its share button captures the frame as a bitmap, and its send button saves the frame
 * through the image cache and passes on the returned string. onCreate looks up the views, then
 * layoutViews sizes them and starts TextSizeTask, which fits both text sizes on a worker thread
 * and applies font, text and sizes on the UI thread. The running task is cancelled on button
 * clicks, frame touches, dismiss and onStop.
 */
package com.jalrolix.mocha.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.AvatarBusiness;
import com.jalrolix.mocha.common.utils.ContextHelper;
import com.jalrolix.mocha.ui.imageview.CircleImageView;
import com.jalrolix.mocha.util.Logger;

import app.image.ImageCacheManager;

public class ZodiacDialog extends Dialog {
    private static final String TAG = "q";
    /**
     * Number of lines the content box is sized for; it scales both the box height and the one-line
     * width the content text may measure.
     */
    private static int sizeFactor = 5;

    protected BaseSlidingFragmentActivity activity;
    protected ApplicationController app;
    protected ZodiacListener listener;

    protected Object data;
    protected String percentString, contentString;
    private AvatarBusiness businessManager;
    private Resources resources;

    private FrameLayout parentFrame, avatarLayout;
    private LinearLayout buttonLayout;
    private CircleImageView meAvatar, friendAvatar;
    private TextView percentText, contentText;
    private ImageView shareButton, sendButton;

    /**
     * Frame size in pixels, set by layoutViews and reused by both capture methods.
     */
    private int width, height;
    private Paint paint = new Paint();
    private float percentTextSize;
    private float contentTextSize;

    /**
     * At most one fitting task is kept; starting a new one or cancelling clears the previous one.
     */
    private TextSizeTask textSizeTask;

    public ZodiacDialog(BaseSlidingFragmentActivity activity, Object data, String percentString, String contentString, ZodiacListener listener) {
        super(activity, R.style.DialogFullscreen);

        this.activity = activity;
        this.app = (ApplicationController) activity.getApplication();
        this.data = data;
        this.percentString = percentString;
        this.contentString = contentString;
        this.listener = listener;

        setCancelable(true);
    }

    /**
     * Shrinks textSize in steps of 3 until text measures within maxSize on one line, and stops
     * once the size is no longer above 24. The result can drop below that floor: a start of 30
     * with text too wide tries 30 and 27, then returns 24 unmeasured, while a start of 25 returns
     * 22. A start of 24 or less comes back unchanged without measuring. The method changes the
     * shared paint's typeface and size.
     */
    private float fitTextSize(String text, Typeface typeface, float maxSize, float textSize) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);

        while (textSize > 24f) {
            if (paint.measureText(text) <= maxSize) {
                return textSize;
            }
            paint.setTextSize(textSize -= 3f);
        }

        return textSize;
    }

    private void layoutViews() {
        businessManager = app.getGroupFacade();
        resources = app.getResources();

        // config layout size
        width = app.getScreenShortSide() * 80 / 100;
        Logger.logDebug(TAG, "width: " + width);
        // All sizes are thousandths of width in integer math: a short side of 1080 gives width 864
        // and height 1152, avatars of 172, a percent box of 367 by 110 and a content box of 501 by
        // 371.
        height = width * 4 / 3;

        int avatarLayoutWidth = 360 * width / 1000;

        int avatarWidth = 200 * width / 1000;

        int avatarTopMargin = 125 * width / 1000;

        int percentHeight = 128 * width / 1000;
        int percentWidth = 425 * width / 1000;
        int percentTopMargin = 325 * width / 1000;

        int contentWidth = 580 * width / 1000;
        // The content box is sizeFactor lines, each 86/1000 of width tall: 5 × 86 × 864 / 1000 =
        // 371.
        int contentHeight = sizeFactor * 86 * width / 1000;
        int contentTopMargin = 465 * width / 1000;

        int buttonLayoutWidth = 840 * width / 1000; // == 84/100
        int buttonLayoutHeight = 185 * width / 1000;

        // Starting sizes are computed in integer math before widening to float: 110 × 75 / 100
        // gives 82, and 78 × (371 / 5) / 100 = 78 × 74 / 100 gives 57. TextSizeTask shrinks from
        // these values.
        percentTextSize = percentHeight * 75 / 100;
        contentTextSize = 78 * (contentHeight / sizeFactor) / 100;

        ViewGroup.LayoutParams parentFrameParams = parentFrame.getLayoutParams();
        FrameLayout.LayoutParams avatarLayoutParams =
                (FrameLayout.LayoutParams) avatarLayout.getLayoutParams();
        FrameLayout.LayoutParams meAvatarParams =
                (FrameLayout.LayoutParams) meAvatar.getLayoutParams();
        FrameLayout.LayoutParams friendAvatarParams =
                (FrameLayout.LayoutParams) friendAvatar.getLayoutParams();
        FrameLayout.LayoutParams percentTextParams =
                (FrameLayout.LayoutParams) percentText.getLayoutParams();
        FrameLayout.LayoutParams contentTextParams =
                (FrameLayout.LayoutParams) contentText.getLayoutParams();
        FrameLayout.LayoutParams buttonLayoutParams =
                (FrameLayout.LayoutParams) buttonLayout.getLayoutParams();

        parentFrameParams.height = height;
        parentFrameParams.width = width;

        avatarLayoutParams.width = avatarLayoutWidth;
        // The avatar row is exactly one avatar tall.
        avatarLayoutParams.height = avatarWidth;
        avatarLayoutParams.setMargins(0, avatarTopMargin, 0, 0);

        meAvatarParams.width = avatarWidth;
        meAvatarParams.height = avatarWidth;

        friendAvatarParams.width = avatarWidth;
        friendAvatarParams.height = avatarWidth;

        percentTextParams.width = percentWidth;
        percentTextParams.height = percentHeight;
        percentTextParams.setMargins(0, percentTopMargin, 0, 0);

        contentTextParams.width = contentWidth;
        contentTextParams.height = contentHeight;
        contentTextParams.setMargins(0, contentTopMargin, 0, 0);

        buttonLayoutParams.width = buttonLayoutWidth;
        buttonLayoutParams.height = buttonLayoutHeight;

        // Content text is measured as a single line against sizeFactor times the box width, 5 ×
        // 501 = 2505 in the example, which stands in for five wrapped lines.
        startTextSizeTask(percentWidth, sizeFactor * contentWidth);
    }

    private Bitmap captureBitmap() {
        // set white background
        parentFrame.setBackgroundColor(ContextCompat.getColor(app, com.brarevio.R.color.white));

        // Hidden buttons stay out of the image and are not shown again; both callers close the
        // dialog afterwards.
        buttonLayout.setVisibility(View.GONE);
        // RGB_565 stores no alpha, which is why the frame is first given an opaque white
        // background; width and height must already be set by layoutViews.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas bitmapHolder = new Canvas(bitmap);
        parentFrame.draw(bitmapHolder);

        return bitmap;
    }

    /**
     * Cancels any earlier task so only the newest one writes the text sizes, and runs on the
     * thread pool instead of AsyncTask's default serial executor.
     */
    private void startTextSizeTask(float maxPercentSize, float maxContentSize) {
        if (textSizeTask != null) {
            textSizeTask.cancel(true);
            textSizeTask = null;
        }

        textSizeTask = new TextSizeTask(maxPercentSize, maxContentSize);
        textSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupActions() {
        // set avatar
        businessManager.setLastChangeAvatar(meAvatar, app.getAccountBusiness().getCurrentAccount());

        int avatarSize = (int) resources.getDimension(R.dimen.avatar_small_size);
        // The data object supplies the second avatar, loaded at the small avatar dimension.
        businessManager.setAvatarForObject(data, friendAvatar, null, avatarSize);

        // setup actions
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the capture is skipped, but the task is still cancelled and the
                // dialog is still closed.
                if (listener != null) {
                    listener.onCaptured(captureBitmap());
                }
                cancelTextSizeTask();
                dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame is captured before dismiss, while the dialog's views are still
                // showing.
                String textToShare = buildShareText();
                dismiss();
                // This early return skips the cancel below, but the dismiss listener set in
                // onCreate cancels the task anyway.
                if (listener == null) {
                    return;
                }
                // TextUtils.isEmpty treats both a null and an empty result as a failed capture and
                // reports onError.
                if (TextUtils.isEmpty(textToShare)) {
                    listener.onError();
                } else {
                    listener.onShare(textToShare);
                }
                cancelTextSizeTask();
            }
        });
    }

    /**
     * Prepares the frame the same way captureBitmap does, then has the image cache render it at
     * width by height and returns the cache's result string.
     */
    private String buildShareText() {
        // set white background
        parentFrame.setBackgroundColor(ContextCompat.getColor(app, com.brarevio.R.color.white));
        buttonLayout.setVisibility(View.GONE);
        return ImageCacheManager.getInstance(app).captureViewToFile(parentFrame, width, height);
    }

    private void setupTouchDismiss(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelTextSizeTask();
                dismiss();
                return false;
            }
        });
    }

    private void cancelTextSizeTask() {
        if (textSizeTask != null) {
            textSizeTask.cancel(true);
            textSizeTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_zodiac);

        parentFrame = (FrameLayout) findViewById(R.id.zodiac_parent_frame);
        avatarLayout = (FrameLayout) findViewById(R.id.zodiac_avatar_layout);
        buttonLayout = (LinearLayout) findViewById(R.id.zodiac_button_layout);
        meAvatar = (CircleImageView) findViewById(R.id.zodiac_avatar_me);
        friendAvatar = (CircleImageView) findViewById(R.id.zodiac_avatar_friend);
        percentText = (TextView) findViewById(R.id.zodiac_percent);
        contentText = (TextView) findViewById(R.id.zodiac_content);
        shareButton = (ImageView) findViewById(R.id.zodiac_button_share);
        sendButton = (ImageView) findViewById(R.id.zodiac_button_send);

        // button images depend on the app language
        if ("vi".equals(ContextHelper.getDeviceLanguage(app))) {
            shareButton.setImageResource(2131234664);
            sendButton.setImageResource(2131234624);
        } else {
            shareButton.setImageResource(2131234665);
            sendButton.setImageResource(2131234625);
        }
        setupTouchDismiss(parentFrame);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // layoutViews must run before setupActions, because it assigns the businessManager and
        // resources that setupActions uses; both also need the views found above.
        layoutViews();
        setupActions();

        // Cancelling here covers every dismiss path, including the send button's early return.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelTextSizeTask();
            }
        });
    }

    @Override
    protected void onStop() {
        Logger.logDebug(TAG, "onStop");
        super.onStop();
        cancelTextSizeTask();
    }

    /**
     * Receives the buttons' results: onCaptured gets the bitmap, onShare the non-empty string from
     * captureViewToFile, and onError a null or empty one.
     */
    public interface ZodiacListener {
        void onShare(String path);

        void onCaptured(Bitmap bitmap);

        void onError();
    }

    /**
     * Loads the font from assets and fits both sizes off the UI thread, then applies the font, the
     * text and pixel sizes on the UI thread. The text is set only in onPostExecute, so a cancelled
     * task never puts these strings into the views.
     */
    private class TextSizeTask extends AsyncTask<Void, Void, Void> {

        private Typeface typeface;
        private float maxPercentSize, maxContentSize;

        public TextSizeTask(float maxPercentSize, float maxContentSize) {
            this.maxPercentSize = maxPercentSize;
            this.maxContentSize = maxContentSize;
        }

        @Override
        protected Void doInBackground(Void... params) {
            long start = System.currentTimeMillis();
            this.typeface = Typeface.createFromAsset(app.getAssets(), "fonts/iCiel_Alina.otf");

            // Each run starts from the dialog's current sizes and writes the fitted values back
            // into those fields.
            percentTextSize = fitTextSize(percentString, typeface, maxPercentSize, percentTextSize);
            contentTextSize = fitTextSize(contentString, typeface, maxContentSize, contentTextSize);

            Logger.logDebug(TAG, "init calculatorTextSize take: " + (System.currentTimeMillis() - start));
            Logger.logDebug(TAG, "percentTextSize after: " + percentTextSize + " , contentTextSize: " + contentTextSize);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            percentText.setTypeface(typeface);
            contentText.setTypeface(typeface);

            percentText.setText(percentString);
            contentText.setText(contentString);

            // Sizes are applied as raw pixels, matching the pixel-based box sizes they were fitted
            // to.
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentTextSize);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        }
    }
}
