/*
 * Adds "@" mention tagging to a chat input. A custom tokenizer treats "@" plus the word typed
 * after it as the text to complete. When a contact is chosen, convertSelectionToString stores it
 * in pendingContact and replaceText reads it back, marking the inserted "@Name" with a TagSpan
 * that holds the contact. Before reading, getUserInfo and getTextTag call refreshTagSpans to drop
 * tags whose text was edited, then walk the tags in text order.
 */
package com.jalrolix.mocha.ui.chatviews;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.Contact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The chat input, with tagging: typing "@" offers members from the suggestion adapter, and a
 * chosen one becomes a coloured "@Name" tag. getTextTag gives the text to send, each tag written
 * as "@" and the member's number, and getUserInfo the tagged members.
 */
public class MultiLineEdittextTag extends com.jalrolix.mocha.ui.tokenautocomplete.TagsCompletionView {
    /**
     * Passes the chosen contact from convertSelectionToString to the next replaceText call; it is
     * cleared there, so it is used once at most.
     */
    private Contact pendingContact;
    private boolean useJid;

    /** Marks a tag in the text and keeps the member it stands for. */
    private static class TagSpan extends ForegroundColorSpan {
        final Contact contact;
        final String label;

        TagSpan(int color, Contact contact, String label) {
            super(color);
            this.contact = contact;
            this.label = label;
        }
    }

    public MultiLineEdittextTag(Context context) {
        super(context);
        init();
    }

    public MultiLineEdittextTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiLineEdittextTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new Tokenizer() {
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                // Walks back from the cursor and stops at "@" or whitespace; for "hi @Al" with the
                // cursor at 6 it reaches index 4, sees "@" at 3 and returns 3, while "hi Al"
                // returns the cursor itself, giving an empty token.
                int i = cursor;
                while (i > 0 && text.charAt(i - 1) != '@' && !Character.isWhitespace(text.charAt(i - 1))) i--;
                return i > 0 && text.charAt(i - 1) == '@' ? i - 1 : cursor;
            }

            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                while (i < text.length() && !Character.isWhitespace(text.charAt(i))) i++;
                return i;
            }

            @Override
            public CharSequence terminateToken(CharSequence text) {
                // Left unchanged, because convertSelectionToString already adds the trailing
                // space.
                return text;
            }
        });
    }

    /** Whether tags are sent by the member's number (jid) rather than the shown name. */
    public void setUseJid(boolean useJid) {
        this.useJid = useJid;
    }

    /** With enterToSend, the enter key runs imeAction instead of starting a new line. */
    public void setEditerAction(boolean enterToSend, int imeAction) {
        if (enterToSend) {
            // Raw input type without the multi-line flag keeps the keyboard showing the action
            // key, so enter runs imeAction instead of adding a line break.
            setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            setImeOptions(imeAction);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof Contact) {
            // Returns "@Name " with a trailing space; replaceText depends on that space when it
            // looks for the label.
            pendingContact = (Contact) selectedItem;
            return "@" + pendingContact.getName() + " ";
        }
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    protected void replaceText(CharSequence text) {
        Contact contact = pendingContact;
        pendingContact = null;
        super.replaceText(text);
        if (contact == null) return;
        Editable editable = getText();
        // The cursor ends up after the trailing space, so end points at that space; choosing "Ann"
        // gives label "@Ann" (4 chars), and the span covers the 4 characters just before the
        // space.
        int end = getSelectionEnd() - 1;
        String label = "@" + contact.getName();
        int start = end - label.length();
        // If the inserted text is not exactly the label where it is expected, no tag is made and
        // the text stays plain.
        if (editable == null || start < 0 || !label.contentEquals(editable.subSequence(start, end))) return;
        editable.setSpan(new TagSpan(ContextCompat.getColor(getContext(), R.color.colorAccent), contact, label),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private TagSpan[] sortedTags() {
        final Editable editable = getText();
        if (editable == null) return new TagSpan[0];
        TagSpan[] spans = editable.getSpans(0, editable.length(), TagSpan.class);
        // getSpans gives no fixed order, so the spans are sorted by start position to walk the
        // tags as they appear in the text.
        Arrays.sort(spans, Comparator.comparingInt(editable::getSpanStart));
        return spans;
    }

    /** Drops the tags whose text was edited. */
    public void refreshTagSpans() {
        Editable editable = getText();
        if (editable == null) return;
        for (TagSpan span : sortedTags()) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // A start of -1 means the span is no longer attached; a label that no longer matches
            // means the user edited the tag, so it turns back into plain text.
            if (start < 0 || !span.label.contentEquals(editable.subSequence(start, end))) editable.removeSpan(span);
        }
    }

    public void clearTags() {
        Editable editable = getText();
        if (editable == null) return;
        for (TagSpan span : sortedTags()) editable.removeSpan(span);
    }

    /** The members tagged in the text. */
    public ArrayList<Contact> getUserInfo() {
        refreshTagSpans();
        ArrayList<Contact> contacts = new ArrayList<>();
        for (TagSpan span : sortedTags()) {
            // The same contact tagged twice is listed once, at its first position, using Contact
            // equality.
            if (!contacts.contains(span.contact)) contacts.add(span.contact);
        }
        return contacts;
    }

    public ArrayList<Contact> getObjects() {
        return getUserInfo();
    }

    /** The text to send: each tag written as "@" and the member's number (or shown name). */
    public String getTextTag() {
        refreshTagSpans();
        Editable editable = getText();
        if (editable == null) return "";
        StringBuilder out = new StringBuilder();
        int last = 0;
        for (TagSpan span : sortedTags()) {
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            // Copies the plain text between tags as it is and swaps each tag; with useJid on, "hi
            // @Ann ok" becomes "hi @" plus Ann's number plus " ok", and the shown label is kept
            // when the number is empty.
            out.append(editable, last, start);
            String number = span.contact.getNumber();
            out.append(useJid && !TextUtils.isEmpty(number) ? "@" + number : span.label);
            last = end;
        }
        out.append(editable, last, editable.length());
        return out.toString();
    }
}
