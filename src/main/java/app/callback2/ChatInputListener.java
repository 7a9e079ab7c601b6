/*
 * Receives what a chat input area and its pickers produce: typed text with an optional mention,
 * emoji, attachments, voice recordings, media paths, locations and shared contacts. Every method
 * has an empty default, so an implementer overrides only the inputs it handles and the rest are
 * dropped.
 */
package app.callback2;

import android.net.Uri;

import java.util.ArrayList;

import com.jalrolix.mocha.database.model.BaseModel3;

public interface ChatInputListener {
    default void onTextSubmit(String text, String mentionJid, String mentionName) {
    }
    default void onEmojiSelect(String url) {
    }
    default void onAttachmentSelected(BaseModel3 attachment) {
    }
    default void onRecordingSent(String path, String duration, String jid) {
    }
    default void onMultiAttach(ArrayList paths) {
    }
    default void onUriSelected(Uri uri) {
    }
    default void onLocationSelect(String lat, String lng, int acc, int locType) {
    }
    default void onContactShare(String name, String jid) {
    }

    // What ChatActivity hands back from its pickers.
    default void onFileUriPicked(Uri uri) {
    }
    default void onFileTransfer(String filePath, String name, String type) {
    }
    default void onContactShared(String name, String number) {
    }
    default void onImagePicked(String path) {
    }
    /**
     * onImagesPicked and onImagesSelected both take a list of paths, but neither forwards to the
     * other, so an implementer must override the one its caller uses.
     */
    default void onImagesPicked(ArrayList<String> paths) {
    }
    default void onImagesSelected(ArrayList<String> paths) {
    }
    default void onDocumentPicked(BaseModel3 document) {
    }
    default void onLocationPicked(String address, String latitude, String longitude) {
    }
    default void onVideoPicked(String path, String fileName, int duration, int size) {
    }
}
