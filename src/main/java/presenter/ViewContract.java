package presenter;

import app.base4.BaseView;

/**
 * View contract for RefreshPresenter: the about pages it loads.
 */
public interface ViewContract extends BaseView {
    /** The loyalty program's about pages, each {title, url}. */
    void showAbout(java.util.List pages);
}
