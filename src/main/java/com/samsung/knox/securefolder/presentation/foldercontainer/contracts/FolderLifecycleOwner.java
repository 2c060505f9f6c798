/*
 * A LifecycleOwner that also lets folder observers be attached and later removed through its own
 * pair of methods.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.contracts;

import androidx.lifecycle.LifecycleOwner;

public interface FolderLifecycleOwner extends LifecycleOwner {
  void observeFolderLifecycle (FolderLifecycleObserver lifecycleObserver);
  void removeFolderLifecycleObserver (FolderLifecycleObserver lifecycleObserver);
}
