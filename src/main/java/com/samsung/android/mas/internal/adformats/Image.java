/*
 * Holds one image asset: its URL, bid id, decoded Bitmap and dimensions. recycle releases the
 * bitmap.
 */
package com.samsung.android.mas.internal.adformats;

import android.graphics.Bitmap;

public class Image {
    private String url;
    private String bidid;
    private Bitmap bitmap;
    private int height, width;

    public Image() {
        //Create Image Class Object
    }

    /**
     * Takes height first, the reverse of Video.setDimensions. The stored sizes have no getters
     * here.
     */
    public void setDimensions(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        url = imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBidId() {
        return bidid;
    }

    public void setBidId(String bidid) {
        this.bidid = bidid;
    }

    public void recycle() {
        // Does nothing when no bitmap has been set.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
