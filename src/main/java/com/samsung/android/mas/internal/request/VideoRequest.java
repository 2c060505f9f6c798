package com.samsung.android.mas.internal.request;

public class VideoRequest {
    private String[] mimes;                                         // mimes - Video file MIME types supported (e.g. video/mp4).
    private Integer minduration;                                    // Minimum video ad duration in seconds
    private Integer maxduration;                                    // Maximum video ad duration in seconds
    private int[] protocols;                                        // Supported video protocols

    void setMinduration(Integer minduration) {
        this.minduration = minduration;
    }

    void setMaxduration(Integer maxduration) {
        this.maxduration = maxduration;
    }

    public void setProtocols(int[] protocols) {
        this.protocols = protocols;
    }

    public void setMimes(String[] mimes) {
        this.mimes = mimes;
    }

}
