/*
 * Opens the secure folder after setup, unless checks send the user to a locked screen instead. The
 * public startFolderView builds a PersonaInfoAdapter for the given user id. A compromised device
 * launches ContainerKLMSLockedActivity with type 1, and an invalid user status launches it with
 * type 2. Only when both checks pass does the private overload start FolderContainer as the secure
 * folder user and then clear the switcher component.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;
import com.samsung.knox.securefolder.presentation.switcher.SwitchKnoxUtil;

import javax.inject.Inject;

public class StartFolderModel {

    private IPersonaManager mPersonaManager;

    @Inject
    public StartFolderModel(IPersonaManager personaManger) {
        this.mPersonaManager = personaManger;
    }

    public void startFolderView(Context context, int id) {
        try {
            PersonaInfoAdapter mPersonaInfo =
                    new PersonaInfoAdapter(context, id);
            // Type 1 marks the compromised-device case, and the locked screen gets the user id
            // under the key userid.
            if (mPersonaInfo.isDeviceCompromised()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.samsung.knox.securefolder",
                        "com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity"));
                intent.putExtra("userid", id);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                return;
            } else {
                // A negative status counts as invalid and opens the locked screen with type 2;
                // zero or a positive value falls through to opening the folder.
                if (SwitchKnoxUtil.isUserStatusValid(context.getApplicationContext(), id) < 0) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.samsung.knox.securefolder",
                            "com.samsung.knox.securefolder.presentation.switcher.view.ContainerKLMSLockedActivity"));
                    intent.putExtra("userid", id);
                    intent.putExtra("type", 2);
                    context.startActivity(intent);
                    return;
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException | PersonaAdapter.PersonaVersionException
                | NoSuchFieldException e) {
            // Any reflection or persona version failure during the checks ends the call with
            // nothing launched.
            e.printStackTrace();
            return;
        }
        startFolderView(context);
    }

    /**
     * Requires an Activity context because of the casts below. The target user comes from a new
     * PersonaManager, not from the id checked above.
     */
    private void startFolderView(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer");
        intent.putExtra("userId",
                new PersonaManager(((Activity) context).getApplication()).getSecureFolderId());
        // NEW_TASK with CLEAR_TASK starts FolderContainer in a fresh task with nothing left
        // beneath it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AmWrapper.startActivityAsUser(context, intent, null,
                new PersonaManager(((Activity) context).getApplication()).getSecureFolderId());
        SFApplication.clearSwitcherComponent();
    }
}
