/*
 * Builds one label per menu entry, in order, into a plain list view shown in the dialog; the click
 * handler looks up the entry at the same position, so labels and entries stay aligned. An entry of
 * any other type shows as its String.valueOf and is handed over itself, with its list position as
 * the action id.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jalrolix.mocha.database.model.ContextMenuItem;
import com.jalrolix.mocha.database.model.TextSpan;

import java.util.ArrayList;

import app.callback2.ClickItemListener;

/**
 * A titled list of actions (TextSpan or ContextMenuItem entries). Picking one closes the dialog and
 * hands the entry's object and action id to the listener as onItemClick2(view, object, actionId).
 */
public class ItemMenuDialog extends AlertDialog {

    /**
     * menu is a raw list, so any object may appear in it; a null menu gives an empty list.
     */
    public ItemMenuDialog(Context context, String title, ArrayList menu, final ClickItemListener listener) {
        super(context);
        if (!TextUtils.isEmpty(title)) setTitle(title);
        final ArrayList entries = menu == null ? new ArrayList() : menu;
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (Object entry : entries) {
            if (entry instanceof TextSpan) labels.add(((TextSpan) entry).getText());
            else if (entry instanceof ContextMenuItem) labels.add(((ContextMenuItem) entry).getTitle());
            else labels.add(String.valueOf(entry));
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog closes before the listener is looked at, so a pick closes it even with no
            // listener.
            dismiss();
            if (listener == null) return;
            Object entry = entries.get(position);
            if (entry instanceof TextSpan) {
                // For TextSpan and ContextMenuItem entries the object is getTag() and the action
                // id is getEnd().
                listener.onItemClick2(view, ((TextSpan) entry).getTag(), ((TextSpan) entry).getEnd());
            } else if (entry instanceof ContextMenuItem) {
                listener.onItemClick2(view, ((ContextMenuItem) entry).getTag(), ((ContextMenuItem) entry).getEnd());
            } else {
                listener.onItemClick2(view, entry, position);
            }
        });
        setView(list);
    }
}
