/*
 * Re-exports the multi-select event codes from the publisher, so a subscriber matches incoming
 * event types against the same bit values.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface MultiSelectSubscriber extends BaseSubscriber {
	int EVENT_MULTI_SELECT_ENTER = MultiSelectPublisher.EVENT_MULTI_SELECT_ENTER;
	int EVENT_MULTI_SELECT_EXIT = MultiSelectPublisher.EVENT_MULTI_SELECT_EXIT;
	int EVENT_MULTI_SELECT_UPDATE = MultiSelectPublisher.EVENT_MULTI_SELECT_UPDATE;
}
