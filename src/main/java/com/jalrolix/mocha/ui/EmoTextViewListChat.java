package com.jalrolix.mocha.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.callback2.ChatEventCallback;

/**
 * Text view of a chat bubble: shows a message text with its web addresses, e-mails and phone
 * numbers as links, and hands a long press to the bubble's listener.
 */
public class EmoTextViewListChat extends AppCompatTextView {
    public EmoTextViewListChat(Context context) {
        super(context);
    }

    public EmoTextViewListChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoTextViewListChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows a message text with its links live; id and message name the message the text belongs
     * to.
     */
    public void setEmoticon(String content, Object id, ChatEventCallback callback,
                            View.OnLongClickListener longClickListener, Object message) {
        setText(content == null ? "" : content);
        Linkify.addLinks(this, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        setMovementMethod(LinkMovementMethod.getInstance());
        setOnLongClickListener(longClickListener);
    }

    /**
     * Shows a text as it is, without links.
     */
    public void setNormalText(CharSequence content, ChatEventCallback callback,
                              View.OnLongClickListener longClickListener) {
        setMovementMethod(null);
        setText(content == null ? "" : content);
        setOnLongClickListener(longClickListener);
    }
}
