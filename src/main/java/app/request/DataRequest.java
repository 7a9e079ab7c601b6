package app.request;

import app.base4.BaseView;

import java.util.List;

/**
 * View contract for DataLoaderImpl: the member's points, in batches by expiry date.
 */
public interface DataRequest extends BaseView {

    void showPoints(List points);
}
