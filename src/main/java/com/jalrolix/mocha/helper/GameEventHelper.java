package com.jalrolix.mocha.helper;

/**
 * Events of the live quiz game that the game screen listens to.
 */
public final class GameEventHelper {
    private GameEventHelper() {
    }

    /** How many play and how many watch a game now. */
    public static class GameEvent {
        private final String idGame;
        private final long playNumb;
        private final long viewNumb;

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
            return "GameEvent{idGame=" + idGame + ", players=" + playNumb + ", viewers=" + viewNumb + "}";
        }
    }
}
