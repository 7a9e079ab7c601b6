/*
 * An edit text for search input that shows a search icon on the left and adds a clear icon on the
 * right whenever the text is non-empty. Both icons come from styleable attributes. The overridden
 * setCompoundDrawables remembers each non-null drawable it is given. onTouchEvent then tests
 * down-touches against the remembered right drawable to clear the text and consume the touch. Each
 * constructor registers the view as its own TextWatcher, so the icons follow every edit.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.halotel.superapp.R;
import com.jalrolix.mocha.util.Logger;

public class ReengSearchView extends AppCompatEditText implements TextWatcher {
    /**
     * Last non-null drawable passed to setCompoundDrawables for each side; a null argument leaves
     * the stored value unchanged.
     */
    private Drawable drawableRight;
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableBottom;

    private Drawable searchIcon;
    private Drawable clearIcon;

    private int touchX;
    private int touchY;

    public ReengSearchView(Context context) {
        super(context);
        initAttributes(context, null);
        addTextChangedListener(this);
    }

    public ReengSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        addTextChangedListener(this);
    }

    public ReengSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        addTextChangedListener(this);
    }

    /**
     * With no attrs, as in the context-only constructor, neither icon is loaded, so both stay
     * null. Styleable index 1 is read as the search icon and index 0 as the clear icon. The
     * finally block recycles the array even when reading a drawable throws.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReengSearchView, 0, 0);
            try {
                searchIcon = a.getDrawable(1);
                clearIcon = a.getDrawable(0);
                setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
            } catch (Exception ex) {
                Logger.logErrorWithThrowable("ReengSearchView", "Exception", ex);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This also runs after the touch handler's setText(""), so clearing the text removes the
        // clear icon again.
        if (TextUtils.isEmpty(s)) {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        } else setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, clearIcon, null);
    }

    @Override
    protected void finalize() throws Throwable {
        drawableRight = null;
        drawableBottom = null;
        drawableLeft = null;
        drawableTop = null;
        searchIcon = null;
        clearIcon = null;
        super.finalize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected; every other action goes straight to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // A touch inside the top or bottom drawable is passed to the superclass at once,
            // skipping the right-drawable test.
            if (drawableBottom != null && drawableBottom.getBounds().contains(touchX, touchY)) {
                return super.onTouchEvent(event);
            }
            if (drawableTop != null && drawableTop.getBounds().contains(touchX, touchY)) {
                return super.onTouchEvent(event);
            }

            if (drawableLeft != null) {
                Rect bounds = drawableLeft.getBounds();
                // Converts 13dp to pixels by rounding; at density 2.0 this is 13*2+0.5=26.5, which
                // truncates to 26.
                int thirteenDp = ((int) ((13 * getResources().getDisplayMetrics().density) + 0.5));
                int x = touchX;
                int y = touchY;

                if (!bounds.contains(x, y)) {
                    // Shift the touch point up and left by 13dp where it stays positive
                    if ((x - thirteenDp) > 0) x -= thirteenDp;
                    if ((y - thirteenDp) > 0) y -= thirteenDp;
                    // At density 2.0 a touch at (40,20) becomes x=14, y stays 20, and then y drops
                    // to 14, giving (14,14).
                    if (x < y) y = x;
                }
                bounds.contains(x, y);
            }
            if (drawableRight != null) {
                Rect bounds = drawableRight.getBounds();

                int dip = 13;
                // Touch point mirrored from the right edge, shifted by 13 px
                int x = getWidth() - (touchX + dip);
                int y = touchY - dip;
                // Near the right edge x goes non-positive: a touch at 495 gives -8, which becomes
                // 5.
                if (x <= 0) x += dip;
                // Near the top, y falls back to the raw touch y instead of the shifted one.
                if (y <= 0) y = touchY;
                if (bounds.contains(x, y)) {
                    this.setText("");
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    // Returning true consumes the touch, so the superclass never receives this
                    // down event.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // All four arguments still reach the superclass, including nulls.
        if (left != null) {
            drawableLeft = left;
        }
        if (right != null) {
            drawableRight = right;
        }
        if (top != null) {
            drawableTop = top;
        }
        if (bottom != null) {
            drawableBottom = bottom;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onKeyPreIme(int keyCode,
                               KeyEvent event) {
        // Returns false without calling the superclass, so this view handles no key before the
        // input method.
        return false;
    }

    public interface DrawableClickListener {
    }
}
