/*
 * Maps the repository interfaces used by backup-and-restore use cases and data collectors onto
 * eight concrete repositories with @Binds, so injecting an interface yields its bound class.
 * Several interfaces share a class: LocalRepository backs six, RestoreRepository five and
 * BackupRepository three, while PackageRepository, NotesRepository and CalendarRepository back two
 * each. Every binding carries BNRScope, so each is created once per component instance.
 */
package com.samsung.knox.securefolder.daggerDI.bnr.module;

import com.samsung.knox.securefolder.daggerDI.bnr.BNRScope;
import com.samsung.knox.securefolder.data.repository.bnr.BackupRepository;
import com.samsung.knox.securefolder.data.repository.bnr.CalendarRepository;
import com.samsung.knox.securefolder.data.repository.bnr.LocalRepository;
import com.samsung.knox.securefolder.data.repository.bnr.NotesRepository;
import com.samsung.knox.securefolder.data.repository.bnr.PackageRepository;
import com.samsung.knox.securefolder.data.repository.bnr.RestoreRepository;
import com.samsung.knox.securefolder.data.repository.bnr.SSLocalRepository;
import com.samsung.knox.securefolder.data.repository.bnr.SSRemoteRepository;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AppCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AudioCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ImageCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.SettingsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.VideoCollector;
import com.samsung.knox.securefolder.domain.interactors.BasePersistentPrefUC;
import com.samsung.knox.securefolder.domain.interactors.bnr.DeleteBackupDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import dagger.Binds;

@dagger.Module
public abstract class RepositoryModule {

    /**
     * RestoreRepository serves this preference binding, typed by BackupPreferencePojo, and also
     * the restore items, device deletion, backed-up device list and per-device item list bindings
     * below.
     */
    @BNRScope
    @Binds
    public abstract BasePersistentPrefUC.Repository<BackupPreferencePojo> bindAutoBackupRepo(RestoreRepository autoBackupRepository);

    /**
     * PackageRepository feeds both app collection and app restore, so a change to it affects both
     * directions.
     */
    @BNRScope
    @Binds
    public abstract AppCollector.Repo provideAppCollectorRepo(PackageRepository packageRepository);

    @BNRScope
    @Binds
    public abstract SamsungCloudRestore.AppRestoreRepository provideAppRepo(PackageRepository packageRepository);

    /**
     * LocalRepository answers the image, video, audio, docs and contacts collectors here and the
     * settings collector further down.
     */
    @BNRScope
    @Binds
    public abstract ImageCollector.Repo provideImageRepo(LocalRepository localRepository);

    @BNRScope
    @Binds
    public abstract VideoCollector.Repo provideVideoRepo(LocalRepository localRepository);

    @BNRScope
    @Binds
    public abstract AudioCollector.Repo provideAudioRepo(LocalRepository localRepository);

    @BNRScope
    @Binds
    public abstract DocsCollector.Repo provideDocRepo(LocalRepository localRepository);

    @BNRScope
    @Binds
    public abstract ContactsCollector.Repo provideContactRepo(LocalRepository localRepository);

    /**
     * BackupRepository covers backup items here and the GetCloudStorage and GetODLinkedStatus
     * bindings further down.
     */
    @BNRScope
    @Binds
    public abstract SamsungCloudBackup.ItemsRepository bindBackupItemRepo(BackupRepository backupRepository);

    @BNRScope
    @Binds
    public abstract SamsungCloudRestore.ItemsRepository bindRestoreItemRepo(RestoreRepository restoreRepository);

    /**
     * The remote interface gets SSRemoteRepository and the local one gets SSLocalRepository; the
     * two Smart Switch interfaces do not share an implementation.
     */
    @BNRScope
    @Binds
    public abstract SmartSwitchBackup.RemoteRepository bindSSRemoteRepo(SSRemoteRepository ssRemoteRepository);

    @BNRScope
    @Binds
    public abstract SmartSwitchBackup.LocalRepository bindSSLocalRepo(SSLocalRepository localRepository);

    /**
     * NotesRepository backs both note restore and note collection, so one class serves both
     * directions.
     */
    @BNRScope
    @Binds
    public abstract SamsungCloudRestore.NotesRepository bindUCNotesRepo(NotesRepository notesRepository);

    @BNRScope
    @Binds
    public abstract NoteCollector.Repo bindCollectorNotesRepo(NotesRepository notesRepository);

    /**
     * CalendarRepository likewise serves both collection and restore of calendar data.
     */
    @BNRScope
    @Binds
    public abstract CalendarCollector.Repo bindCalRepo(CalendarRepository calendarRepository);

    @BNRScope
    @Binds
    public abstract SamsungCloudRestore.CalendarRepository bindCalRestoreRepo(CalendarRepository calendarRepository);

    @BNRScope
    @Binds
    public abstract DeleteBackupDevice.Repository bindDeleteRepo(RestoreRepository restoreRepository);

    /**
     * Settings collection also reads through LocalRepository, the sixth interface it backs.
     */
    @BNRScope
    @Binds
    public abstract SettingsCollector.Repository bindSettingsRepo(LocalRepository localRepository);

    @BNRScope
    @Binds
    public abstract GetBackedupDevices.BackedUpDevicesRepo bindDeviceRepo(RestoreRepository restoreRepository);

    @BNRScope
    @Binds
    public abstract GetCloudStorage.Repository provideRepository(BackupRepository backupRepository);

    @BNRScope
    @Binds
    public abstract GetODLinkedStatus.Repository provideODRepository(BackupRepository backupRepository);

    @BNRScope
    @Binds
    public abstract GetItemsListInDevice.Repo bindItemListRepo(RestoreRepository restoreRepository);
}
