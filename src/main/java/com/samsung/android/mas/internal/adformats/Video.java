/*
 * Plain holder for one video asset: its URL, bid id, duration text and pixel width and height. It
 * is filled by setters and read by getters, with no checks on the values.
 */
package com.samsung.android.mas.internal.adformats;

public class Video {

    private String url;
    private String bidid;
    private String duration;
    private int width, height;

    public Video() {

    }

    /**
     * Takes width first, then height, the reverse of Image.setDimensions.
     */
    public void setDimensions(int w, int h) {
        width = w;
        height = h;
    }

    public String getVideoUrl() {
        return url;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    public void setVideoWidth(int width) {
        this.width = width;
    }

    public void setVideoHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The duration is stored as the given string, without parsing.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public String getBidId() {
        return bidid;
    }

    public void setBidId(String bidid) {
        this.bidid = bidid;
    }

}
