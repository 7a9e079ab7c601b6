package app.request;

import app.base4.BaseView;

/**
 * View contract for DataLoaderImpl; adds nothing beyond BaseView.
 */
public interface DataRequest extends BaseView {
}
