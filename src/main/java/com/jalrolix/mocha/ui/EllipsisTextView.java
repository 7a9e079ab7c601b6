package com.jalrolix.mocha.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for statuses and message texts that ends a text too long for it with an ellipsis.
 * A text comes with an id (its hash or version); setting the same id again keeps the text shown.
 */
public class EllipsisTextView extends AppCompatTextView {
    private int textId;

    public EllipsisTextView(Context context) {
        super(context);
        init();
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (getEllipsize() == null) setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Shows text, known by textId; tag names the text's owner and is not needed to show it. */
    public void setEmoticon(Context context, String text, int textId, Object tag) {
        if (textId != 0 && textId == this.textId && TextUtils.equals(getText(), text)) return;
        this.textId = textId;
        setText(text == null ? "" : text);
    }

    /** The same for a status line. */
    public void setEmoticonStatus(Context context, String status, int textId, Object tag) {
        setEmoticon(context, status, textId, tag);
    }

    public int getTextId() {
        return textId;
    }

    /** Shows text known by a text id given as a string (a status or contact id). */
    public void setEmoticon(Context context, String text, String textId, Object tag) {
        setEmoticon(context, text, textId == null ? 0 : textId.hashCode(), tag);
    }

    public void setEmoticonStatus(Context context, String status, String textId, Object tag) {
        setEmoticon(context, status, textId, tag);
    }
}
