/*
 * Stand-in for com.clockbyte.admobadapter, which no reachable registry serves: only the members
 * that AlbumDetailsActivity calls. An express ad's unit id and size.
 */
package com.clockbyte.admobadapter.expressads;

import com.google.android.gms.ads.AdSize;

public class ExpressAdPreset {
    final String adUnitId;
    final AdSize adSize;

    public ExpressAdPreset(String adUnitId, AdSize adSize) {
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }
}
