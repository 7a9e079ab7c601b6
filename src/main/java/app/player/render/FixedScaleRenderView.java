/*
 * Wraps another render view and forwards each call to it unchanged, except for scaling.
 * setVideoSize passes a valid size on and then sets scale type 5 on the delegate. The public
 * setScaleType ignores its argument, so callers cannot override the scale.
 */
package app.player.render;

import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.player.AbstractPlayer;

public class FixedScaleRenderView implements IRenderView {

    private final IRenderView delegate;

    FixedScaleRenderView(IRenderView delegate) {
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
        // A zero or negative side, such as 0x720, returns before the delegate sees anything.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        delegate.setVideoSize(videoWidth, videoHeight);

        // Both branches set 5, so a 720x1280 video and a 1920x1080 video get the same scale type.
        if (videoHeight > videoWidth) {
            // 竖屏视频
            delegate.setScaleType(5);
        } else {
            // 横屏视频
            delegate.setScaleType(5);
        }
    }

    @Override
    public void setScaleType(int scaleType) {
        // no-op: scale type is chosen in setVideoSize
    }
}
