package com.jalrolix.mocha.helper;

import android.content.Context;

import app.database.NoteMessageDao;
import app.message.NotificationRecord;

import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.business.ContactBusiness;
import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;

/**
 * The saved ("noted") chat messages: a message saved from a thread is kept in the note_message
 * table with the thread it came from, and the notes screen lists, edits and deletes them.
 */
public class NoteDataManager {
    private static NoteDataManager instance;

    private final NoteMessageDao noteMessageDao;

    private NoteDataManager(ApplicationController app) {
        noteMessageDao = NoteMessageDao.getInstance(app);
    }

    public static synchronized NoteDataManager getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new NoteDataManager(app);
        }
        return instance;
    }

    /**
     * Saves a message as a note: the thread type, the peer's number (the thread's jid), the
     * thread's name, the message text and the time it is saved.
     *
     * @param avatarSource  the screen's avatar or contact helper; not needed for a note
     * @param officialAccount the thread's official account, if any; not needed for a note
     */
    public void saveNote(Context context, ChatMessage message, ChatThread thread, ContactBusiness contactBusiness,
                         Object avatarSource, int threadType, String peerNumber, String myNumber,
                         Object officialAccount) {
        if (message == null) return;
        NotificationRecord record = new NotificationRecord();
        record.setType(threadType);
        record.setTitle(peerNumber);
        String name = thread != null ? thread.getDisplayName() : null;
        record.setSubtitle(name != null ? name : peerNumber);
        record.setImageUrl("");
        record.setActionUrl(message.getContent());
        record.setButtonText("");
        record.setCreatedAt(System.currentTimeMillis());
        noteMessageDao.insertNoteMessage(record);
    }

    /** One page of notes, newest first as the table gives them; pages start at 1. */
    public ArrayList getNotes(int page) {
        return noteMessageDao.getNoteMessagesByPage(page);
    }

    public void updateNote(NotificationRecord record) {
        noteMessageDao.updateNoteMessage(record);
    }

    public void deleteNote(NotificationRecord record) {
        noteMessageDao.deleteNoteMessage(record);
    }
}
