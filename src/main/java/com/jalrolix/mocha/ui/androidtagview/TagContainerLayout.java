/*
 * Shows a list of text labels as small rounded chips that flow left to right and wrap onto new
 * lines. setTags clears the container, then builds one TextView per label, sized from the screen
 * density and styled from the colour entry at the same index. Chips with no usable colour entry
 * keep only the rounded shape, with no fill or border colour set.
 */
package com.jalrolix.mocha.ui.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * A row of small labels (a movie's "full set", "subtitle"... tags) that wraps onto more lines.
 * Each tag has its own colours: {background, border, text} (a fourth value, if any, is not used).
 */
public class TagContainerLayout extends FlexboxLayout {

    public TagContainerLayout(Context context) {
        super(context);
        // Wrapping is turned on in both constructors, so chips that do not fit the width move to a
        // new line instead of being squeezed.
        setFlexWrap(FlexWrap.WRAP);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** Replaces the tags; colors.get(i) styles tags.get(i). */
    public void setTags(List<String> tags, List colors) {
        removeAllTags();
        if (tags == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tags.size(); i++) {
            // An entry is used only when it is an int[] at the same index; a shorter list, a null
            // list or a non-array entry leaves that chip unstyled.
            int[] color = colors != null && i < colors.size() && colors.get(i) instanceof int[] ? (int[]) colors.get(i) : null;
            TextView tag = new TextView(getContext());
            tag.setText(tags.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Sizes are given in dp and turned into pixels; at density 2 this gives 12 px side
            // padding, 4 px top and bottom padding and an 8 px corner radius.
            int padH = Math.round(6 * density);
            int padV = Math.round(2 * density);
            tag.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(4 * density);
            // Fewer than three values count as no colours, so the drawable keeps only its corner
            // radius.
            if (color != null && color.length >= 3) {
                background.setColor(color[0]);
                // The border is about 1 dp wide and never below 1 px, so it stays visible on
                // low-density screens.
                background.setStroke(Math.max(1, Math.round(density)), color[1]);
                tag.setTextColor(color[2]);
            }
            tag.setBackground(background);
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the right and bottom margins are set, so the first chip of each line sits flush
            // with the left edge and the top row with the top.
            params.setMargins(0, 0, Math.round(4 * density), Math.round(4 * density));
            addView(tag, params);
        }
    }
}
