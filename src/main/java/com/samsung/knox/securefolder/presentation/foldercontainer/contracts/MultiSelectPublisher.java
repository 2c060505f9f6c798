/*
 * Multi-select event codes are the single bits 8, 16 and 32, distinct from the drag codes.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface MultiSelectPublisher extends BasePublisher {
	int EVENT_MULTI_SELECT_ENTER = 0b1000;
	int EVENT_MULTI_SELECT_EXIT = 0b10_000;
	int EVENT_MULTI_SELECT_UPDATE = 0b100_000;
}
