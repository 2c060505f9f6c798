/*
 * Drag start and end event codes, each a distinct single bit: 2 and 4.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface DragPublisher extends BasePublisher {
    int EVENT_DRAG_START = 0b10;
    int EVENT_DRAG_END = 0b100;
}
