package com.jalrolix.mocha.helper;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.LruCache;

import emoticon.EmoticonManager;

/**
 * Contact status texts carry emoticons as img tags. Decoding them into a Spanned (with the
 * emoticon images) is slow for a scrolling list, so the contact code prepares each status as it
 * arrives and the list reads the decoded text from this cache.
 */
public final class StatusHelper {
    private static StatusHelper instance;

    private final Context context;
    private final LruCache<String, Spanned> decoded = new LruCache<>(256);

    private StatusHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatusHelper getInstance(Context context) {
        if (instance == null) instance = new StatusHelper(context);
        return instance;
    }

    /** Decodes {@code status} and keeps the result; null or empty texts and known ones are skipped. */
    public void prepare(String status) {
        if (status == null || status.isEmpty() || decoded.get(status) != null) {
            return;
        }
        decoded.put(status, decode(status));
    }

    /** The decoded status, decoding (and caching) it now when it was not prepared; null for null. */
    public Spanned get(String status) {
        if (status == null) {
            return null;
        }
        Spanned text = decoded.get(status);
        if (text == null) {
            text = decode(status);
            decoded.put(status, text);
        }
        return text;
    }

    private Spanned decode(String status) {
        return Html.fromHtml(status, EmoticonManager.getInstance(context).getImageGetter(), null);
    }
}
