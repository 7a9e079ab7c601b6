package com.jalrolix.mocha.ui.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.onmedia.TagMocha;
import com.jalrolix.mocha.ui.EmoTextViewListChat;
import com.jalrolix.mocha.ui.TagTextView;

import java.util.ArrayList;

import app.callback2.ChatEventCallback;

/**
 * Text of a chat bubble that can also show the contacts tagged in it: each tag's "@name" is
 * shown as the contact's name and can be tapped.
 */
public class EmoTagTextViewListChat extends EmoTextViewListChat {
    public EmoTagTextViewListChat(Context context) {
        super(context);
    }

    public EmoTagTextViewListChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoTagTextViewListChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoticonWithTag(ApplicationController app, String content, int id, Object message,
                                   ArrayList<TagMocha> tags, TagMocha.OnClickTag onClickTag,
                                   ChatEventCallback callback, View.OnLongClickListener longClickListener) {
        if (tags == null || tags.isEmpty()) {
            setEmoticon(content, id, callback, longClickListener, message);
            return;
        }
        // TagTextView does the tag replacement; its text and spans are taken over here
        TagTextView tagged = new TagTextView(getContext());
        tagged.setEmoticonWithTag(app, content, id, message, tags, onClickTag);
        setText(tagged.getText());
        setMovementMethod(tagged.getMovementMethod());
        setOnLongClickListener(longClickListener);
    }
}
