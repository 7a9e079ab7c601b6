/*
 * Turns a GiftRequest into an outgoing lixi message. It uses a generated chat/lixi packet id and
 * takes the gift's id, content, duration, members and file path. The member numbers are joined
 * into the extra field.
 */
package app.message;

import app.core.PacketIdGenerator;

import android.text.TextUtils;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;
import com.jalrolix.mocha.database.model.GiftRequest;

import java.util.ArrayList;
import java.util.Date;

import enums.MessageEnums;

public class LixiMessage extends ChatMessage {
    public LixiMessage(ChatThread thread, String sender, String receiver, GiftRequest giftRequest) {
        super(thread.getThreadType(), MessageEnums.MessageType.lixi);
        setPacketId(PacketIdGenerator.getInstance().generatePacketId("chat", "lixi"));
        setSender(sender);
        setReceiver(receiver);
        setThreadId(thread.getThreadId());
        setContentType(7);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
        setStatus(1);
        setMessageType(MessageEnums.MessageType.lixi);
        // String.valueOf gives the id's decimal text, so an id of 42 is stored as "42".
        setRemoteId(String.valueOf(giftRequest.getId()));
        setContent(giftRequest.getContent());
        setDuration(giftRequest.getDuration());
        setMembers(giftRequest.getMembers());
        setFilePath(giftRequest.getFilePath());
        setExtra(joinWithCommas(giftRequest.getMemberNumbers()));
    }

    /**
     * Joins with commas and no spaces: ["a","b","c"] gives "a,b,c" and an empty list gives "". A
     * comma is added only once the builder holds text, so empty entries at the start add no comma:
     * ["","b"] gives "b". A null list throws.
     */
    private String joinWithCommas(ArrayList<String> memberNumbers) {
        StringBuilder textList = new StringBuilder();
        for (String number : memberNumbers) {
            if (!TextUtils.isEmpty(textList.toString())) {
                textList.append(",");
            }
            textList.append(number);
        }
        return textList.toString();
    }
}
