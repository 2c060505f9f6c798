/*
 * Describes one ad slot: a fixed placement id and count plus an optional keyword; AdRequest turns
 * each into an Impression, and only app icon requests use the keyword.
 */
package com.samsung.android.mas.internal.request;

public class AdPlacement {

    private final String placementId;
    private final int placementCount;
    private String keyWord;

    public AdPlacement(final String placementId, final int placementCount) {
        this.placementId = placementId;
        this.placementCount = placementCount;
    }

    int getPlacementCount() {
        return placementCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(final String mKeyWord) {
        this.keyWord = mKeyWord;
    }

}
