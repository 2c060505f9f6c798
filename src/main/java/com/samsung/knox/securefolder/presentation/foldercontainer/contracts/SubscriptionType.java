/*
 * Annotation marking int parameters that carry an event code; its constants are reused from the
 * drag and multi-select subscriber interfaces.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept at runtime, so reflection can read it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SubscriptionType {
	/**
	 * Holds all five codes in order: 2, 4, 8, 16, 32.
	 */
	int[] types = {SubscriptionType.DRAG_START, SubscriptionType.DRAG_END,
			SubscriptionType.MULTI_SELECT_ENTER, SubscriptionType.MULTI_SELECT_EXIT,
			SubscriptionType.MULTI_SELECT_UPDATE};

	int DRAG_START = DragSubscriber.EVENT_DRAG_START;
	int DRAG_END = DragSubscriber.EVENT_DRAG_END;

	int MULTI_SELECT_ENTER = MultiSelectSubscriber.EVENT_MULTI_SELECT_ENTER;
	int MULTI_SELECT_EXIT = MultiSelectSubscriber.EVENT_MULTI_SELECT_EXIT;
	int MULTI_SELECT_UPDATE = MultiSelectSubscriber.EVENT_MULTI_SELECT_UPDATE;
}
