/*
 * Wraps a QueryCallback so it can be passed where the ads SDK expects a query-info generation
 * callback, passing failure text through unchanged and adding to each success the ad unit id given
 * at construction.
 */
package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signal.QueryCallback;

/**
 * Adapter to convert a {@link QueryInfoGenerationCallback} callback to a {@link QueryCallback}.
 */
public class QueryInfoCallbackAdapter extends QueryInfoGenerationCallback
{
    private String adUnitId;
    private QueryCallback callback;

    public QueryInfoCallbackAdapter(String adUnitId,
                                    QueryCallback callback){
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String s){
        callback.onFailure(s);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo){
        // The query string is passed on its own and also inside the full QueryInfo object.
        callback.onSignal(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
