/*
 * Holds optional image-asset request settings; only the type and the minimum dimensions are set in
 * this class, through its two setters.
 */
package com.samsung.android.mas.internal.request;

class ImageRequest {

    private Integer type;
    private String[] mimes;
    private Integer w;
    private Integer h;
    private Integer wmin;
    private Integer hmin;

    void setMinDimensions(Integer wmin, Integer hmin) {
        this.wmin = wmin;
        this.hmin = hmin;
    }

    void setType(int type) {
        this.type = type;
    }
}
