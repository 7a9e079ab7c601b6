/*
 * Produces SCAR signals by asking the ads SDK to generate query info for a placement, using an
 * empty ad request and an ad format chosen from the promo type. The SDK result goes through
 * QueryInfoCallbackAdapter into a ScarSignalCallback, which combines the caller's callback, the
 * SignalCallback given at construction and the error listener.
 */
package ads.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import model3.PromoType;

import signal.ScarSignalCallback;
import signal.SignalCallback;
import signal.SignalErrorListener;
import signal.SignalProviderBase;

public class QueryInfoSignalProvider extends SignalProviderBase
{
    private SignalCallback signalCallback;

    public QueryInfoSignalProvider(SignalCallback signalCallback)
    {
        this.signalCallback = signalCallback;
    }

    @Override
    public void getScarSignal(Context context, String placementId, PromoType promoType,
                  com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener signalErrorListener) {
        AdRequest request = new AdRequest.Builder().build();

        QueryInfoCallbackAdapter queryInfoCallbackAdapter = new QueryInfoCallbackAdapter(placementId,
                new ScarSignalCallback(callback, signalCallback, signalErrorListener));

        QueryInfo.generate(context, toAdFormat(promoType), request, queryInfoCallbackAdapter);
    }

    @Override
    public void getScarSignalWithoutPlacement(Context context, PromoType promoType,
            com.unity3d.scar.adapter.common.a_2 callback, SignalErrorListener signalErrorListener) {
        // No query is generated here; the caller is only notified through reportError with the
        // given callback and listener.
        reportError("GMA v2000 - SCAR signal retrieval without a placementId not relevant",
                callback, signalErrorListener);
    }

    public AdFormat toAdFormat(PromoType promoType)
    {
        switch (promoType)
        {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            case BANNER:
            // BANNER and any promo type not named above both fall through to the banner format.
            default:
                return AdFormat.BANNER;
        }
    }
}
