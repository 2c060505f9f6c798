/*
 * Dagger subcomponent scoped to BNRScope that combines the executor, repository, network and
 * infrastructure modules for backup-and-restore services, activities, fragments and a receiver.
 * Each inject method fills the @Inject members of the object passed in, so objects injected
 * through one component instance share its BNRScope-bound instances. Two getters expose the
 * China-host Retrofit clients directly, chosen by @Named qualifier.
 */
package com.samsung.knox.securefolder.daggerDI.bnr;

import com.samsung.knox.securefolder.daggerDI.ExecutorModule;
import com.samsung.knox.securefolder.daggerDI.bnr.module.InfraModule;
import com.samsung.knox.securefolder.daggerDI.bnr.module.NetworkModule;
import com.samsung.knox.securefolder.daggerDI.bnr.module.RepositoryModule;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.DeleteBackupActivity;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.SmartSwitchBackupActivity_refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.broadcastreceiver.SmartSwitchReceiver_Refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.BackupFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.MainFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.RestoreFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.SmartSwitchBackupFragment_refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.service.BackupService;
import com.samsung.knox.securefolder.presentation.bnr.view.service.RestoreService;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored;

import dagger.Subcomponent;

import javax.inject.Named;

import retrofit2.Retrofit;

/**
 * Scoped bindings from these modules live as long as the component instance holding them, so
 * callers must reuse one instance to share them.
 */
@BNRScope
@Subcomponent(modules = {
        ExecutorModule.class,
        RepositoryModule.class,
        NetworkModule.class,
        InfraModule.class
})
public interface BNRComponent {




    // Android, not Dagger, creates these services, activities, fragments and the receiver, so each
    // must call its inject method before reading its injected fields.
    void inject(BackupService backupService);


    void inject(RestoreService restoreService);

    void inject(SmartSwitchBNRService_Refactored smartSwitchBnrMRService);

    void inject(DeleteBackupActivity deleteBackupActivity);

    void inject(SmartSwitchBackupActivity_refactored smartSwitchBackupActivityMR);

    void inject(MainFragment mainFragment);

    void inject(BackupFragment backupFragment);

    void inject(RestoreFragment restoreFragment);

    void inject(SmartSwitchBackupFragment_refactored smartSwitchBackupFragmentMR);

    void inject(SmartSwitchReceiver_Refactored smartSwitchReceiverMR);

    ////////////////////China Related///////////////////////////////

    @Named("bnr_api_china")
    Retrofit getBNRAPIForChina();

    // The qualifier string must equal the one on NetworkModule's provider; a mismatch leaves
    // Dagger without a binding for this getter.
    @Named("common_api_china")
    Retrofit getCommonAPIForChina();

}
