package com.jalrolix.mocha.ui.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for file names: when the name does not fit, the middle is cut so that both the start
 * and the extension stay visible.
 */
public class MiddleMultilineTextView extends AppCompatTextView {
    public MiddleMultilineTextView(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public MiddleMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    public MiddleMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
