/*
 * Full-screen, transparent dialog that shows a gift message with an access button and a share
 * button, created and shown through the static show factory. Access calls onAccess. Share restyles
 * the root view and renders it into a bitmap passed to onShare. Every click dismisses the dialog.
 * show sets cancel-on-outside-touch to true before calling show, but onCreate runs inside that
 * show call and turns it off and makes the dialog not cancelable, so the last values win.
 */
package com.jalrolix.mocha.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity;

public class GiftShareDialog extends Dialog implements View.OnClickListener {

    private GiftShareListener listener;
    private BaseSlidingFragmentActivity activity;
    private ImageView logoView;
    private TextView accessButton, shareButton, contentView;
    private View rootView;
    private String content;
    private RelativeLayout rootLayout;

    private GiftShareDialog(BaseSlidingFragmentActivity activity, GiftShareListener listener, String content) {
        super(activity);
        this.listener = listener;
        this.activity = activity;
        this.content = content;
    }

    /**
     * Changes the live views before drawing: it shows the logo, hides both buttons and sets an
     * opaque background, and none of this is restored, since dismiss follows. RGB_565 uses 2 bytes
     * per pixel with no alpha, so a 1080 x 1920 view takes 1080 * 1920 * 2 = 4,147,200 bytes.
     * Bitmap.createBitmap throws if the view has zero width or height, so this must run after
     * layout.
     */
    private Bitmap captureBitmap() {
        logoView.setVisibility(View.VISIBLE);

        accessButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_onmedia_content_item));

        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }

    public static GiftShareDialog show(BaseSlidingFragmentActivity activity, GiftShareListener listener, String content) {
        GiftShareDialog dialog = new GiftShareDialog(activity, listener, content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * A null listener only skips the callback; the dialog is dismissed for either button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAccess) {
            if (listener != null)
                listener.onAccess();
        } else if (v.getId() == R.id.btnShare) {
            if (listener != null)
                listener.onShare(captureBitmap());
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gift_83);
        setCanceledOnTouchOutside(false);
        // Starts from the window's current attributes and overrides only the size, so the dialog
        // fills the screen, and the transparent background lets the layout's own backgrounds show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            lp.copyFrom(getWindow().getAttributes());
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logoView = (ImageView) findViewById(R.id.img_logo);
        accessButton = (TextView) findViewById(R.id.btnAccess);
        shareButton = (TextView) findViewById(R.id.btnShare);
        rootLayout = (RelativeLayout) findViewById(R.id.reRoot);
        rootView = findViewById(R.id.view_root);
        contentView = (TextView) findViewById(R.id.tvw_content_gift);
        contentView.setText(content);
        accessButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Together with the line above, the dialog cannot be closed by an outside touch or the
        // back key, only by one of the two buttons.
        setCancelable(false);
    }

    public interface GiftShareListener {
        void onAccess();

        /**
         * Receives the bitmap rendered by captureBitmap.
         */
        void onShare(Bitmap bitmap);
    }
}
