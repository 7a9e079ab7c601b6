/*
 * Wraps another render view and forwards each call to it, but picks the scale type itself when a
 * valid size arrives. Portrait videos get 6, and landscape ones get 1 or 6 from the App instance's
 * isRevisionReviewEnabled flag. setScaleType ignores its argument, so only setVideoSize changes
 * the delegate's scale.
 */
package app.player.render;

import android.graphics.Bitmap;
import android.view.View;

import com.sollano.shortbinge.App;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.player.AbstractPlayer;

public class SmartScaleRenderView implements IRenderView {

    private final IRenderView delegate;

    SmartScaleRenderView(IRenderView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        delegate.attachToPlayer(player);
    }

    @Override
    public View getView() {
        return delegate.getView();
    }

    @Override
    public Bitmap doScreenShot() {
        return delegate.doScreenShot();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public void setVideoRotation(int rotation) {
        delegate.setVideoRotation(rotation);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        delegate.setVideoSize(videoWidth, videoHeight);

        // Equal sides are not portrait, so a 1080x1080 video takes the landscape branch and
        // follows the flag.
        if (videoHeight > videoWidth) {
            // 竖屏视频
            delegate.setScaleType(6);
        } else {
            // 横屏视频 - 由 isRevisionReviewEnabled() 控制
            if (App.Companion.getInstance().isRevisionReviewEnabled()) {
                delegate.setScaleType(1);
            } else {
                delegate.setScaleType(6);
            }
        }
    }

    @Override
    public void setScaleType(int scaleType) {
        // no-op: scale type is chosen in setVideoSize
    }
}
