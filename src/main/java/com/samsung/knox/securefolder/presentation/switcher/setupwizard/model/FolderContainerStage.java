/*
 * Setup wizard stage that opens the folder container screen inside the container user. It looks up
 * the container id through PersonaManager, then starts the activity as that user in a fresh task.
 * The id is also passed as the userId extra.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;

public class FolderContainerStage extends Stage {

  public static final String TAG = "FolderContainerStage";

  @Override
  public void execute(final Activity activity) {
    Log.d(TAG, "execute: nextStage:: 6");
    startFolderContainer(activity);
  }

  private void startFolderContainer(final Activity activity) {
    PersonaManager mPersona = new PersonaManager(activity.getApplication());
    int sfUid = mPersona.getSecureFolderId();
    Intent launchContainer = new Intent(Intent.ACTION_MAIN);
    launchContainer.setClassName(
        "com.samsung.knox.securefolder",
        "com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer");
    launchContainer.putExtra("userId", sfUid);
    launchContainer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // NEW_TASK together with CLEAR_TASK drops any existing activities in the target task, so the
    // container screen becomes its root.
    launchContainer.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    AmWrapper.startActivityAsUser(activity, launchContainer, null, sfUid);
  }
}
