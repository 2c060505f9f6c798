/*
 * Gives subscribers one event callback, whose default body ignores both the event and its data.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface BaseSubscriber {
  default void notifySubscription(@SubscriptionType int eventType, Object data) {
  }
}
