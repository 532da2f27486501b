/*
 * Stand-in for com.clockbyte.admobadapter, which no reachable registry serves: only the members
 * that AlbumDetailsActivity calls. A list adapter that shows the rows of the adapter given to
 * setAdapter with express ad rows put in: the first at firstAdIndex, then one after every
 * noOfDataBetweenAds data rows, at most limitOfAds. Each ad row is the view that wrapAdView makes
 * for a play-services-ads NativeExpressAdView loaded with the preset's unit id and size.
 */
package com.clockbyte.admobadapter.expressads;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.List;

public abstract class AdmobExpressAdapterWrapper extends BaseAdapter {
    private final Context context;
    private final List<ExpressAdPreset> presets;
    private final String[] testDeviceIds;
    private final SparseArray<ViewGroup> adRows = new SparseArray<>();
    private BaseAdapter adapter;
    private int limitOfAds;
    private int noOfDataBetweenAds;
    private int firstAdIndex;

    public AdmobExpressAdapterWrapper(Context context, List<ExpressAdPreset> presets, String[] testDeviceIds) {
        this.context = context;
        this.presets = presets;
        this.testDeviceIds = testDeviceIds;
    }

    protected abstract ViewGroup wrapAdView(NativeExpressAdViewHolder adViewHolder, ViewGroup parent, int adIndex);

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setLimitOfAds(int limitOfAds) {
        this.limitOfAds = limitOfAds;
    }

    public void setNoOfDataBetweenAds(int noOfDataBetweenAds) {
        this.noOfDataBetweenAds = noOfDataBetweenAds;
    }

    public void setFirstAdIndex(int firstAdIndex) {
        this.firstAdIndex = firstAdIndex;
    }

    private int adCount() {
        int data = adapter.getCount();
        int ads = 0;
        while (ads < limitOfAds && firstAdIndex + ads * noOfDataBetweenAds <= data) {
            ads++;
        }
        return ads;
    }

    /** The index of the ad shown at this position, or -1 for a data row. */
    private int adIndexAt(int position) {
        int offset = position - firstAdIndex;
        int step = noOfDataBetweenAds + 1;
        return offset >= 0 && offset % step == 0 && offset / step < adCount() ? offset / step : -1;
    }

    private int dataIndexAt(int position) {
        int offset = position - firstAdIndex;
        return offset < 0 ? position : position - Math.min(offset / (noOfDataBetweenAds + 1) + 1, adCount());
    }

    @Override
    public int getCount() {
        return adapter.getCount() + adCount();
    }

    @Override
    public Object getItem(int position) {
        int ad = adIndexAt(position);
        return ad >= 0 ? adRows.get(ad) : adapter.getItem(dataIndexAt(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return adIndexAt(position) >= 0 ? adapter.getViewTypeCount() : adapter.getItemViewType(dataIndexAt(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int ad = adIndexAt(position);
        if (ad < 0) {
            return adapter.getView(dataIndexAt(position), convertView, parent);
        }
        ViewGroup row = adRows.get(ad);
        if (row == null) {
            ExpressAdPreset preset = presets.get(ad % presets.size());
            NativeExpressAdView adView = new NativeExpressAdView(context);
            adView.setAdSize(preset.adSize);
            adView.setAdUnitId(preset.adUnitId);
            AdRequest.Builder request = new AdRequest.Builder();
            for (String id : testDeviceIds) {
                request.addTestDevice(id);
            }
            adView.loadAd(request.build());
            row = wrapAdView(new NativeExpressAdViewHolder(adView), parent, ad);
            adRows.put(ad, row);
        }
        return row;
    }
}
