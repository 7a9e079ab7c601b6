/*
 * Carries whether the home item was reselected. The setter returns the same instance, so the event
 * can be created and configured in one expression.
 */
package app.tabmovie.state;

public class TabMovieReselectedEvent {
    private boolean reselectedHome;

    public boolean isReselectedHome() {
        return reselectedHome;
    }

    public TabMovieReselectedEvent setReselectedHome(boolean reselectedHome) {
        this.reselectedHome = reselectedHome;
        return this;
    }

    @Override
    public String toString() {
        return "TabMovieReselectedEvent{" +
                "reselectedHome=" + reselectedHome +
                '}';
    }
}
