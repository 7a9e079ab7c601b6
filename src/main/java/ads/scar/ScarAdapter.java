/*
 * Creates SCAR interstitial, banner and rewarded ads for a PromoInfo and starts loading each one
 * inside a Runnable handed to l_2.a. Every ad gets the QueryInfo that the shared QueryInfoStore
 * holds under the promo title. Interstitial and rewarded ads are put into the inherited b under
 * that same title once they have loaded.
 */
package ads.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k;
import com.unity3d.scar.adapter.common.l_2;

import query.QueryInfoStore;

import scarads.ScarBannerAd;
import scarads.ScarInterstitialAd;
import scarads.ScarRewardedAd;

import scarmodel.AdLoadCallback;
import model3.PromoInfo;

import ads.signal.QueryInfoSignalProvider;

public class ScarAdapter extends k {
   
    private QueryInfoStore queryInfoStore = new QueryInfoStore();

    public ScarAdapter(d_2 errorHandler) {
        super(errorHandler);
        // The provider gets this adapter's own store, so it and the ad methods below share one
        // QueryInfoStore instance.
        a = new QueryInfoSignalProvider(queryInfoStore);
    }
    
    @Override
    public void d(Context context, PromoInfo promoInfo, i_2 listener) {
        final ScarInterstitialAd interstitialAd = new ScarInterstitialAd(context, (QueryInfo) queryInfoStore.getQueryInfo(promoInfo.getTitle()), promoInfo, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                interstitialAd.load(new AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is put into b only when onAdLoaded fires, keyed by the same title
                        // that was used to fetch its QueryInfo.
                        b.put(promoInfo.getTitle(), interstitialAd);
                    }
                });
            }
        });
    }

    @Override
    public void e(Context context, RelativeLayout relativeLayout, PromoInfo promoInfo, int i, int i1, g_2 listener) {
        final ScarBannerAd bannerAd = new ScarBannerAd(context, (QueryInfo) queryInfoStore.getQueryInfo(promoInfo.getTitle()), relativeLayout, promoInfo, i, i1, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Banners load with a null callback, so unlike the other two ad kinds a banner is
                // never put into b.
                bannerAd.load(null);
            }
        });
    
    }
    
    @Override
    public void f(Context context, PromoInfo promoInfo, h listener) {
        final ScarRewardedAd rewardedAd = new ScarRewardedAd(context, (QueryInfo) queryInfoStore.getQueryInfo(promoInfo.getTitle()), promoInfo, d, listener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        b.put(promoInfo.getTitle(), rewardedAd);
                    }
                });
            }
        });
    }
    
}
