/*
 * Holds one shared instance that turns a Presence into a GameEvent carrying the game id and the
 * play and view counts. It posts the event on EventBus's default bus, so any subscriber registered
 * there for GameEvent receives it.
 */
package com.jalrolix.mocha.helper;

import com.jalrolix.mocha.app.ApplicationController;
import bonuspoint.Presence;

public class MessageList {
    private static MessageList instance;
    private ApplicationController app;

    public MessageList(ApplicationController app) {
        this.app = app;
    }

    /**
     * Only the first call builds the instance; controllers passed afterwards are ignored.
     */
    public static synchronized MessageList getInstance(ApplicationController app) {
        if (instance == null) {
            instance = new MessageList(app);
        }
        return instance;
    }

    /**
     * The three values are read from the presence once, when the event is built.
     */
    public void postGameEvent(Presence presence){
        String idGame = presence.getIdGame();
        long playNumb = presence.getPlayNumb();
        long viewNumb = presence.getViewNumb();
        org.greenrobot.eventbus.EventBus.getDefault().post(new GameEvent(idGame, playNumb, viewNumb));
    }

    public static class GameEvent {
        String idGame;
        long playNumb;
        long viewNumb;

        public GameEvent(String idGame, long playNumb, long viewNumb) {
            this.idGame = idGame;
            this.playNumb = playNumb;
            this.viewNumb = viewNumb;
        }

        public String getIdGame() {
            return idGame;
        }

        public long getPlayNumb() {
            return playNumb;
        }

        public long getViewNumb() {
            return viewNumb;
        }

        @Override
        public String toString() {
            return "IQGameEvent{" +
                    "idGame='" + idGame + '\'' +
                    ", playNumb=" + playNumb +
                    ", viewNumb=" + viewNumb +
                    '}';
        }
    }
}
