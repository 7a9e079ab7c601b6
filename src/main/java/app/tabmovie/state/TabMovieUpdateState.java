/*
 * Holds one update flag that is set in the constructor and can be changed later. toString prints
 * it as {isUpdate=true} or {isUpdate=false}.
 */
package app.tabmovie.state;

/*
 * TabMovieUpdateState
 **/
public class TabMovieUpdateState {
    boolean update;

    public TabMovieUpdateState(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public String toString() {
        return "{" +
                "isUpdate=" + update +
                '}';
    }
}
