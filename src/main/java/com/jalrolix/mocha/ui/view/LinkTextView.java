package com.jalrolix.mocha.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text view whose web addresses and phone numbers can be tapped, and which can cut a long text
 * down to a set length followed by a coloured "read more" text.
 */
public class LinkTextView extends AppCompatTextView {

    /** Link type of a web address. */
    public static final int TYPE_WEB = 3;
    /** Link type of a phone number. */
    public static final int TYPE_PHONE = 4;

    private static final int DEFAULT_LENGTH_READ_MORE = 150;

    public interface OnLinkListener {
        void onLinkClicked(String link, int type);
    }

    public interface OnReadMoreListener {
        void onReadMore();
    }

    public interface OnLinkClickListener {
        void onLinkClicked(String link, int type);
    }

    public interface OnTextClickListener {
        void onTextClicked();
    }

    private OnLinkListener onLinkListener;
    private OnReadMoreListener onReadMoreListener;
    private int lengthReadMore = DEFAULT_LENGTH_READ_MORE;
    private int readMoreRes;
    private int colorReadMoreRes;

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLinkListener(OnLinkListener listener) {
        this.onLinkListener = listener;
    }

    public void setOnReadMoreListener(OnReadMoreListener listener) {
        this.onReadMoreListener = listener;
    }

    /**
     * The string resource shown as the "read more" text.
     */
    public void setReadMore(int stringRes) {
        this.readMoreRes = stringRes;
    }

    /**
     * The colour resource of the "read more" text.
     */
    public void setColorReadMore(int colorRes) {
        this.colorReadMoreRes = colorRes;
    }

    /**
     * How many characters a cut text keeps before its "read more" text.
     */
    public void setLengthReadMore(int length) {
        this.lengthReadMore = length;
    }

    /**
     * Shows the text with its links; a collapsed text longer than the set length is cut and ends
     * with the "read more" text.
     */
    public void setContent(String content, boolean collapsed) {
        String text = content == null ? "" : content;
        boolean cut = collapsed && text.length() > lengthReadMore;
        show(cut ? text.substring(0, lengthReadMore).trim() + "... " : text, cut);
    }

    /**
     * Shows the text, cut to the set length, with its links, and the "read more" text after it
     * when readMore is true.
     */
    public void setContentText(String content, boolean readMore) {
        String text = content == null ? "" : content;
        if (text.length() > lengthReadMore) {
            text = text.substring(0, lengthReadMore);
        }
        show(text, readMore);
    }

    private void show(String text, boolean withReadMore) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        addLinks(builder, Patterns.WEB_URL, TYPE_WEB);
        addLinks(builder, Patterns.PHONE, TYPE_PHONE);
        if (withReadMore && readMoreRes != 0) {
            int start = builder.length();
            builder.append(getContext().getString(readMoreRes));
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onReadMoreListener != null) onReadMoreListener.onReadMore();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (colorReadMoreRes != 0) {
                        ds.setColor(ContextCompat.getColor(getContext(), colorReadMoreRes));
                    }
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addLinks(SpannableStringBuilder builder, Pattern pattern, final int type) {
        Matcher matcher = pattern.matcher(builder.toString());
        while (matcher.find()) {
            final String link = matcher.group();
            if (TextUtils.isEmpty(link)) continue;
            if (builder.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) continue;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onLinkListener != null) onLinkListener.onLinkClicked(link, type);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
