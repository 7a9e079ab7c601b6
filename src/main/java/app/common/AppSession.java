/*
 * Holds session state for the whole process, created lazily by getInstance. The volatile field and
 * the second null check inside the lock make racing first calls share one instance. The
 * constructor starts the text fields empty and the flags false. Only status, the pending text and
 * the ready flag have accessors.
 */
package app.common;

import java.util.ArrayList;

public class AppSession {
    private static volatile AppSession instance;
    private int status;
    private String label;
    private boolean ready;
    private String pendingText;
    /**
     * Static and public, so every caller shares and can change this counter; it starts at 1.
     */
    public static int launchCount = 1;

    ArrayList items;
    private int retryCount;
    private boolean loggedIn;

    private AppSession() {
        label = "";
        retryCount = 0;
        loggedIn = false;
        ready = false;
        pendingText = "";
        items = new ArrayList();
    }

    public static AppSession getInstance() {
        if(instance == null) {
            synchronized(AppSession.class) {
                if(instance == null) {
                    instance = new AppSession();
                }
            }
        }

        return instance;
    }

    public String getPendingText() {
        return pendingText;
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
