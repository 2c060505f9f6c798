/*
 * Marker interface with no methods; the publishers shown here only add event constants.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

public interface BasePublisher {
}
