/*
 * Setup wizard stage that opens the lock type screen for result with request code 4, unless a
 * container already exists with a lock quality set. Its logger, persona manager and lock pattern
 * helper arrive by constructor injection.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class LockTypeSettingsActivityStage extends Stage {
  public static final String TAG = "LockTypeSettingsActivityStage";

  ILogger mLogger;
  IPersonaManager mPersonaManager;
  SemLockPatternUtils mLockPatternUtils;

  @Inject
  public LockTypeSettingsActivityStage(
      ILogger logger, IPersonaManager personaManager, SemLockPatternUtils semLockPatternUtils) {
    mLogger = logger;
    mPersonaManager = personaManager;
    mLockPatternUtils = semLockPatternUtils;
  }

  @Override
  public void execute(final Activity activity) {
    // Returning here keeps a container that already has a lock from being sent through lock
    // selection again.
    if (isSecureFolderSetupComplete()) {
      mLogger.d(TAG, "Erroneous case, return");
      return;
    }

    Log.d(TAG, "execute: nextStage:: 4");
    Intent launchContainer = new Intent();
    launchContainer.setComponent(
        new ComponentName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeSettingActivity"));
    activity.startActivityForResult(launchContainer, 4);
  }

  /**
   * Setup counts as complete only when the container exists and its stored password quality is
   * nonzero. No container, a quality of 0, or an exception while reading the quality all return
   * false, which lets execute launch the lock type screen.
   */
  private boolean isSecureFolderSetupComplete() {
    boolean isSecureFolderExists = mPersonaManager.isSecureFolderExists();
    boolean isUnlockTypeNotSet = false;
    if (isSecureFolderExists) {
      try {
        // A stored quality of 0 means no lock type has been set yet
        isUnlockTypeNotSet =
            mLockPatternUtils.getKeyguardStoredPasswordQuality(mPersonaManager.getSecureFolderId())
                == 0;
      } catch (Exception e) {
        mLogger.d(
            TAG, "Exception in checking isLocktypeSetting required: " + e.getMessage());
        return false;
      }
    }
    return isSecureFolderExists && !isUnlockTypeNotSet;
  }
}
