/*
 * Groups one ResponseInfo with a lazily created list of AssetInfo entries; SdkReport turns a whole
 * Info into a JSON string.
 */
package com.samsung.android.mas.internal.event.sdkreport;

import java.util.ArrayList;

public class Info {

    private ResponseInfo responseinfo;

    private ArrayList<AssetInfo> assetinfos;

    public void setResponseInfo(final ResponseInfo responseinfo) {
        this.responseinfo = responseinfo;
    }

    public synchronized void addAssetInfo(final AssetInfo assetinfo) {

        // The list stays null until the first asset is added, so an Info without assets carries a
        // null list.
        if (assetinfos == null) {
            assetinfos = new ArrayList<AssetInfo>();
        }
        assetinfos.add(assetinfo);
    }
}
