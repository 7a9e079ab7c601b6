/*
 * Turns image tags in a title into inline icons when the text is set. setText finds each tag with
 * a regular expression, looks up the named drawable in the app's resources, and covers the tag's
 * characters with an image span of that drawable. The flag from setHaveIcon is read only inside
 * setText, so it must be set before the text for icons to appear.
 */
package com.jalrolix.mocha.module.newdetails.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * News title that can carry an inline icon: while setHaveIcon(true), each "[img src=NAME/]" tag in
 * the text is drawn as the drawable resource NAME, sized to the text. A tag whose drawable does
 * not exist is left as text.
 */
public class TextViewWithImages extends AppCompatTextView {

    /**
     * Group 1 captures the resource name, and only letters, digits and underscores match: "[img
     * src=ic_star/]" yields "ic_star".
     */
    private static final Pattern IMAGE_TAG = Pattern.compile("\\[img src=([a-zA-Z0-9_]+)/\\]");

    private boolean haveIcon;

    public TextViewWithImages(Context context) {
        super(context);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHaveIcon(boolean haveIcon) {
        this.haveIcon = haveIcon;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!haveIcon || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = IMAGE_TAG.matcher(text);
        // Icons are square at the text size in pixels, rounded: a 15.6 px text size gives 16 x 16
        // icons.
        int size = Math.round(getTextSize());
        while (matcher.find()) {
            int id = getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            Drawable drawable = id == 0 ? null : ContextCompat.getDrawable(getContext(), id);
            // getIdentifier returns 0 for an unknown name, so such a tag gets no span and stays
            // visible as text.
            if (drawable == null) continue;
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(builder, BufferType.SPANNABLE);
    }
}
