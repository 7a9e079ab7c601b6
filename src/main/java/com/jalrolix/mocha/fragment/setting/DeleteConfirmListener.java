/*
 * Deletes a note after the user confirms the delete dialog. It removes the note at the stored row
 * position from storage and the fragment's list, then removes that row from the adapter.
 */
package com.jalrolix.mocha.fragment.setting;

import listener.DialogListeners;

class DeleteConfirmListener implements DialogListeners.ActionSheetListener {

    final NoteItemActionListener outer;
    final int position;

    DeleteConfirmListener(NoteItemActionListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onOptionSelected(int selected) {
    }

    @Override
    public void onConfirm() {
        NoteMessageFragment fragment = outer.fragment;
        fragment.deleteMessage(fragment.messages.get(position));
        outer.fragment.adapter.removeItemAt(position);
    }
}
