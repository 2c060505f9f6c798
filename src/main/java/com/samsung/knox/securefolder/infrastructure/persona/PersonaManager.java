/*
 * Answers secure folder questions by delegating to framework wrappers: whether an initialized
 * secure folder exists, whether a user id belongs to it, and what its id is. The injected
 * application context serves the id lookup, while the existence check uses the app-wide context.
 */
package com.samsung.knox.securefolder.infrastructure.persona;

import android.app.Application;
import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;

import javax.inject.Inject;

public class PersonaManager implements IPersonaManager {

    Context mContext;

    @Inject
    public PersonaManager(Application context) {
        this.mContext = context;
    }

    @Override
    public boolean isSecureFolderExists() {
        // The wrapper reports -1 when there is no initialized secure folder, so any other id
        // counts as existing.
        return UserManagerWrapper.getInitializedSecureFolderId(SFApplication.getAppContext()) != -1;
    }

    @Override
    public boolean isSecureFolderId(int userId) {
        return SemPersonaManager.isSecureFolderId(userId);
    }

    @Override
    public int getSecureFolderId() {
        return SemPersonaManagerWrapper.getSecureFolderId(mContext);
    }
}
