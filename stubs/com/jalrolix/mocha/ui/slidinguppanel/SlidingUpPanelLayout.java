// Stand-in for the sliding-up panel library (AndroidSlidingUpPanel) that the app carried under its
// own package; no registry here serves it. A layout of two children: the main content, and a panel
// that slides up over it from the bottom edge. The panel is hidden, collapsed (its top strip shows),
// anchored (a share of its height shows) or expanded (all of it shows); changes slide unless the next
// layout is marked as a first layout. The content under an open panel is dimmed, and a tap there
// goes to the fade click listener.
package com.jalrolix.mocha.ui.slidinguppanel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    private static final int DEFAULT_FADE_COLOR = 0x99000000;
    private static final int SLIDE_DURATION_MS = 300;

    private final List<PanelSlideListener> panelSlideListeners = new CopyOnWriteArrayList<>();
    private final Paint fadePaint = new Paint();
    private final int panelHeight;
    private PanelState panelState = PanelState.COLLAPSED;
    private float anchorPoint = 1.f;
    /** How far the panel is open: 0 collapsed, 1 expanded, -1 hidden. */
    private float slideOffset;
    private boolean firstLayout = true;
    private OnClickListener fadeOnClickListener;
    private ValueAnimator slideAnimator;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The panel height and fade color are fixed here because the attrs are never read. The
        // library reads them, and the anchor point, from layout attributes such as
        // umanoPanelHeight and umanoFadeColor.
        panelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        fadePaint.setColor(DEFAULT_FADE_COLOR);
        setWillNotDraw(false);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        if (listener != null) panelSlideListeners.add(listener);
    }

    public void removePanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.remove(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        fadeOnClickListener = listener;
    }

    /**
     * The share (0..1] of the panel's slide range that the anchored state shows.
     */
    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) {
            this.anchorPoint = anchorPoint;
        }
    }

    /**
     * With true, the next state change is applied at once, without sliding.
     */
    public void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // A null or DRAGGING state is silently ignored here, while the library throws
        // IllegalArgumentException for either.
        if (state == null || state == PanelState.DRAGGING) return;
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        float target = offsetFor(state);
        if (firstLayout || !isLaidOut() || getPanel() == null) {
            slideOffset = target;
            changeState(state);
            requestLayout();
            return;
        }
        if (state == panelState && slideOffset == target) return;
        changeState(PanelState.DRAGGING);
        slideAnimator = ValueAnimator.ofFloat(slideOffset, target);
        slideAnimator.setDuration(SLIDE_DURATION_MS);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.addUpdateListener(animation -> {
            slideOffset = (float) animation.getAnimatedValue();
            requestLayout();
            invalidate();
            dispatchSlide();
        });
        slideAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    slideAnimator = null;
                    changeState(state);
                }
            }
        });
        slideAnimator.start();
    }

    private float offsetFor(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1.f;
            case ANCHORED:
                return anchorPoint;
            case HIDDEN:
                return -1.f;
            default:
                return 0.f;
        }
    }

    /** The collapsed strip: the panel's top, at most the panel itself. */
    private int collapsedHeight() {
        View panel = getPanel();
        return panel == null ? 0 : Math.min(panelHeight, panel.getMeasuredHeight());
    }

    private int slideRange() {
        View panel = getPanel();
        return panel == null ? 0 : panel.getMeasuredHeight() - collapsedHeight();
    }

    private void changeState(PanelState state) {
        PanelState previous = panelState;
        panelState = state;
        if (previous == state) return;
        View panel = getPanel();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private void dispatchSlide() {
        View panel = getPanel();
        for (PanelSlideListener listener : panelSlideListeners) {
            listener.onPanelSlide(panel, slideOffset);
        }
    }

    private View getMain() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** The top of the panel for the current offset. */
    private int panelTop() {
        float visible = slideOffset >= 0
                ? collapsedHeight() + slideOffset * slideRange()
                : collapsedHeight() * (1 + slideOffset);
        return getMeasuredHeight() - getPaddingBottom() - (int) visible;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any measure mode is accepted and any child count is tolerated. The library throws
        // IllegalStateException unless width and height are exact and there are exactly two
        // children.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // The main child gets the full inner height, so the collapsed panel overlaps it. By
        // default the library shortens the main child by the panel height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
        if (slideAnimator == null && panelState != PanelState.DRAGGING) {
            slideOffset = offsetFor(panelState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        View main = getMain();
        if (main != null && main.getVisibility() != GONE) {
            main.layout(left, getPaddingTop(), left + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null && panel.getVisibility() != GONE) {
            int top = panelTop();
            panel.layout(left, top, left + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
        firstLayout = false;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getMain() && slideOffset > 0 && getPanel() != null) {
            int alpha = (int) (((DEFAULT_FADE_COLOR >>> 24) & 0xff) * Math.min(slideOffset, 1.f));
            fadePaint.setAlpha(alpha);
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), panelTop(), fadePaint);
        }
        return result;
    }

    /** A tap on the dimmed content above an open panel goes to the fade click listener. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only taps on the dimmed content are caught, so the panel can't be dragged by touch. In
        // the library, dragging the panel slides it.
        return isOpen() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < panelTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isOpen() || ev.getY() >= panelTop()) return super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && fadeOnClickListener != null) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            fadeOnClickListener.onClick(this);
        }
        return true;
    }

    private boolean isOpen() {
        return panelState == PanelState.EXPANDED || panelState == PanelState.ANCHORED;
    }
}
