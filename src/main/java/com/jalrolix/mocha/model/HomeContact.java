/*
 * Pairs a chat thread with a timestamp and a view-all flag. Both constructors stamp lastTime with
 * the current wall-clock time in milliseconds, and setLastTime can replace it. The no-argument
 * form leaves the thread null, and viewAll starts false.
 */
package com.jalrolix.mocha.model;

import com.jalrolix.mocha.database.model.ChatThread;

public class HomeContact {
    ChatThread threadMessage;
    long lastTime;
    boolean viewAll;

    public HomeContact() {
        lastTime = System.currentTimeMillis();
    }

    public HomeContact(ChatThread friend) {
        threadMessage = friend;
        lastTime = System.currentTimeMillis();

    }

    public long getLastTime() {
        return lastTime;
    }

    public ChatThread getThreadMessage() {
        return threadMessage;
    }

    public boolean isViewAll() {
        return viewAll;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setThreadMessage(ChatThread threadMessage) {
        this.threadMessage = threadMessage;
    }

    public void setViewAll(boolean viewAll) {
        this.viewAll = viewAll;
    }
}
