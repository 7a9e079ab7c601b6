package app.callback2;

import android.net.Uri;

import java.util.ArrayList;

import com.jalrolix.mocha.database.model.BaseModel3;

/**
 * Things the chat input can produce: text with a mention, emoji, attachments, recordings, URIs,
 * location and contact shares.
 */
public interface ChatInputListener {
    void onTextSubmit(String text, String mentionJid, String mentionName);
    void onEmojiSelect(String url);
    void onAttachmentSelected(BaseModel3 attachment);
    void onRecordingSent(String path, String duration, String jid);
    void onMultiAttach(ArrayList paths);
    void onUriSelected(Uri uri);
    void onLocationSelect(String lat, String lng, int acc, int locType);
    void onContactShare(String name, String jid);

    // What ChatActivity hands back from its pickers.
    void onFileUriPicked(Uri uri);
    void onFileTransfer(String filePath, String name, String type);
    void onContactShared(String name, String number);
    void onImagePicked(String path);
    void onImagesPicked(ArrayList<String> paths);
    void onImagesSelected(ArrayList<String> paths);
    void onDocumentPicked(BaseModel3 document);
    void onLocationPicked(String address, String latitude, String longitude);
    void onVideoPicked(String path, String fileName, int duration, int size);
}
