// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves. No ad is ever served: every load reports "no fill" through the callback the caller
// registered.
package com.google.android.gms.ads;

public class AdValue {
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(long valueMicros, String currencyCode) {
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
