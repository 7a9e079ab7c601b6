package com.jalrolix.mocha.ui.tokenautocomplete;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.jalrolix.mocha.database.model.Contact;
import com.jalrolix.mocha.util.ListUtils;

import java.util.ArrayList;

/**
 * Comment / status input that tags contacts: typing "@" and part of a name offers matching
 * contacts, and a picked contact is written into the text as "@name". The tagged contacts still
 * written in the text are given back by getUserInfo().
 */
public class TagsCompletionView extends AppCompatMultiAutoCompleteTextView {

    public interface TextMenuSelectListener {
        void onMenuPaste();
    }

    private final ArrayList<Contact> objects = new ArrayList<>();
    private TextMenuSelectListener textMenuSelectListener;

    public TagsCompletionView(Context context) {
        super(context);
        init();
    }

    public TagsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new TagTokenizer());
    }

    /**
     * The text a contact is tagged with: "@" and its nickname, or its display number when it has no
     * nickname.
     */
    private static String tagText(Contact contact) {
        String name = contact.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = ListUtils.getDisplayNumber(contact.getMsisdn());
        }
        return "@" + name;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof Contact) {
            Contact contact = (Contact) selectedItem;
            if (!objects.contains(contact)) {
                objects.add(contact);
            }
            return tagText(contact);
        }
        return super.convertSelectionToString(selectedItem);
    }

    /**
     * Writes the contact's tag at the end of the text and tags it.
     */
    public void addObject(Contact contact) {
        if (contact == null) return;
        if (!objects.contains(contact)) {
            objects.add(contact);
        }
        CharSequence text = getText();
        String prefix = text.length() == 0 || text.charAt(text.length() - 1) == ' ' ? "" : " ";
        append(prefix + tagText(contact) + " ");
    }

    /**
     * Makes the contact the only one selected for tagging: tags left over from before are dropped.
     */
    public void setSelectedObject(Contact contact) {
        objects.clear();
        if (contact != null) {
            objects.add(contact);
        }
    }

    /**
     * The tagged contacts whose tag is still in the text.
     */
    public ArrayList<Contact> getObjects() {
        ArrayList<Contact> list = new ArrayList<>();
        String text = getText().toString();
        for (Contact contact : objects) {
            if (text.contains(tagText(contact))) {
                list.add(contact);
            }
        }
        return list;
    }

    public ArrayList<Contact> getUserInfo() {
        return getObjects();
    }

    /**
     * The text with its "@name" tags, as typed.
     */
    public String getTextTag() {
        return getText().toString();
    }

    public void clearText() {
        setText("");
        objects.clear();
    }

    public void clear() {
        clearText();
    }

    public void clearTags() {
        clearText();
    }

    public void clearComment() {
        clearText();
    }

    public void clearInput() {
        clearText();
    }

    public void setTextMenuSelect(TextMenuSelectListener listener) {
        this.textMenuSelectListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste && textMenuSelectListener != null) {
            textMenuSelectListener.onMenuPaste();
        }
        return handled;
    }

    /**
     * A token runs from the last "@" before the cursor to the next space.
     */
    private static class TagTokenizer implements MultiAutoCompleteTextView.Tokenizer {
        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && text.charAt(i - 1) != '@') {
                i--;
            }
            return i > 0 ? i - 1 : cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor;
            while (i < text.length() && text.charAt(i) != ' ') {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text + " ";
        }
    }
}
