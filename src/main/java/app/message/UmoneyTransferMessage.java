/*
 * Builds an outgoing money transfer message from a given packet id by reusing generic message
 * fields. The order id goes into the media id, the payment session id into the remote id, the
 * payment link into the file path and the amount into the size. No receiver is set, and the
 * content type is 6.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.Date;

import enums.MessageEnums;

public class UmoneyTransferMessage extends ChatMessage {
    public UmoneyTransferMessage(ChatThread thread, String packetId, String sender, String contentTransferUmoney, String paymentSessionId
            , String linkPayment, String orderId, int amount) {
        super(thread.getThreadType(), MessageEnums.MessageType.transfer_umoney);

        setPacketId(packetId);
        setSender(sender);
        setThreadId(thread.getThreadId());
        setContent(contentTransferUmoney);
        setMediaId(orderId);
        setRemoteId(paymentSessionId);
        setFilePath(linkPayment);
        setSize(amount);
        setStatus(1);
        setContentType(6);
        setMessageType(MessageEnums.MessageType.transfer_umoney);
        setDirection(MessageEnums.MessageDirection.send);
        setTime(new Date().getTime());
    }
}
