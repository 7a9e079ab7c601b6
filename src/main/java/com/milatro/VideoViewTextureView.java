/*
 * A TextureView that draws WebRTC video frames through a SurfaceEglRenderer onto its own surface
 * texture and sizes itself to the frame's aspect ratio. init must give the renderer an EGL
 * context. The surface callbacks then create and free the renderer's EGL surface, and onFrame
 * hands each frame to the renderer. onMeasure and onLayout feed the frame and view sizes to the
 * layout measure and the renderer. Frames may arrive off the main thread, so the frame size is
 * guarded by lock and size changes are posted to the main looper, while the layout and surface
 * methods insist on the main thread.
 */
package com.milatro;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.halotel.superapp.R;

import java.util.concurrent.CountDownLatch;

import org.webrtc.EglBase;
import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceEglRenderer;
import org.webrtc.ThreadUtils;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class VideoViewTextureView extends TextureView implements VideoSink, TextureView.SurfaceTextureListener {
    /**
     * Fitted drawing area computed by updateViewportSize, or 0 while the frame or view size is
     * unknown.
     */
    private int viewportWidth;
    private int viewportHeight;
    private final SurfaceEglRenderer renderer;
    private RendererCommon.RendererEvents rendererEvents;
    private final RendererCommon.VideoLayoutMeasure layoutMeasure;
    /**
     * Rotated size of the last frame, written in onFrame and read on the main thread, both under
     * lock.
     */
    private int frameWidth;
    private int frameHeight;
    private boolean mirror;
    private VideoScaleType scaleType;
    /**
     * Wrapper handed to the renderer in init; it forwards to rendererEvents at callback time, so a
     * listener set later through setListener still gets events.
     */
    private RendererCommon.RendererEvents eventsProxy;
    private final Object lock;
    /**
     * Main looper handler used to run layout work after a frame size change.
     */
    private Handler handler;

    public VideoViewTextureView(Context context) {
        this(context, null);
    }

    /**
     * Any value not matched by a case falls back to SCALE_ASPECT_FIT.
     */
    private RendererCommon.ScalingType toScalingType(VideoScaleType s) {
        RendererCommon.ScalingType scalingType = null;
        switch (s) {
            case ASPECT_FIT:
                scalingType =  RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                break;
            case ASPECT_FILL:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                break;
            case ASPECT_BALANCED:
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                break;
        }

        if (scalingType == null) {
            scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
        }

        return scalingType;
    }

    private void updateViewportSize() {
        ThreadUtils.checkIsOnMainThread();
        synchronized (this.lock) {
            // Crops the frame to the view's aspect ratio, then caps it at the view size. E.g. a
            // 1080x1920 view (ratio 0.5625) and a 1280x720 frame (ratio 1.78): the frame is wider,
            // so drawn width is 720 x 0.5625 = 405 and height is 720, giving a 405x720 viewport.
            if (this.frameWidth != 0 && this.frameHeight != 0 && this.getWidth() != 0 && this.getHeight() != 0) {
                float viewAspectRatio = (float) this.getWidth() / (float) this.getHeight();
                float frameAspectRatio = (float) this.frameWidth / (float) this.frameHeight;
                int drawnFrameWidth;
                int drawnFrameHeight;
                if (frameAspectRatio > viewAspectRatio) {
                    drawnFrameWidth = (int) ((float) this.frameHeight * viewAspectRatio);
                    drawnFrameHeight = this.frameHeight;
                } else {
                    drawnFrameWidth = this.frameWidth;
                    drawnFrameHeight = (int) ((float) this.frameWidth / viewAspectRatio);
                }

                int width = Math.min(this.getWidth(), drawnFrameWidth);
                int height = Math.min(this.getHeight(), drawnFrameHeight);

                if (width != this.viewportWidth || height != this.viewportHeight) {
                    this.viewportWidth = width;
                    this.viewportHeight = height;

                }
            } else {
                this.viewportWidth = 0;
                this.viewportHeight = 0;
            }
        }
    }

    private String getResourceName() {
        try {
            // Gives a prefix such as "name: " for the renderer's name; a view without a resource
            // id makes the lookup throw and yields an empty prefix.
            return this.getResources().getResourceEntryName(this.getId()) + ": ";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public boolean getMirror() {
        return this.mirror;
    }

    public VideoScaleType getVideoScaleType() {
        return this.scaleType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        synchronized (this.lock) {
            // Only a change in rotated size posts layout work, so steady frames never request a
            // layout; the frame itself is drawn outside the lock.
            if (videoFrame.getRotatedWidth() != this.frameWidth || videoFrame.getRotatedHeight() != this.frameHeight) {
                this.frameWidth = videoFrame.getRotatedWidth();
                this.frameHeight = videoFrame.getRotatedHeight();
                this.handler.post(() -> {
                    this.updateViewportSize();
                    this.requestLayout();
                });
            }
        }
        this.renderer.onFrame(videoFrame);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ThreadUtils.checkIsOnMainThread();
        // Tells the renderer the view's width-to-height ratio, e.g. 1080x1920 gives 0.5625.
        this.renderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
        this.updateViewportSize();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        ThreadUtils.checkIsOnMainThread();
        Point size;
        synchronized(this.lock) {
            // The frame size is read under lock so width and height come from the same frame.
            size = this.layoutMeasure.measure(widthSpec, heightSpec, this.frameWidth, this.frameHeight);
        }

        this.setMeasuredDimension(size.x, size.y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
        this.renderer.createEglSurface(surfaceTexture);
        // The surface size is stored first, but updateViewportSize then replaces it with the
        // fitted size, or with 0 while no frame size is known.
        this.viewportWidth = width;
        this.viewportHeight = height;
        this.updateViewportSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        ThreadUtils.checkIsOnMainThread();
        // Blocks the main thread until the renderer has released its EGL surface, so returning
        // true, which lets the TextureView release the surface texture, happens only after
        // rendering on it has stopped.
        CountDownLatch completionLatch = new CountDownLatch(1);
        this.renderer.releaseEglSurface(completionLatch::countDown);
        ThreadUtils.awaitUninterruptibly(completionLatch);
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        ThreadUtils.checkIsOnMainThread();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        ThreadUtils.checkIsOnMainThread();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /** Starts the renderer on the EGL context of the call whose frames it draws. */
    public void init(EglBase.Context sharedContext) {
        this.renderer.init(sharedContext, eventsProxy, EglBase.CONFIG_PLAIN, new GlRectDrawer());
    }

    /** Stops the renderer and lets go of its EGL context. */
    public void release() {
        this.renderer.release();
    }

    public void setListener(RendererCommon.RendererEvents listener) {
        this.rendererEvents = listener;
    }

    public void setMirror(boolean mirror) {
        // Only a real change updates the renderer and requests a new layout.
        if (this.mirror != mirror) {
            this.renderer.setMirror(mirror);
            this.mirror = mirror;
            this.requestLayout();
        }

    }

    /**
     * Must run on the main thread; the given type sets the measure's scaling, is stored, and
     * triggers a new layout.
     */
    public void setVideoScaleType(VideoScaleType scaleType) {
        ThreadUtils.checkIsOnMainThread();
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        VideoScaleType newScaleType;
        if (layoutParams != null && (layoutParams.width == -1 || layoutParams.height == -1)) {
            if (layoutParams.width == -1) {
                newScaleType = VideoScaleType.ASPECT_FIT;
            }

            if (layoutParams.height == -1) {
                newScaleType = VideoScaleType.ASPECT_FIT;
            }
        }
        this.layoutMeasure.setScalingType(this.toScalingType(scaleType));
        this.scaleType = scaleType;
        this.requestLayout();
    }

    public VideoViewTextureView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.layoutMeasure = new RendererCommon.VideoLayoutMeasure();
        // ASPECT_FIT is the default until the XML attributes are read below.
        scaleType = VideoScaleType.ASPECT_FIT;
        eventsProxy = new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                if (VideoViewTextureView.this.rendererEvents != null) {
                    VideoViewTextureView.this.rendererEvents.onFirstFrameRendered();
                }

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
                if (VideoViewTextureView.this.rendererEvents != null) {
                    VideoViewTextureView.this.rendererEvents.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
                }

            }
        };
        // The handler and renderer must exist before the view can receive frames, since onFrame
        // uses both.
        lock = new Object();
        this.handler = new Handler(Looper.getMainLooper());
        String resourceName = this.getResourceName();
        this.renderer = new SurfaceEglRenderer(resourceName);
        this.setSurfaceTextureListener(this);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VideoTextureView,
                0, 0);
        try {
            // Mirror and scale type come from XML, defaulting to false and value 0, and are
            // applied straight to the renderer and layout measure; recycle in finally frees the
            // TypedArray even if reading fails.
            mirror = a.getBoolean(R.styleable.VideoTextureView_tviMirror, false);
            this.renderer.setMirror(mirror);
            int scale = a.getInteger(R.styleable.VideoTextureView_tviScaleType, 0);
            scaleType = VideoScaleType.fromValue(scale);
            this.layoutMeasure.setScalingType(this.toScalingType(scaleType));
        } finally {
            a.recycle();
        }
    }

    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {

        }

        @Override
        public void onViewDetachedFromWindow(View view) {

        }
    };
}
