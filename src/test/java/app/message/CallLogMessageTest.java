package app.message;

import static org.junit.Assert.assertEquals;

import com.jalrolix.mocha.database.model.ChatThread;

import org.junit.Test;

// The call log entry written into a chat thread.
public class CallLogMessageTest {

    @Test
    public void theEntryKeepsItsThreadsType() {
        ChatThread group = new ChatThread();
        group.setThreadType(1);
        assertEquals(1, new CallLogMessage("c-1", "+255712000002", group, true).getChatMode());
    }
}
