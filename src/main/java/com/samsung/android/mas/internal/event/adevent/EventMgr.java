/*
 * Sends the events of one ad, identified by its bid id and AdIdentifiers, to the server through
 * ServerRequester. Trackers that come from several sources are merged into one AdTrackers with
 * addAdTrackers. The first sendAdEvent builds a single AdEvent with the ad's identity, country,
 * app and tracker lists. Each later call reuses it and refreshes only the timestamp, event type,
 * event tracker URLs and feedback. Feedback from setFeedback is one-shot: it is attached to the
 * next event sent and then reset to "None".
 */
package com.samsung.android.mas.internal.event.adevent;

import android.content.Context;

import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.adformats.AdIdentifiers;
import com.samsung.android.mas.internal.response.EventTracker;
import com.samsung.android.mas.internal.utils.JSONConverter;
import com.samsung.android.mas.internal.utils.NetworkManager;
import com.samsung.android.mas.ssp.ServerRequester;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * MAS event manager class responsible for sending ad events
 */

public class EventMgr {

    String bidId;
    AdIdentifiers adIdentifiers;
    AdTrackers adTrackers;
    AdEvent adEvent;

    /**
     * One-shot value for the next event; "None" means no feedback.
     */
    String feedback = "None";

    public EventMgr(String bidId, AdIdentifiers adIdentifiers) {
        this.bidId = bidId;
        this.adIdentifiers = adIdentifiers;
    }

    public AdTrackers getAdTrackers() {
        return adTrackers;
    }

    public String getBidId() {
        return bidId;
    }

    public AdIdentifiers getAdIdentifiers() {
        return adIdentifiers;
    }

    /**
     * The package name is wrapped in a Feedback object and stored as its JSON string, with the
     * survey field fixed to "None".
     */
    public void setFeedback(String packageName) {
        this.feedback = createFeedback(packageName);
    }

    /**
     * Returns the feedback in the JSON format.
     *
     * @param packageName : The package name of the blocked ad.
     * @return the feedback as a JSON string
     */
    private String createFeedback(String packageName){
        Feedback feedback = new Feedback(packageName);
        JSONConverter jsonConverter = new JSONConverter();

        return jsonConverter.toJsonObject(feedback);
    }

    public void addAdTrackers(AdTrackers trackers) {
        if (trackers != null) {
            // The first non-null trackers object is kept as it is, so later merges change that
            // same instance in place.
            if (this.adTrackers == null) {
                this.adTrackers = trackers;
            } else {
                // Later merges concatenate each array with the existing entries first and keep
                // duplicates; a null array counts as empty. Example: imp trackers [a] merged with
                // [b, a] give [a, b, a], and two null click arrays become an empty array.
                ArrayList<EventTracker> eventTrackerList = new ArrayList<EventTracker>();
                ArrayList<String> impTrackerList = new ArrayList<String>();
                ArrayList<String> clickTrackerList = new ArrayList<String>();
                ArrayList<String> burlsList = new ArrayList<String>();

                if (this.adTrackers.getEventTrackers() != null) {
                    eventTrackerList.addAll(Arrays.asList(this.adTrackers.getEventTrackers()));
                }
                if (this.adTrackers.getImpTrackers() != null) {
                    impTrackerList.addAll(Arrays.asList(this.adTrackers.getImpTrackers()));
                }
                if (this.adTrackers.getClickTrackers() != null) {
                    clickTrackerList.addAll(Arrays.asList(this.adTrackers.getClickTrackers()));
                }
                if (this.adTrackers.getBurls() != null) {
                    burlsList.addAll(Arrays.asList(this.adTrackers.getBurls()));
                }
                if (trackers.getEventTrackers() != null) {
                    eventTrackerList.addAll(Arrays.asList(trackers.getEventTrackers()));
                }
                if (trackers.getImpTrackers() != null) {
                    impTrackerList.addAll(Arrays.asList(trackers.getImpTrackers()));
                }
                if (trackers.getClickTrackers() != null) {
                    clickTrackerList.addAll(Arrays.asList(trackers.getClickTrackers()));
                }
                if (trackers.getBurls() != null) {
                    burlsList.addAll(Arrays.asList(trackers.getBurls()));
                }
                this.adTrackers.setEventTrackers(
                        eventTrackerList.toArray(new EventTracker[eventTrackerList.size()]));
                this.adTrackers.setImpTrackers(
                        impTrackerList.toArray(new String[impTrackerList.size()]));
                this.adTrackers.setClickTrackers(
                        clickTrackerList.toArray(new String[clickTrackerList.size()]));
                this.adTrackers.setBurls(
                        burlsList.toArray(new String[burlsList.size()]));
            }
        }
    }

    public void sendAdEvent(Context context, int eventType, ArrayList<String> bidIds) {
        // The event is built once and then reused. The imp, click and burl arrays are taken only
        // here, so trackers merged after the first send reach only the event tracker URLs.
        if (adEvent == null) {
            adEvent = new AdEvent();
            adEvent.setBidid(bidId);
            adEvent.setPlacementid(adIdentifiers.getPlacementId());
            adEvent.setRequestid(adIdentifiers.getRequestid());
            adEvent.setIfa(adIdentifiers.getIfa());

            NetworkManager networkManager = new NetworkManager(context);
            adEvent.setCountry(networkManager.getCountryFromMccMnc());
            adEvent.setApp(AdServiceInternal.getInstance().getPackageName(context));
            if (adTrackers != null) {
                adEvent.setImptrackers(adTrackers.getImpTrackers());
                adEvent.setClicktrackers(adTrackers.getClickTrackers());
                adEvent.setBurls(adTrackers.getBurls());
            }
        }
        adEvent.setTimestamp(context);
        adEvent.setEventtype(eventType);
        if (adTrackers != null) {
            // Filtered by the current event type on every send, so the reused event carries only
            // this type's tracker URLs.
            adEvent.setEventtrackers(adTrackers.getEventTrackerUrls(eventType));
        }

        // Set Feedback
        adEvent.setFeedback(feedback);
        // Reset after attaching, so the blocked feedback goes out with exactly one event.
        feedback = "None";

        // bidIds is passed alongside the event and is not stored on it.
        ServerRequester.getInstance().sendAdEvent(context, adEvent, bidIds);
    }
}
