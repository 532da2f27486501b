/*
 * Stand-in for com.clockbyte.admobadapter, which no reachable registry serves: only the members
 * that AlbumDetailsActivity calls. Holds the ad view of one ad row.
 */
package com.clockbyte.admobadapter.expressads;

import com.google.android.gms.ads.NativeExpressAdView;

public class NativeExpressAdViewHolder {
    private final NativeExpressAdView adView;

    NativeExpressAdViewHolder(NativeExpressAdView adView) {
        this.adView = adView;
    }

    public NativeExpressAdView getAdView() {
        return adView;
    }
}
