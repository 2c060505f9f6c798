/*
 * Opens the add-files screen inside the secure folder user when a notification-tap broadcast
 * arrives. It first looks up that user's id. It stops if the lookup failed or the intent or
 * context is missing. Otherwise it starts the activity as that user, marked as opened from the
 * notification.
 */
package com.samsung.knox.securefolder.foldercontainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles.AddFilesActivity;

public class AddFilesReceiver extends BroadcastReceiver {

  private static final String TAG = AddFilesReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {

    // -1 is the "not found" sentinel; it stays -1 when the lookup throws, and the check below then
    // aborts.
    int secureFolderId = -1;
    try {
      secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
    } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException e) {
      Log.e(TAG, "Exception : " + e.getMessage());
    }
    if (intent == null || context == null || secureFolderId == -1) {
      Log.d(TAG, "onReceive | intent or context is null");
      return;
    }

    String action = intent.getAction();
    Log.d(TAG, "onReceive " + action);


    if ("com.samsung.knox.securefolder.receiver.INTENT_NOTIFICATION_TAP".equals(action)) {
      Intent i = new Intent(context, AddFilesActivity.class);
      // SINGLE_TOP reuses the screen if it is already on top of the task instead of stacking a
      // second copy.
      i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      i.putExtra("fromNoti", true);
      try {
        // Launching as secureFolderId puts the activity in that user's space rather than the
        // caller's. Launch failures are only logged.
        AmWrapper.startActivityAsUser(context, i, null, secureFolderId);
      } catch (IllegalArgumentException | SecurityException e) {
        Log.e(TAG, "Exception : " + e.getMessage());
      }
    }
  }
}
