/*
 * Handles taps, long presses and delete requests on rows of the saved-note list, reading each
 * row's NotificationRecord from the fragment's messages list by position. A tap looks up a chat
 * thread by the record's title, with the lookup chosen by record type, and opens the thread or
 * shows a toast. A long press opens an edit dialog whose input is written back to the record and
 * persisted through the fragment. A delete request shows a confirmation whose confirm step is
 * handled by DeleteConfirmListener, which also reads the fragment through this object.
 */
package com.jalrolix.mocha.fragment.setting;

import android.content.DialogInterface;

import app.adapter.SavedMessageAdapter;
import app.message.NotificationRecord;
import com.halotel.superapp.R;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.ui.dialog.EditTextDialog;

import ui.dialog.ConfirmFragment;

class NoteItemActionListener implements SavedMessageAdapter.ItemActionListener {

    final NoteMessageFragment fragment;

    NoteItemActionListener(NoteMessageFragment fragment) {
        this.fragment = fragment;
    }

    private void saveEdit(NotificationRecord record, String text) {
        record.setActionUrl(text);
        fragment.editMessage(record);
    }

    private void onEditDismissed(DialogInterface dis) {
        fragment.activity.runDelayedTask();
    }

    @Override
    public void onItemClick(int position) {
        // A null list or a position past its end makes the tap do nothing.
        if (fragment.messages != null && fragment.messages.size() > position) {
            ChatThread thread;
            NotificationRecord record = ((NotificationRecord) fragment.messages.get(position));
            // Type 0 is looked up as a solo thread and type 1 as a group thread; any other value
            // goes to findOtherThread.
            if (record.getType() == 0) {
                thread = fragment.app.getMessageBusiness().findExistingSoloThread(record.getTitle());
            } else if (record.getType() == 1) {
                thread = fragment.app.getMessageBusiness().findGroupThread(record.getTitle());
            } else {
                thread = fragment.app.getMessageBusiness().findOtherThread(record.getTitle());
            }
            if (thread != null) {
                fragment.openThread(thread);
            } else fragment.activity.showToastResAsync(R.string.error_thread_not_found);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        NotificationRecord record = (NotificationRecord) fragment.messages.get(position);
        EditTextDialog dialog = new EditTextDialog(fragment.activity, true);
        // The action URL is the field shown and edited as the note's text, and the dialog requires
        // the text to differ from it.
        dialog.setInitialText(record.getActionUrl());
        dialog.setRequireChange(true);
        dialog.setMultiLine(true);
        // VIP accounts may enter up to 6000 characters; other accounts may enter up to 3000.
        dialog.setMaxLength(fragment.app.getAccountBusiness().isVip() ? 6000 : 3000);
        dialog.setDialogTitle(fragment.getString(R.string.edit));
        dialog.setNegativeText(fragment.getString(R.string.cancel));
        dialog.setPositiveText(fragment.getString(R.string.save));
        // Saving replaces the record's action URL and persists it through the fragment; dismissing
        // the dialog, whether by saving or cancelling, runs the activity's delayed task.
        dialog.setInputListener(text -> saveEdit(record, (String) text)).setOnDismissListener(dis -> onEditDismissed(dis));
        dialog.show();
    }

    @Override
    public void removeItem(int position) {
        // The note text becomes the body of the confirmation dialog.
        String body = ((NotificationRecord) fragment.messages.get(position)).getActionUrl();
        ConfirmFragment consentAction = ConfirmFragment.newInstance(
                fragment.getString(R.string.delete_message),
                body,
                0,
                R.string.cancel,
                R.string.delete);
        // The position is captured now and used only if the user confirms.
        consentAction.setListener(new DeleteConfirmListener(this, position));
        consentAction.show(fragment.getChildFragmentManager(), "");
    }
}
