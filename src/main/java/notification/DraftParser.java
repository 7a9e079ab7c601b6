package notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.jalrolix.mocha.database.model.StickerItem2;

import java.util.regex.Pattern;

import emoticon.EmoticonManager;

/**
 * Text of chat inputs and drafts, and the built-in stickers.
 * <p>
 * Emoticons are kept in text as their codes (":)", "<3" ...). In an input they show as image
 * spans whose source is the emoticon's image ("smile.png", an asset read by EmoticonManager);
 * as html they are img tags with that source. getPlainText turns an input back into codes;
 * decodeDraft / toHtml turn codes into html for TextHelper.toSpanned with EmoticonManager's image
 * getter.
 * <p>
 * The built-in sticker collection (id -1) holds the quick-reply stickers (ok, what, no, like),
 * each with an image and a voice in the assets.
 */
public final class DraftParser {
    /** Emoticon image names (assets emoticons/NAME.png), parallel to EMOTICON_CODES. */
    private static final String[] EMOTICON_IMAGES = {
            "smile", "sad", "laugh", "wink", "tongue", "surprise", "cry", "angry", "cool", "love",
            "kiss", "confused"};
    private static final String[] EMOTICON_CODES = {
            ":)", ":(", ":D", ";)", ":P", ":O", ":'(", ":@", "B)", "<3", ":*", ":S"};

    /** The built-in stickers: collection -1, item ids 1 to 4, shown by the quick reply bar. */
    private static final QuickSticker[] QUICK_STICKERS = {
            new QuickSticker(1, "ok"), new QuickSticker(2, "what"),
            new QuickSticker(3, "no"), new QuickSticker(4, "like")};

    private DraftParser() {
    }

    /** One built-in sticker: its id and the names of its image and voice assets. */
    public static class QuickSticker {
        private final int id;
        private final String name;

        QuickSticker(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public int getItemId() {
            return id;
        }

        public int getStickerId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** The sticker as an item: its image asset, or for playing, its voice asset. */
        StickerItem2 toStickerItem(boolean voice) {
            StickerItem2 item = new StickerItem2();
            item.setId(id);
            item.setCollectionId(-1);
            item.setStickerId(id);
            item.setImagePath(voice ? "stickers/" + name + ".mp3" : "stickers/" + name + ".png");
            item.setVoicePath("stickers/" + name + ".mp3");
            return item;
        }
    }

    // ---- emoticons ----

    public static String[] getEmoticonList() {
        return EMOTICON_IMAGES.clone();
    }

    /** The codes of the emoticons, in the order of getEmoticonList(). */
    public static String[] getEmoticonNames() {
        return EMOTICON_CODES.clone();
    }

    /** An emoticon (by code or image name) as a span sized to the text it goes into. */
    public static Spanned getEmoticonSpanned(Context context, String emoticon, float textSize) {
        int index = indexOf(emoticon);
        if (index < 0) return new SpannableString(emoticon == null ? "" : emoticon);
        String code = EMOTICON_CODES[index];
        SpannableString spanned = new SpannableString(code);
        Bitmap bitmap = EmoticonManager.getInstance(context).getEmoticonBitmap(EMOTICON_IMAGES[index] + ".png");
        if (bitmap != null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            int size = Math.round(textSize * 1.2f);
            drawable.setBounds(0, 0, size, size);
            spanned.setSpan(new ImageSpan(drawable, EMOTICON_IMAGES[index] + ".png"), 0, code.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }

    public static Spanned parseEmoticon(Context context, String emoticon, float textSize) {
        return getEmoticonSpanned(context, emoticon, textSize);
    }

    private static int indexOf(String emoticon) {
        if (emoticon == null) return -1;
        String name = emoticon.endsWith(".png") ? emoticon.substring(0, emoticon.length() - 4) : emoticon;
        for (int i = 0; i < EMOTICON_CODES.length; i++) {
            if (EMOTICON_CODES[i].equals(emoticon) || EMOTICON_IMAGES[i].equals(name)) return i;
        }
        return -1;
    }

    /** The text of an input with each emoticon image put back as its code. */
    public static String getPlainText(CharSequence content) {
        if (content == null) return "";
        if (!(content instanceof Spanned)) return content.toString();
        Spanned spanned = (Spanned) content;
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int index = indexOf(span.getSource());
            builder.removeSpan(span);
            if (index >= 0 && start >= 0) builder.replace(start, end, EMOTICON_CODES[index]);
        }
        return builder.toString();
    }

    public static String parseDraft(CharSequence content) {
        return getPlainText(content);
    }

    public static String toPlainText(CharSequence content) {
        return getPlainText(content);
    }

    /** Html of text already html-encoded: each emoticon code becomes an img of its image. */
    public static String toImageHtml(String encodedText) {
        if (TextUtils.isEmpty(encodedText)) return encodedText == null ? "" : encodedText;
        String html = encodedText;
        for (int i = 0; i < EMOTICON_CODES.length; i++) {
            String encodedCode = TextUtils.htmlEncode(EMOTICON_CODES[i]);
            html = html.replaceAll("(?<!&[#a-zA-Z0-9]{1,8})" + Pattern.quote(encodedCode),
                    "<img src=\"" + EMOTICON_IMAGES[i] + ".png\"/>");
        }
        return html;
    }

    /** Html of a plain text (a draft): encoded, line breaks kept, emoticons as images. */
    public static String toHtml(String text) {
        if (text == null) return "";
        return toImageHtml(TextUtils.htmlEncode(text)).replace("\n", "<br/>");
    }

    public static String decodeDraft(String draft) {
        return toHtml(draft);
    }

    // ---- built-in stickers ----

    public static QuickSticker[] getItems() {
        return QUICK_STICKERS.clone();
    }

    public static QuickSticker[] getStickerSets() {
        return QUICK_STICKERS.clone();
    }

    public static int[] getStickerIds() {
        int[] ids = new int[QUICK_STICKERS.length];
        for (int i = 0; i < ids.length; i++) ids[i] = QUICK_STICKERS[i].id;
        return ids;
    }

    /** The built-in stickers, listed as the "recent" collection (-1). */
    public static StickerItem2[] getRecentStickers() {
        StickerItem2[] items = new StickerItem2[QUICK_STICKERS.length];
        for (int i = 0; i < items.length; i++) items[i] = QUICK_STICKERS[i].toStickerItem(false);
        return items;
    }

    public static StickerItem2 getLocalStickerItem(int itemId) {
        for (QuickSticker sticker : QUICK_STICKERS) {
            if (sticker.id == itemId) return sticker.toStickerItem(false);
        }
        return null;
    }

    /** The built-in sticker whose voice is played: its file path is the voice asset's name. */
    public static StickerItem2 findMusicItem(int itemId) {
        for (QuickSticker sticker : QUICK_STICKERS) {
            if (sticker.id == itemId) return sticker.toStickerItem(true);
        }
        return null;
    }

    /** A path as a uri string: paths without a scheme become file uris. */
    public static String toUriString(String path) {
        if (path == null) return "";
        if (path.contains("://")) return path;
        return "file://" + path;
    }
}
