/*
 * Shows one non-cancelable alert telling the user the container must restart, with the container's
 * name filled into both the title and the message; OK closes the dialog and the activity.
 */
package com.samsung.knox.securefolder.containeragent.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;

public class StoragePolicyUpdateDialog extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SemPersonaManager mPersona = (SemPersonaManager) getSystemService("persona");
        // Default name, kept when the persona manager is missing or the reflection lookup throws.
        String ECName = "Knox";

        if (mPersona != null) {
            final int containerId = android.os.UserHandle.myUserId();

            try {
                ECName = SemPersonaManagerReflection.getContainerName(mPersona, containerId,
                        getApplicationContext());
            } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        // The same name is passed as all three message arguments and as the title's one argument,
        // so with the default each of them reads "Knox".
        String message = String.format(getString(R.string.container_restart_alert_msg), ECName, ECName, ECName);
        String title = String.format(getString(R.string.container_restart_title), ECName);
        int dialogTheme = android.R.style.Theme_DeviceDefault_Light;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogTheme));
        alertDialogBuilder.setTitle(title);
        // Not cancelable, so back and outside touches are ignored and only OK leaves the screen.
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(android.R.string.ok),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                    finish();
                    }
                  });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
        }
}
