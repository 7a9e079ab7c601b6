/*
 * Presenter contract adding one paged, timestamped load to MvpPresenter.
 */
package melvarex;

import app.newslist.listener.MvpPresenter;

public interface MelvaRexContract extends MvpPresenter {
    public void loadData(int start, int numb, long date);
}
