/*
 * BasePresenterFragment calls onDestroy when it is destroyed, so presenters can release their
 * work.
 */
package app.base4;

public interface Presenter {

    void onDestroy();
}
