/*
 * Builds a wrapping row of pill-shaped tags that report taps to one listener. setTags clears the
 * row and adds every tag enabled, while addTag appends a single tag that may start disabled. Each
 * TagView draws itself through paint: a white fill, with the border and the text in the same
 * colour (blue when enabled, grey when disabled).
 */
package com.jalrolix.mocha.ui.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * A row of tappable tags (like, share, follow, greetings...) that wraps onto more lines when it
 * does not fit. A disabled tag is greyed out and no longer tappable.
 */
public class TagGroup extends FlexboxLayout {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, String tagName);
    }

    /**
     * Read when a tag is tapped, not when it is added, so the listener can be set or changed after
     * the tags exist.
     */
    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
        setFlexWrap(FlexWrap.WRAP);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /**
     * Replaces the tags with these.
     */
    public void setTags(String... tags) {
        removeAllViews();
        // A null array only clears the row.
        if (tags == null) return;
        for (String tag : tags) {
            addTag(tag, true);
        }
    }

    /**
     * Adds a tag at the end; a tag added disabled shows but cannot be tapped.
     */
    public void addTag(String tag, boolean enabled) {
        final TagView tagView = new TagView(getContext(), tag);
        if (!enabled) {
            tagView.setDisabled();
        }
        tagView.setOnClickListener(v -> {
            // Enabled state is checked at tap time, so a tag that was disabled after it was added
            // stops reporting taps.
            if (onTagClickListener != null && tagView.isEnabled()) {
                onTagClickListener.onTagClick(tagView, tagView.getText().toString());
            }
        });
        addView(tagView);
    }

    /**
     * One tag: its text in a rounded outline.
     */
    public static class TagView extends AppCompatTextView {
        private static final int COLOR_ENABLED = Color.rgb(0x1E, 0x88, 0xE5);
        private static final int COLOR_DISABLED = Color.rgb(0x9E, 0x9E, 0x9E);

        public TagView(Context context, String text) {
            super(context);
            setText(text);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            float density = getResources().getDisplayMetrics().density;
            int h = (int) (12 * density);
            int v = (int) (6 * density);
            setPadding(h, v, h, v);
            // The layout params are stored on the view itself, so addTag can call addView without
            // passing params and the 4 dp margins still apply.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int margin = (int) (4 * density);
            params.setMargins(margin, margin, margin, margin);
            setLayoutParams(params);
            paint(COLOR_ENABLED);
        }

        public void setDisabled() {
            setEnabled(false);
            paint(COLOR_DISABLED);
        }

        /**
         * Builds a new drawable on every call, so switching between enabled and disabled replaces
         * both the outline and the text colour together.
         */
        private void paint(int color) {
            float density = getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(16 * density);
            background.setStroke((int) density, color);
            background.setColor(Color.WHITE);
            setBackground(background);
            setTextColor(color);
        }
    }
}
