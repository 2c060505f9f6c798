/*
 * Routes integer-typed events from registered publishers to registered subscribers within one
 * folder scope. Registration combines the type with each mask in SubscriptionType.types and files
 * the object under every resulting key. publishEvent accepts an event only from a publisher stored
 * under that exact type value. It then calls notifySubscription on each subscriber stored under
 * the same value. destroy() empties both maps.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.util.Log;

import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderScope;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BasePublisher;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseSubscriber;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleObserver;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.SubscriptionType;

import java.util.HashMap;
import java.util.HashSet;

import javax.inject.Inject;

@FolderScope
public class SubscriptionManager {

    private static final String TAG = "[Folder]." + SubscriptionManager.class.getSimpleName();

    private HashMap<Integer, HashSet<BaseSubscriber>> subscribers;

    private HashMap<Integer, HashSet<BasePublisher>> publishers;

    private HashSet<FolderLifecycleObserver> lifecycleObservers;

    @Inject
    public SubscriptionManager() {
        subscribers = new HashMap<>();
        publishers = new HashMap<>();
        lifecycleObservers = new HashSet<>();
    }

    public void registerForFolderLifeCycle(FolderLifecycleObserver folderLifecycleObserver) {

    }

    /**
     * For each mask the key is type & mask, and a mask absent from type gives key 0. For example,
     * type 3 with masks {1, 2, 4} files the subscriber under keys 1, 2 and 0.
     */
    public void registerSubscriber(@SubscriptionType int type, BaseSubscriber subscriber) {
        for (int key : SubscriptionType.types) {
            int k = type & key;
            HashSet<BaseSubscriber> destinations = subscribers.getOrDefault(k, new HashSet<>());
            destinations.add(subscriber);
            subscribers.put(k, destinations);
        }
    }

    /**
     * Mirrors registration key by key and drops sets that become empty, so lookups see null rather
     * than an empty set.
     */
    public void removeSubscriber(@SubscriptionType int type, BaseSubscriber subscriber) {
        for (int key : SubscriptionType.types) {
            int k = type & key;
            HashSet<BaseSubscriber> destinations = subscribers.get(k);
            if (destinations != null) {
                destinations.remove(subscriber);
                if (destinations.isEmpty()) {
                    subscribers.remove(k);
                }
            }
        }
    }

    public void registerPublisher(@SubscriptionType int type, BasePublisher publisher) {
        for (int key : SubscriptionType.types) {
            int k = type & key;
            HashSet<BasePublisher> sources = publishers.getOrDefault(k, new HashSet<>());
            sources.add(publisher);
            publishers.put(k, sources);
        }
    }

    public void removePublisher(@SubscriptionType int type, BasePublisher publisher) {
        for (int key : SubscriptionType.types) {
            int k = type & key;
            HashSet<BasePublisher> sources = publishers.get(k);
            if (sources != null) {
                sources.remove(publisher);
                if (sources.isEmpty()) {
                    publishers.remove(k);
                }
            }
        }
    }

    /**
     * Publishes with a null payload.
     */
    public void publishEvent(@SubscriptionType int type, BasePublisher source) {
        publishEvent(type, null, source);
    }

    /**
     * An event from a source not filed under this exact type is logged and dropped. Subscribers
     * are notified in HashSet iteration order, which has no fixed sequence.
     */
    public void publishEvent(@SubscriptionType int type, Object obj, BasePublisher source) {
        if (publishers.get(type) == null || !publishers.get(type).contains(source)) {
            Log.e(TAG, "publishEvent: publisher " + source + " is not registered");
            return;
        }
        HashSet<BaseSubscriber> destinations = subscribers.get(type);
        if (destinations != null) {
            for (BaseSubscriber subscriber : destinations) {
                subscriber.notifySubscription(type, obj);
            }
        }
    }

    public void destroy() {
        subscribers.clear();
        publishers.clear();
    }
}
