/*
 * Marker type narrowing the AndroidX LifecycleObserver to folder observers; adds no methods.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import androidx.lifecycle.LifecycleObserver;

public interface FolderLifecycleObserver extends LifecycleObserver {
}
