/*
 * Presenter contract that adds one call to load event data by id and offset.
 */
package eventdetail;

import app.newslist.listener.MvpPresenter;

 public interface EventDetailContract extends MvpPresenter {
     void loadData(int id, int offSet);
}
