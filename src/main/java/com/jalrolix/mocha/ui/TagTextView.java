package com.jalrolix.mocha.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalrolix.mocha.database.model.onmedia.TagMocha;

import java.util.List;

/**
 * Text of a status or comment: web addresses are links, and the "@name" tags of the people tagged
 * in it show their contact names and open them when tapped.
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text with its web addresses as links; id and tag name the text's owner.
     */
    public void setEmoticon(Context context, String content, int id, Object tag) {
        setText(content == null ? "" : content);
        Linkify.addLinks(this, Linkify.WEB_URLS);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the text with each tag's "@name" replaced by the contact's name, tappable.
     */
    public void setEmoticonWithTag(Context context, String content, int id, Object tag,
                                   List<TagMocha> tags, final TagMocha.OnClickTag listener) {
        if (tags == null || tags.isEmpty()) {
            setEmoticon(context, content, id, tag);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        for (final TagMocha tagMocha : tags) {
            String tagName = tagMocha.getTagName();
            if (TextUtils.isEmpty(tagName)) continue;
            int start = builder.toString().indexOf(tagName);
            if (start < 0) continue;
            final String name = TextUtils.isEmpty(tagMocha.getContactName()) ? tagMocha.getName() : tagMocha.getContactName();
            String shown = name == null ? tagName : name;
            builder.replace(start, start + tagName.length(), shown);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.OnClickUser(tagMocha.getMsisdn(), name);
                }
            }, start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
