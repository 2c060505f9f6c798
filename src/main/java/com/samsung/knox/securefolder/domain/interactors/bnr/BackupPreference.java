/*
 * Binds BasePersistentPrefUC to BackupPreferencePojo with injected executors and repository. It
 * also makes the synchronous loadPref public, so other use cases can read the preference on their
 * own thread.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.interactors.BasePersistentPrefUC;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class BackupPreference extends BasePersistentPrefUC<BackupPreferencePojo>{

    @Inject
    public BackupPreference(@Named("bg_exec") Executor bgExec,
                            @Named("main_exec") Executor mainExec,
                            Repository<BackupPreferencePojo> repo) {
        super(bgExec, mainExec, repo);
    }

    @Override
    public BackupPreferencePojo loadPref() {
        return super.loadPref();
    }

    /**
     * Callback type fixed to BackupPreferencePojo for callers of the asynchronous loadPref.
     */
    public interface Callback extends BasePersistentPrefUC.Callback<BackupPreferencePojo>{
    }
}
