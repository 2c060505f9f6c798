/*
 * Carries only the elapsed time recorded for a response.
 */
package com.samsung.android.mas.internal.event.sdkreport;

public class ResponseInfo {

    private long elapsedtime;

    public void setElapsedTime(final long elapsedTime) {
        this.elapsedtime = elapsedTime;
    }
}
