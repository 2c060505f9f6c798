/*
 * Holds an ad's tracker lists (typed event trackers, click and impression trackers, and burls),
 * which EventMgr merges and copies into outgoing events; getEventTrackerUrls picks the URLs for
 * one event type.
 */
package com.samsung.android.mas.internal.event.adevent;

import com.samsung.android.mas.internal.response.EventTracker;

import java.util.ArrayList;

public class AdTrackers {
    private EventTracker[] eventTrackers;
    private String[] clickTrackers;
    private String[] impTrackers;
    private String[] burls;

    public void setEventTrackers(EventTracker[] trackers) {
        eventTrackers = trackers;
    }

    public void setClickTrackers(String[] trackers) {
        clickTrackers = trackers;
    }

    public void setImpTrackers(String[] trackers) {
        impTrackers = trackers;
    }

    public void setBurls(String[] urls) {
        burls = urls;
    }

    public EventTracker[] getEventTrackers() {
        return eventTrackers;
    }

    public String[] getBurls() {
        return burls;
    }

    public String[] getClickTrackers() {
        return clickTrackers;
    }

    public String[] getImpTrackers() {
        return impTrackers;
    }

    /**
     * Retrieve List of All eventTrackers for a given event type.
     *
     * @return the tracker URLs for the event, or null if there are no event trackers
     */
    String[] getEventTrackerUrls(final int event) {
        // Returns null only when no event trackers are set; with trackers but no match it returns
        // an empty array. Example: trackers for events 1, 2, 1 and a request for 1 give the URLs
        // of the two type-1 trackers, in order.
        ArrayList<String> eventTrackerUrls = null;
        if (eventTrackers != null) {
            eventTrackerUrls = new ArrayList<String>();
            for (EventTracker eventTracker : eventTrackers) {
                if (eventTracker.getEvent() == event) {
                    eventTrackerUrls.add(eventTracker.getUrl());
                }
            }
            return eventTrackerUrls.toArray(new String[eventTrackerUrls.size()]);
        }
        return null;
    }
}
