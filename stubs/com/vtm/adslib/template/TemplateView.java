// Stand-in for the native ad template view of com.vtm.adslib, which no registry here serves. It
// shows the headline, body and call to action of the native ad it is given, and hides itself
// when given none (no ad is ever served in this build, see the Google Mobile Ads stand-in).
package com.vtm.adslib.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads3.NativeAdCallback;
import app.template.NativeAdStyles;

public class TemplateView extends LinearLayout {
    private NativeAd nativeAd;
    private NativeAdStyles styles;
    private NativeAdView nativeAdView;
    private TextView headline;
    private TextView body;
    private TextView callToAction;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Applies the template style; the styles the app builds leave the look as it is. */
    public void setStyles(NativeAdStyles styles) {
        this.styles = styles;
    }

    /** Shows the ad as setNativeAd(ad) does; the callback hears when the template hides for want of one. */
    public void setNativeAd(NativeAd nativeAd, NativeAdCallback callback) {
        setNativeAd(nativeAd);
        if (nativeAd == null && callback != null) callback.onAdHidden();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (nativeAd == null) {
            setVisibility(GONE);
            return;
        }
        if (nativeAdView == null) buildViews();
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        callToAction.setVisibility(nativeAd.getCallToAction() == null ? GONE : VISIBLE);
        nativeAdView.setNativeAd(nativeAd);
        setVisibility(VISIBLE);
    }

    private void buildViews() {
        Context context = getContext();
        nativeAdView = new NativeAdView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        headline = new TextView(context);
        body = new TextView(context);
        callToAction = new TextView(context);
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
        nativeAdView.addView(column);
        nativeAdView.setHeadlineView(headline);
        nativeAdView.setBodyView(body);
        nativeAdView.setCallToActionView(callToAction);
        addView(nativeAdView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
