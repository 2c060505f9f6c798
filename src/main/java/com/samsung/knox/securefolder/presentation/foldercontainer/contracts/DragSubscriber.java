/*
 * Re-exports the publisher's drag codes so subscribers match the same values.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface DragSubscriber extends BaseSubscriber {
    int EVENT_DRAG_START = DragPublisher.EVENT_DRAG_START;
    int EVENT_DRAG_END = DragPublisher.EVENT_DRAG_END;
}
