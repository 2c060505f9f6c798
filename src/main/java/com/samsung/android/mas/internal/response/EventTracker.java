package com.samsung.android.mas.internal.response;

public class EventTracker {
    private int event;                                              // Type of event to track.
    private int method;                                             // Type of tracking method.
    private String url;                                             // URL

    public String getUrl() {
        return url;
    }

    public int getEvent() {
        return event;
    }

    public int getMethod() {
        return method;
    }
}
