package com.jalrolix.mocha.database.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A lucky-money gift sent in a chat: built by GiftLixiActivity before the payment call, given the
 * server's request id when the call succeeds, and turned into a LixiMessage by the thread screen.
 */
public class GiftRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String content;
    private final long amount;
    private final String transId;
    private final ArrayList<String> memberNumbers;
    private final int splitType;
    private String requestId;

    /**
     * @param splitType -1 for a person thread; in a group 1 splits the amount at random, 0 evenly.
     */
    public GiftRequest(String content, long amount, String transId, ArrayList<String> memberNumbers, int splitType) {
        this.content = content;
        this.amount = amount;
        this.transId = transId;
        this.memberNumbers = memberNumbers != null ? memberNumbers : new ArrayList<String>();
        this.splitType = splitType;
    }

    /** The client-made transaction id of the gift. */
    public String getId() {
        return transId;
    }

    public String getContent() {
        return content;
    }

    public long getAmount() {
        return amount;
    }

    /** The split mode, kept in the message's duration field. */
    public int getDuration() {
        return splitType;
    }

    public ArrayList<String> getMembers() {
        return memberNumbers;
    }

    public ArrayList<String> getMemberNumbers() {
        return memberNumbers;
    }

    /** The server's request id, which the receivers open the gift with. */
    public String getFilePath() {
        return requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
