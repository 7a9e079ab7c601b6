/*
 * Overrides loadData to only log the runtime class's canonical name at debug level.
 */
package app.base;

import app.util.AppLog;

public class DataLoadingPage extends BaseListViewModel{
    @Override
    public void loadData() {
        AppLog.debugAll(this.getClass().getCanonicalName(),"loadData");
    }
}
