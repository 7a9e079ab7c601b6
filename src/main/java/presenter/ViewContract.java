package presenter;

import app.base4.BaseView;

/**
 * View contract for RefreshPresenter with no extra methods.
 */
public interface ViewContract extends BaseView {}
