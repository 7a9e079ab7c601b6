/*
 * A pill-shaped switch view that keeps one boolean state. Taps arrive through performClick, which
 * toggles the state before the normal click handling. setChecked is the only path that stores a
 * change, redraws the view and tells the listener. onDraw reads the state on every pass, so no
 * other drawing state has to be kept in step.
 */
package com.jalrolix.mocha.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;

/**
 * An on/off switch for settings: a rounded track (accent colour when on, grey when off) with a
 * white knob at the matching end. A tap toggles it; every change of state reaches the listener.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /** As a CompoundButton: the tap toggles first, so a click listener reads the new state. */
    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value does nothing, so the listener fires only on real changes;
        // toggle goes through this same check.
        if (this.checked == checked) return;
        this.checked = checked;
        // This schedules onDraw, which picks the track colour and the knob's side from the new
        // state.
        invalidate();
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 48x28 dp, e.g. 96x56 px at density 2; resolveSize caps it under an
        // AT_MOST spec and replaces it under an EXACTLY spec.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height makes both track ends full semicircles; the knob is centred on the
        // same radius.
        float radius = h / 2f;
        track.set(left, top, left + w, top + h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.colorAccent)
                : Color.rgb(0xCC, 0xCC, 0xCC));
        // Disabled halves the track's opacity; the knob still draws opaque, because setColor below
        // sets alpha along with the colour.
        if (!isEnabled()) paint.setAlpha(0x80);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the right edge when checked, otherwise from
        // the left; its radius is 2 dp smaller, leaving a 2 dp rim of track around it.
        float knobX = checked ? left + w - radius : left + radius;
        canvas.drawCircle(knobX, top + radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
