/*
 * Builds the application's object graph by hand-wiring Dagger providers: the outer component
 * creates its app-wide providers once in initialize, and inner classes for backup and restore, the
 * switcher and setup wizard, folder activities, boot receivers and the permission page reach those
 * providers through the enclosing instance. A provider wrapped in DoubleCheck.provider creates its
 * object on the first get and returns that same object afterwards, for as long as the component
 * owning the field lives. Unwrapped factories and the private get methods build a new object on
 * every call. Callers start from builder() or create() and then ask the root for subcomponents;
 * each subcomponent getter returns a new instance with its own caches, so an object cached in one
 * backup or folder-activity component is not shared with another, while everything cached on the
 * outer class is.
 */
package com.samsung.knox.securefolder.daggerDI;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.widget.SemLockPatternUtils;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.SFApplication_MembersInjector;
import com.samsung.knox.securefolder.common.tips.InstallationReminderTipBoot;
import com.samsung.knox.securefolder.common.tips.InstallationReminderTipBoot_MembersInjector;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileCreator;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileCreator_Factory;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.util.display.FolderDisplayInfoManager;
import com.samsung.knox.securefolder.common.util.display.FolderDisplayInfoManager_Factory;
import com.samsung.knox.securefolder.daggerDI.bnr.BNRComponent;
import com.samsung.knox.securefolder.daggerDI.bnr.module.NetworkModule_ProvideBNRForChinaFactory;
import com.samsung.knox.securefolder.daggerDI.bnr.module.NetworkModule_ProvideBackupRetrofitFactory;
import com.samsung.knox.securefolder.daggerDI.bnr.module.NetworkModule_ProvideCommonForChinaFactory;
import com.samsung.knox.securefolder.daggerDI.bnr.module.NetworkModule_ProvideCommonRetrofitFactory;
import com.samsung.knox.securefolder.daggerDI.common.PermissionPageComponent;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule_ProvideContextFactory;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule_ProvideDeviceProfileImplFactory;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule_ProvideFolderLifecycleOwnerFactory;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderActivityComponent;
import com.samsung.knox.securefolder.daggerDI.setupwizard.ChooseLockTypeComponent;
import com.samsung.knox.securefolder.daggerDI.setupwizard.RootActivityComponent;
import com.samsung.knox.securefolder.daggerDI.setupwizard.SWSubComponent;
import com.samsung.knox.securefolder.daggerDI.setupwizard.SetupWizardComponent;
import com.samsung.knox.securefolder.daggerDI.setupwizard.module.CreationParamModule;
import com.samsung.knox.securefolder.daggerDI.setupwizard.module.CreationParamModule_ProvideCreationParamFactory;
import com.samsung.knox.securefolder.daggerDI.setupwizard.module.RootActivityPresenterModule;
import com.samsung.knox.securefolder.daggerDI.setupwizard.module.RootActivityPresenterModule_ProvideRootActivityPresenterFactory;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory;
import com.samsung.knox.securefolder.data.framework.AppsRepository;
import com.samsung.knox.securefolder.data.framework.AppsRepository_Factory;
import com.samsung.knox.securefolder.data.framework.SettingsRepository;
import com.samsung.knox.securefolder.data.framework.SettingsRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.BackupRepository;
import com.samsung.knox.securefolder.data.repository.bnr.BackupRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.CalendarRepository;
import com.samsung.knox.securefolder.data.repository.bnr.CalendarRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.LocalRepository;
import com.samsung.knox.securefolder.data.repository.bnr.LocalRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.NotesRepository;
import com.samsung.knox.securefolder.data.repository.bnr.NotesRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.PackageRepository;
import com.samsung.knox.securefolder.data.repository.bnr.PackageRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.RestoreRepository;
import com.samsung.knox.securefolder.data.repository.bnr.RestoreRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.SSLocalRepository;
import com.samsung.knox.securefolder.data.repository.bnr.SSLocalRepository_Factory;
import com.samsung.knox.securefolder.data.repository.bnr.SSRemoteRepository;
import com.samsung.knox.securefolder.data.repository.bnr.SSRemoteRepository_Factory;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ContentSuggestionRepo;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ContentSuggestionRepo_Factory;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutDatabaseHelper;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutDatabaseHelper_Factory;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository_Factory;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AppCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AppCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AudioCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AudioCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ImageCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ImageCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.SettingsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.SettingsCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.VideoCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.VideoCollector_Factory;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationParams;
import com.samsung.knox.securefolder.domain.interactors.BasePersistentPrefUC;
import com.samsung.knox.securefolder.domain.interactors.bnr.AutoBackupUseCase;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference;
import com.samsung.knox.securefolder.domain.interactors.bnr.BackupPreference_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.DeleteBackupDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.FMMBackup;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetLastBackupTimes;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetLastBackupTimes_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.ManageSamsungAccount;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup_Factory;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.interactors.bnr.SmartSwitchBackup;
import com.samsung.knox.securefolder.domain.interactors.common.RuntimePermissionInfo;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.ContentSuggestionBadgeCount;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder_Factory;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.DisableAppUseCase;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.GetInstallableApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.HideAppsUseCase_Factory;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.InstallApps;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase_Factory;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.UnHideAppsUseCase;
import com.samsung.knox.securefolder.domain.interactors.setupwizard.SecureFolderCreationUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;
import com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiverBoot;
import com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiverBoot_MembersInjector;
import com.samsung.knox.securefolder.infrastructure.AndroidPlatform;
import com.samsung.knox.securefolder.infrastructure.AndroidPlatform_Factory;
import com.samsung.knox.securefolder.infrastructure.CloudCommonSDK;
import com.samsung.knox.securefolder.infrastructure.CloudCommonSDK_Factory;
import com.samsung.knox.securefolder.infrastructure.FrameworkWrapper;
import com.samsung.knox.securefolder.infrastructure.FrameworkWrapper_Factory;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.infrastructure.Logger_Factory;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager_Factory;
import com.samsung.knox.securefolder.infrastructure.sa.AuthManager;
import com.samsung.knox.securefolder.infrastructure.sa.AuthManager_Factory;
import com.samsung.knox.securefolder.infrastructure.sharedpref.SharedPrefs;
import com.samsung.knox.securefolder.infrastructure.sharedpref.SharedPrefs_Factory;
import com.samsung.knox.securefolder.policyagent.PolicyEngine;
import com.samsung.knox.securefolder.policyagent.PolicyEngine_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.presenter.AutoBackupPresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupPresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.DeleteBackupActivityPresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.MainFragmentPresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestorePresenter;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestoreServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.DeleteBackupActivity;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.DeleteBackupActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.SmartSwitchBackupActivity_refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.SmartSwitchBackupActivity_refactored_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.broadcastreceiver.SmartSwitchReceiver_Refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.broadcastreceiver.SmartSwitchReceiver_Refactored_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.BackupFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.BackupFragment_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.MainFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.MainFragment_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.RestoreFragment;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.RestoreFragment_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.fragment.SmartSwitchBackupFragment_refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.service.BackupService;
import com.samsung.knox.securefolder.presentation.bnr.view.service.BackupService_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.service.RestoreService;
import com.samsung.knox.securefolder.presentation.bnr.view.service.RestoreService_MembersInjector;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored;
import com.samsung.knox.securefolder.presentation.bnr.view.service.SmartSwitchBNRService_Refactored_MembersInjector;
import com.samsung.knox.securefolder.presentation.common.view.PermissionPage;
import com.samsung.knox.securefolder.presentation.common.view.PermissionPage_MembersInjector;
import com.samsung.knox.securefolder.presentation.common.viewmodel.PermissionPageVMFactory;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationManager_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppIconView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppIconView_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomizeGridView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomizeGridView_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderLayoutInfo_Factory;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.GridFragment;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.GridFragment_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.SubscriptionManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.SubscriptionManager_Factory;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.Toolbar;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.Toolbar_Factory;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AddAppIconView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AddAppIconView_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AddAppsPresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AppChooserActivity;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AppChooserActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.customize.CustomisePresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.customize.CustomizeActivity;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.customize.CustomizeActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialogPresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.HideAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.HideAppConfirmationDialogPresenter;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.HideAppConfirmationDialog_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionViewController;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionViewController_Factory;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionView_MembersInjector;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;
import com.samsung.knox.securefolder.presentation.switcher.welnetix.WelnetixActionHandler;
import com.samsung.knox.securefolder.presentation.switcher.controller.GeneralSwitcherHelper;
import com.samsung.knox.securefolder.presentation.switcher.controller.SettingsSwitcherHelper;
import com.samsung.knox.securefolder.presentation.switcher.controller.ShortcutSwitcherHelper;
import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.LockTypeSettingsActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.OnBoardingPermissionStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ProvisioningModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SamsungAccountTaskModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SmartSwitchDataRestoreStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartFolderContainerStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartFolderModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.StartSecureFolderSettingsStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.WelcomeActivityStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChooseLockPasswordPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter_Factory;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChoosePatternPresenter_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningActivityPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningActivityPresenter_Factory;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningActivityPresenter_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningServicePresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.RootActivityPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.WelcomeActivityPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.service.SecureFolderCreationService;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.service.SecureFolderCreationService_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeDeciderActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeDeciderActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeSettingActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.LockTypeSettingActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ProvisioningActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ProvisioningActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.RootActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.RootActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardChooseLockPassword2;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardChooseLockPassword2_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardSetPatternActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.SetupWizardSetPatternActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.WelcomeActivity;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.WelcomeActivity_MembersInjector;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPasswordFragment;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPatternFragment;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.LockTypePreferenceFragment;
import com.samsung.knox.securefolder.presentation.switcher.view.SwitchAliasActivity2;
import com.samsung.knox.securefolder.presentation.switcher.view.SwitchAliasActivity2_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root component: the provider fields below are filled once by initialize and read, unqualified or
 * through DaggerAppComponent.this, by every inner component class.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Cached Application; it feeds the PersonaManager factory and, in the permission page
     * component, the view-model factory.
     */
    private Provider<Application> provideApplicationForContextProvider;

    /**
     * Unscoped: each get() constructs a new PersonaManager. Code that needs the shared instance
     * must go through bindPersonaManagerProvider instead.
     */
    private Provider<PersonaManager> personaManagerProvider;

    /**
     * Cached persona manager handed to the switcher, setup wizard, backup repositories,
     * FrameworkWrapper and WelnetixActionHandler; the first get() fixes the instance for the life
     * of this component.
     */
    private Provider<IPersonaManager> bindPersonaManagerProvider;

    /**
     * Application-level context, cached. FolderActivityComponentImpl declares a field with the
     * same name bound to its activity module, so inside that class this one must be reached as
     * DaggerAppComponent.this.provideContextProvider.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Cached logger shared by almost every object in the graph; BackupService and RestoreService
     * are the exceptions and receive their own new Logger.
     */
    private Provider<ILogger> bindLoggerProvider;

    /**
     * Unscoped factory; only the cached binding below calls it, so in practice one AndroidPlatform
     * is created.
     */
    private Provider<AndroidPlatform> androidPlatformProvider;

    private Provider<IPlatform> providePlatformProvider;

    /**
     * Cached at the root, not in BNRComponentImpl, so every backup/restore component obtained from
     * this root and the fragments it injects read and change one StateMachine.
     */
    private Provider<StateMachine> stateMachineProvider;

    private Provider<SharedPrefs> sharedPrefsProvider;

    private Provider<ISharedPreference> provideSharedPreferencesProvider;

    /**
     * Unscoped: every ShortcutRepository built through the factory gets its own database helper
     * object.
     */
    private Provider<ShortcutDatabaseHelper> shortcutDatabaseHelperProvider;

    /**
     * Secure folder id computed once on the first get() and then fixed for the component's
     * lifetime, even if the persona state later changes.
     */
    private Provider<Integer> provideSecureFolderIdProvider;

    private Provider<AppsRepository> appsRepositoryProvider;

    /**
     * One AppsRepository cached for the root; shared by ShortcutRepository,
     * PackageManagementUseCase, GetInstallableApps and InstallApps.
     */
    private Provider<AppsEntity.Repository> provideAppRepoProvider;

    private Provider<ShortcutRepository> shortcutRepositoryProvider;

    /**
     * One ShortcutRepository cached for the root, so every PackageManagementUseCase built in the
     * folder and receiver components sees the same shortcut state.
     */
    private Provider<PackageManagementUseCase.Repository> provideShortcutRepoProvider;

    /**
     * Cached at the root, so the DeviceProfileCreator of every FolderActivityComponent works
     * against one FolderDisplayInfoManager.
     */
    private Provider<FolderDisplayInfoManager> folderDisplayInfoManagerProvider;

    /**
     * Private so that only Builder.build creates the root; initialize runs here, so every provider
     * field is non-null before any getter or inject method can be reached.
     */
    private DaggerAppComponent(AppModule appModuleParam) {
        initialize(appModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for builder().build(), which falls back to a default AppModule.
     */
    public static AppComponent create() {
        return new Builder().build();
    }

    /**
     * Each injection gets a new WelnetixActionHandler that holds the cached persona manager.
     */
    private WelnetixActionHandler getWelnetixActionHandler() {
        return new WelnetixActionHandler(bindPersonaManagerProvider.get());
    }

    /**
     * Builds a new helper on each call rather than reading shortcutDatabaseHelperProvider;
     * getShortcutRepository is its only caller.
     */
    private ShortcutDatabaseHelper getShortcutDatabaseHelper() {
        return new ShortcutDatabaseHelper(this.provideContextProvider.get(), this.provideSharedPreferencesProvider.get());
    }

    /**
     * Builds a new ShortcutRepository, with a new database helper, on each call; it is a different
     * object from the one cached in provideShortcutRepoProvider but shares the cached
     * AppsRepository, platform, context and preferences. GetInstallableApps is the caller.
     */
    private ShortcutRepository getShortcutRepository() {
        return new ShortcutRepository(this.provideContextProvider.get(), this.providePlatformProvider.get(), this.provideSharedPreferencesProvider.get(), getShortcutDatabaseHelper(), this.provideAppRepoProvider.get());
    }

    /**
     * Builds a new AppsRepository on each call, distinct from the one cached in
     * provideAppRepoProvider; the cached folder id Integer is unboxed with intValue().
     * DisableAppUseCase receives these instances.
     */
    private AppsRepository getAppsRepository() {
        return new AppsRepository(this.provideContextProvider.get(), this.provideSecureFolderIdProvider.get().intValue(), this.bindLoggerProvider.get(), this.providePlatformProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(AppModule appModuleParam) {
        // Each assignment reads only fields assigned above it, and the factories capture the
        // provider objects themselves. Moving a line above a field it reads would hand the factory
        // a null provider that fails only later, on the first get().
        this.provideApplicationForContextProvider = DoubleCheck.provider(AppModule_ProvideApplicationForContextFactory.create());
        this.personaManagerProvider = PersonaManager_Factory.create(provideApplicationForContextProvider);
        // Wrapping the unscoped personaManagerProvider makes the binding reuse one PersonaManager.
        // The folder-id provider further down reads personaManagerProvider directly, so it is
        // computed from a separate PersonaManager instance.
        this.bindPersonaManagerProvider = DoubleCheck.provider(AppModule_BindPersonaManagerFactory.create(appModuleParam, personaManagerProvider));
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
        // Logger_Factory is passed inline and is reachable only through this cached binding.
        this.bindLoggerProvider = DoubleCheck.provider(AppModule_BindLoggerFactory.create(appModuleParam, Logger_Factory.create()));
        this.androidPlatformProvider = AndroidPlatform_Factory.create(provideContextProvider, bindLoggerProvider);
        this.providePlatformProvider = DoubleCheck.provider(AppModule_ProvidePlatformFactory.create(appModuleParam, androidPlatformProvider));
        this.stateMachineProvider = DoubleCheck.provider(StateMachine_Factory.create());
        this.sharedPrefsProvider = SharedPrefs_Factory.create(provideContextProvider);
        this.provideSharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(appModuleParam, sharedPrefsProvider));
        this.shortcutDatabaseHelperProvider = ShortcutDatabaseHelper_Factory.create(provideContextProvider, provideSharedPreferencesProvider);
        // Cached, so the folder id is worked out on the first get() only; for example, the first
        // AppsRepository creation triggers it and every later repository receives the same number.
        this.provideSecureFolderIdProvider = DoubleCheck.provider(AppModule_ProvideSecureFolderIdFactory.create(appModuleParam, personaManagerProvider));
        this.appsRepositoryProvider = AppsRepository_Factory.create(provideContextProvider, provideSecureFolderIdProvider, bindLoggerProvider, providePlatformProvider);
        this.provideAppRepoProvider = DoubleCheck.provider(AppModule_ProvideAppRepoFactory.create(appModuleParam, appsRepositoryProvider));
        // Depends on the unscoped helper factory, so each construction of a ShortcutRepository
        // through this path makes a new database helper; the DoubleCheck on the next line limits
        // this to one construction.
        this.shortcutRepositoryProvider = ShortcutRepository_Factory.create(provideContextProvider, providePlatformProvider, provideSharedPreferencesProvider, shortcutDatabaseHelperProvider, provideAppRepoProvider);
        this.provideShortcutRepoProvider = DoubleCheck.provider(AppModule_ProvideShortcutRepoFactory.create(appModuleParam, shortcutRepositoryProvider));
        this.folderDisplayInfoManagerProvider = DoubleCheck.provider(FolderDisplayInfoManager_Factory.create(provideContextProvider, bindLoggerProvider));
    }

    @Override
    public SwitcherComponent.Builder getSwitcherComponentBuilder() {
        // Returns a new builder on each call; its build() requires setIntent to have been called
        // first.
        return new SwitcherComponentBuilder();
    }

    @Override
    public void inject(SFApplication sfApplication) {
        // Fills SFApplication's fields; currently its one injected member is a new
        // WelnetixActionHandler built around the cached persona manager.
        injectSFApplication(sfApplication);
    }

    @Override
    public BNRComponent getBNRComponent() {
        // A new BNRComponentImpl per call, so the backup objects it caches, such as Retrofit
        // clients, repositories and SamsungCloudBackup, are per returned component, while the
        // logger, platform and StateMachine stay shared through the root.
        return new BNRComponentImpl();
    }

    @Override
    public FolderActivityComponent getFolderActivityComponent(ActivityBaseModule activityBaseModuleParam) {
        // A null module fails here with a NullPointerException before any component is created.
        Preconditions.checkNotNull(activityBaseModuleParam);
        return new FolderActivityComponentImpl(activityBaseModuleParam);
    }

    @Override
    public ReceiverComponent getReceiverComponent() {
        // New component per call; it keeps no state of its own and builds its use cases from
        // root-level caches.
        return new ReceiverComponentImpl();
    }

    @Override
    public PermissionPageComponent getPermissionPageComponent() {
        return new PermissionPageComponentImpl();
    }

    private SFApplication injectSFApplication(SFApplication instance) {
        // Each SFApplication injection receives its own handler object, though all of them hold
        // the same cached persona manager.
        SFApplication_MembersInjector.injectWelnetixActionHandler(instance, getWelnetixActionHandler());
        return instance;
    }

    /**
     * Collects the optional AppModule before the root component is created.
     */
    public static final class Builder {

        /**
         * Stays null unless appModule() is called; build() then supplies a default.
         */
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModuleParam) {
            // Rejects null with a NullPointerException, so passing null cannot be used to request
            // the default module.
            this.appModule = Preconditions.checkNotNull(appModuleParam);
            return this;
        }

        public AppComponent build() {
            // The module is optional: without a call to appModule() a new AppModule with default
            // construction is used.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerAppComponent(appModule);
        }
    }

    /**
     * Backup and restore graph. As an inner class it reads the root's logger, platform, context,
     * persona manager, state machine and shortcut providers directly; its own fields are cached
     * per instance of this class.
     */
    private final class BNRComponentImpl implements BNRComponent {

        /**
         * Cached Retrofit client shared by BackupRepository, RestoreRepository and
         * PackageRepository of this component.
         */
        private Provider<Retrofit> provideBackupRetrofitProvider;

        /**
         * Cached for this component; the AuthManager factory behind it is viewed as an
         * IAuthManager provider through a raw cast in initialize.
         */
        private Provider<IAuthManager> provideAuthManagerProvider;

        /**
         * Unscoped factory; the only reader is the cached binding above, so one AuthManager is
         * created per component.
         */
        private Provider<AuthManager> authManagerProvider;

        private Provider<CloudCommonSDK> cloudCommonSDKProvider;

        private Provider<ICloudCommonSDK> provideCloudSDKProvider;

        private Provider<BackupRepository> backupRepositoryProvider;

        /**
         * One of three fields (with provideODRepositoryProvider and bindBackupItemRepoProvider)
         * that each wrap the unscoped backupRepositoryProvider in their own DoubleCheck, so each
         * holds a separate BackupRepository object.
         */
        private Provider<GetCloudStorage.Repository> provideRepositoryProvider;

        private Provider<FrameworkWrapper> frameworkWrapperProvider;

        private Provider<IFrameworkWrapper> bindFrameworkProvider;

        private Provider<RestoreRepository> restoreRepositoryProvider;

        /**
         * One of five fields that each wrap restoreRepositoryProvider in a separate DoubleCheck:
         * item list, auto-backup preferences, backed-up devices, restore items and delete. Each
         * field therefore creates and keeps its own RestoreRepository, so state kept inside one is
         * not seen through the others.
         */
        private Provider<GetItemsListInDevice.Repo> bindItemListRepoProvider;

        private Provider<BasePersistentPrefUC.Repository<BackupPreferencePojo>> bindAutoBackupRepoProvider;

        /**
         * Cached Retrofit client passed as the first Retrofit argument of each remote repository
         * factory, ahead of provideBackupRetrofitProvider.
         */
        private Provider<Retrofit> provideCommonRetrofitProvider;

        private Provider<GetODLinkedStatus.Repository> provideODRepositoryProvider;

        private Provider<GetBackedupDevices.BackedUpDevicesRepo> bindDeviceRepoProvider;

        /**
         * Unscoped; six collector repository bindings wrap it separately, so contacts, docs,
         * settings, image, audio and video collectors each end up with their own LocalRepository.
         */
        private Provider<LocalRepository> localRepositoryProvider;

        private Provider<ContactsCollector.Repo> provideContactRepoProvider;

        private Provider<ContactsCollector> contactsCollectorProvider;

        private Provider<DocsCollector.Repo> provideDocRepoProvider;

        private Provider<DocsCollector> docsCollectorProvider;

        /**
         * Unscoped; wrapped once for the app collector and once for restore, giving two
         * PackageRepository objects per component.
         */
        private Provider<PackageRepository> packageRepositoryProvider;

        private Provider<AppCollector.Repo> provideAppCollectorRepoProvider;

        private Provider<AppCollector> appCollectorProvider;

        private Provider<SettingsCollector.Repository> bindSettingsRepoProvider;

        private Provider<SettingsCollector> settingsCollectorProvider;

        /**
         * Unscoped; wrapped separately for the calendar collector and for restore.
         */
        private Provider<CalendarRepository> calendarRepositoryProvider;

        private Provider<CalendarCollector.Repo> bindCalRepoProvider;

        private Provider<CalendarCollector> calendarCollectorProvider;

        /**
         * Unscoped; wrapped separately for the note collector and for restore.
         */
        private Provider<NotesRepository> notesRepositoryProvider;

        private Provider<NoteCollector.Repo> bindCollectorNotesRepoProvider;

        private Provider<NoteCollector> noteCollectorProvider;

        private Provider<ImageCollector.Repo> provideImageRepoProvider;

        private Provider<ImageCollector> imageCollectorProvider;

        private Provider<AudioCollector.Repo> provideAudioRepoProvider;

        private Provider<AudioCollector> audioCollectorProvider;

        private Provider<VideoCollector.Repo> provideVideoRepoProvider;

        private Provider<VideoCollector> videoCollectorProvider;

        /**
         * Unscoped: each get() builds nine new collectors. SamsungCloudBackup is its only reader,
         * and because that one is cached the factory is asked when the backup object is first
         * built.
         */
        private Provider<CollectorFactory> collectorFactoryProvider;

        private Provider<SamsungCloudBackup.ItemsRepository> bindBackupItemRepoProvider;

        private Provider<GetItemsListInDevice> getItemsListInDeviceProvider;

        private Provider<BackupPreference> backupPreferenceProvider;

        private Provider<GetLastBackupTimes> getLastBackupTimesProvider;

        private Provider<GetCloudStorage> getCloudStorageProvider;

        private Provider<GetODLinkedStatus> getODLinkedStatusProvider;

        /**
         * Cached SamsungCloudBackup shared by BackupServicePresenter, AutoBackupUseCase and
         * FMMBackup within this component.
         */
        private Provider<SamsungCloudBackup> samsungCloudBackupProvider;

        private Provider<SamsungCloudRestore.ItemsRepository> bindRestoreItemRepoProvider;

        /**
         * Shadows the root's provideAppRepoProvider. Inside this class the unqualified name means
         * the restore-side PackageRepository, not the root's AppsRepository; use
         * DaggerAppComponent.this.provideAppRepoProvider to reach the latter.
         */
        private Provider<SamsungCloudRestore.AppRestoreRepository> provideAppRepoProvider;

        private Provider<SamsungCloudRestore.CalendarRepository> bindCalRestoreRepoProvider;

        private Provider<SamsungCloudRestore.NotesRepository> bindUCNotesRepoProvider;

        private Provider<DeleteBackupDevice.Repository> bindDeleteRepoProvider;

        private Provider<SmartSwitchBackup.LocalRepository> bindSSLocalRepoProvider;

        private Provider<SSLocalRepository> sSLocalRepositoryProvider;

        private Provider<SSRemoteRepository> sSRemoteRepositoryProvider;

        private Provider<SmartSwitchBackup.RemoteRepository> bindSSRemoteRepoProvider;

        /**
         * Cached Retrofit clients reached only through getBNRAPIForChina and getCommonAPIForChina;
         * nothing else in the graph depends on them.
         */
        private Provider<Retrofit> provideBNRForChinaProvider;

        private Provider<Retrofit> provideCommonForChinaProvider;

        private BNRComponentImpl() {

            // All provider fields are set here, before any inject or getter can run on the new
            // component.
            initialize();
        }

        private GetCloudStorage getGetCloudStorage() {
            // A new use case per call; the executors come from the module's static provide
            // methods, and the repository is the component's cached BackupRepository.
            return new GetCloudStorage(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), provideRepositoryProvider.get());
        }

        private GetItemsListInDevice getGetItemsListInDevice() {
            return new GetItemsListInDevice(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindItemListRepoProvider.get());
        }

        private BackupPreference getBackupPreference() {
            return new BackupPreference(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindAutoBackupRepoProvider.get());
        }

        private GetLastBackupTimes getGetLastBackupTimes() {
            // Builds its own GetItemsListInDevice and BackupPreference on each call, so these are
            // separate from any other instances of those use cases, although they reach the same
            // cached repositories.
            return new GetLastBackupTimes(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), getGetItemsListInDevice(), providePlatformProvider.get(), bindLoggerProvider.get(), getBackupPreference());
        }

        private GetODLinkedStatus getGetODLinkedStatus() {
            return new GetODLinkedStatus(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), provideODRepositoryProvider.get(), bindLoggerProvider.get());
        }

        private ManageSamsungAccount getManageSamsungAccount() {
            return new ManageSamsungAccount(provideAuthManagerProvider.get());
        }

        private MainFragmentPresenter getMainFragmentPresenter() {
            // Each MainFragment injection builds a fresh presenter together with fresh
            // GetCloudStorage, GetLastBackupTimes, GetODLinkedStatus and ManageSamsungAccount
            // objects; only the context, cloud SDK, state machine, platform, logger and the
            // repositories behind the use cases are shared.
            return new MainFragmentPresenter(provideContextProvider.get(), getGetCloudStorage(), getGetLastBackupTimes(), getGetODLinkedStatus(), getManageSamsungAccount(), provideCloudSDKProvider.get(), stateMachineProvider.get(), providePlatformProvider.get(), bindLoggerProvider.get());
        }

        private BackupPresenter getBackupPresenter() {
            // The BackupPresenter and the BackupFragment it serves share the root-level
            // StateMachine with every other backup and restore presenter.
            return new BackupPresenter(stateMachineProvider.get(), getBackupPreference(), bindLoggerProvider.get());
        }

        private GetBackedupDevices getGetBackedupDevices() {
            return new GetBackedupDevices(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindDeviceRepoProvider.get());
        }

        private RestorePresenter getRestorePresenter() {
            // The device list and item list use cases here are new objects but read the two
            // RestoreRepository instances cached for devices and item lists.
            return new RestorePresenter(bindLoggerProvider.get(), getGetBackedupDevices(), getGetItemsListInDevice());
        }

        private BackupServicePresenter getBackupServicePresenter() {
            // Uses the cached SamsungCloudBackup, so the presenter drives the same backup object
            // as auto backup and FMMBackup in this component.
            return new BackupServicePresenter(samsungCloudBackupProvider.get(), bindLoggerProvider.get());
        }

        private ContactsCollector getContactsCollector() {
            // Collector getters below each return a new collector per call but pass in the
            // repository cached for that collector kind, so repeated calls reuse one repository
            // per kind.
            return new ContactsCollector(provideContactRepoProvider.get(), providePlatformProvider.get());
        }

        private DocsCollector getDocsCollector() {
            return new DocsCollector(provideDocRepoProvider.get());
        }

        private AppCollector getAppCollector() {
            return new AppCollector(provideAppCollectorRepoProvider.get(), providePlatformProvider.get(), bindLoggerProvider.get());
        }

        private SettingsCollector getSettingsCollector() {
            return new SettingsCollector(bindSettingsRepoProvider.get(), bindLoggerProvider.get(), providePlatformProvider.get());
        }

        private CalendarCollector getCalendarCollector() {
            return new CalendarCollector(bindCalRepoProvider.get(), providePlatformProvider.get());
        }

        private NoteCollector getNoteCollector() {
            return new NoteCollector(bindCollectorNotesRepoProvider.get());
        }

        private ImageCollector getImageCollector() {
            return new ImageCollector(provideImageRepoProvider.get());
        }

        private AudioCollector getAudioCollector() {
            return new AudioCollector(provideAudioRepoProvider.get());
        }

        private VideoCollector getVideoCollector() {
            return new VideoCollector(provideVideoRepoProvider.get());
        }

        private CollectorFactory getCollectorFactory() {
            // Builds nine new collectors per call. SamsungCloudRestore and SmartSwitchBackup each
            // get their own CollectorFactory from here, whereas SamsungCloudBackup gets its
            // collectors through collectorFactoryProvider.
            return new CollectorFactory(getContactsCollector(), getDocsCollector(), getAppCollector(), getSettingsCollector(), getCalendarCollector(), getNoteCollector(), getImageCollector(), getAudioCollector(), getVideoCollector());
        }

        private SamsungCloudRestore getSamsungCloudRestore() {
            // A new restore use case per call. provideAppRepoProvider here is this class's
            // PackageRepository binding, and the calendar and notes repositories are separate
            // instances from those used by the collectors.
            return new SamsungCloudRestore(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindLoggerProvider.get(), bindRestoreItemRepoProvider.get(), stateMachineProvider.get(), providePlatformProvider.get(), getCollectorFactory(), provideAppRepoProvider.get(), bindCalRestoreRepoProvider.get(), bindUCNotesRepoProvider.get());
        }

        private RestoreServicePresenter getRestoreServicePresenter() {
            // The restore presenter gets a fresh SamsungCloudRestore but the shared root
            // StateMachine, so restore progress is visible to RestoreFragment through that
            // machine.
            return new RestoreServicePresenter(bindLoggerProvider.get(), getSamsungCloudRestore(), stateMachineProvider.get());
        }

        private AutoBackupUseCase getAutoBackupUseCase() {
            // Auto backup runs through the cached SamsungCloudBackup, combined with a new
            // BackupPreference built on each call.
            return new AutoBackupUseCase(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), samsungCloudBackupProvider.get(), getBackupPreference(), bindLoggerProvider.get());
        }

        private AutoBackupPresenter getAutoBackupPresenter() {
            return new AutoBackupPresenter(getAutoBackupUseCase(), bindLoggerProvider.get());
        }

        private FMMBackup getFMMBackup() {
            // Unlike the other use cases it receives only the background executor, no main
            // executor.
            return new FMMBackup(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), samsungCloudBackupProvider.get(), bindLoggerProvider.get());
        }

        private DeleteBackupDevice getDeleteBackupDevice() {
            return new DeleteBackupDevice(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindDeleteRepoProvider.get());
        }

        private DeleteBackupActivityPresenter getDeleteBackupActivityPresenter() {
            // Combines a new delete use case, a new device list use case and a new
            // BackupPreference, each reading a different cached RestoreRepository.
            return new DeleteBackupActivityPresenter(getDeleteBackupDevice(), getGetBackedupDevices(), providePlatformProvider.get(), getBackupPreference());
        }

        private SmartSwitchBackup getSmartSwitchBackup() {
            // Each call builds a new SmartSwitchBackup with its own CollectorFactory and the two
            // cached SmartSwitch repositories.
            return new SmartSwitchBackup(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), getCollectorFactory(), stateMachineProvider.get(), bindLoggerProvider.get(), bindSSLocalRepoProvider.get(), bindSSRemoteRepoProvider.get());
        }

        /**
         * Raw Provider casts below view an implementation's factory as a provider of the interface
         * it is bound to; each cast is then wrapped in DoubleCheck, which is why the unchecked
         * warning is suppressed.
         */
        @SuppressWarnings("unchecked")
        private void initialize() {
            // The Retrofit, auth, SDK and framework providers are assigned first because the
            // repository factories below capture them; a later assignment would leave a factory
            // holding a null provider.
            this.provideCommonRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideCommonRetrofitFactory.create(bindLoggerProvider));
            this.provideBackupRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideBackupRetrofitFactory.create(bindLoggerProvider));
            this.authManagerProvider = AuthManager_Factory.create(provideContextProvider, bindLoggerProvider);
            this.provideAuthManagerProvider = DoubleCheck.provider((Provider) authManagerProvider);
            this.cloudCommonSDKProvider = CloudCommonSDK_Factory.create(provideContextProvider, bindLoggerProvider);
            this.provideCloudSDKProvider = DoubleCheck.provider((Provider) cloudCommonSDKProvider);
            // Unscoped; the three bindings at the BackupRepository sites each cache their own
            // instance from this factory.
            this.backupRepositoryProvider = BackupRepository_Factory.create(provideContextProvider, provideCommonRetrofitProvider, provideBackupRetrofitProvider, provideAuthManagerProvider, providePlatformProvider, bindLoggerProvider, provideCloudSDKProvider);
            this.provideRepositoryProvider = DoubleCheck.provider((Provider) backupRepositoryProvider);
            this.frameworkWrapperProvider = FrameworkWrapper_Factory.create(provideContextProvider, bindLoggerProvider, bindPersonaManagerProvider);
            this.bindFrameworkProvider = DoubleCheck.provider((Provider) frameworkWrapperProvider);
            // Also needs bindFrameworkProvider, assigned just above, besides the shared Retrofit,
            // auth, platform, logger and SDK providers.
            this.restoreRepositoryProvider = RestoreRepository_Factory.create(provideContextProvider, provideCommonRetrofitProvider, provideBackupRetrofitProvider, provideAuthManagerProvider, providePlatformProvider, bindLoggerProvider, bindFrameworkProvider, provideCloudSDKProvider);
            this.bindItemListRepoProvider = DoubleCheck.provider((Provider) restoreRepositoryProvider);
            this.bindAutoBackupRepoProvider = DoubleCheck.provider((Provider) restoreRepositoryProvider);
            this.provideODRepositoryProvider = DoubleCheck.provider((Provider) backupRepositoryProvider);
            this.bindDeviceRepoProvider = DoubleCheck.provider((Provider) restoreRepositoryProvider);
            this.localRepositoryProvider = LocalRepository_Factory.create(provideContextProvider, bindLoggerProvider, bindFrameworkProvider);
            this.provideContactRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.contactsCollectorProvider = ContactsCollector_Factory.create(provideContactRepoProvider, providePlatformProvider);
            this.provideDocRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.docsCollectorProvider = DocsCollector_Factory.create(provideDocRepoProvider);
            // Reaches into the root's cached shortcut repository, so package backups and restores
            // see the same shortcuts as the folder screens.
            this.packageRepositoryProvider = PackageRepository_Factory.create(provideContextProvider, provideCommonRetrofitProvider, provideBackupRetrofitProvider, provideAuthManagerProvider, providePlatformProvider, bindLoggerProvider, provideCloudSDKProvider, bindPersonaManagerProvider, provideShortcutRepoProvider);
            this.provideAppCollectorRepoProvider = DoubleCheck.provider((Provider) packageRepositoryProvider);
            this.appCollectorProvider = AppCollector_Factory.create(provideAppCollectorRepoProvider, providePlatformProvider, bindLoggerProvider);
            this.bindSettingsRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.settingsCollectorProvider = SettingsCollector_Factory.create(bindSettingsRepoProvider, bindLoggerProvider, providePlatformProvider);
            this.calendarRepositoryProvider = CalendarRepository_Factory.create(provideContextProvider, bindLoggerProvider, providePlatformProvider, bindFrameworkProvider, bindPersonaManagerProvider);
            this.bindCalRepoProvider = DoubleCheck.provider((Provider) calendarRepositoryProvider);
            this.calendarCollectorProvider = CalendarCollector_Factory.create(bindCalRepoProvider, providePlatformProvider);
            this.notesRepositoryProvider = NotesRepository_Factory.create(provideContextProvider, bindLoggerProvider, providePlatformProvider, bindFrameworkProvider);
            this.bindCollectorNotesRepoProvider = DoubleCheck.provider((Provider) notesRepositoryProvider);
            this.noteCollectorProvider = NoteCollector_Factory.create(bindCollectorNotesRepoProvider);
            this.provideImageRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.imageCollectorProvider = ImageCollector_Factory.create(provideImageRepoProvider);
            this.provideAudioRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.audioCollectorProvider = AudioCollector_Factory.create(provideAudioRepoProvider);
            this.provideVideoRepoProvider = DoubleCheck.provider((Provider) localRepositoryProvider);
            this.videoCollectorProvider = VideoCollector_Factory.create(provideVideoRepoProvider);
            // Captures the nine collector factories defined above; each get() constructs new
            // collectors from them.
            this.collectorFactoryProvider = CollectorFactory_Factory.create(contactsCollectorProvider, docsCollectorProvider, appCollectorProvider, settingsCollectorProvider, calendarCollectorProvider, noteCollectorProvider, imageCollectorProvider, audioCollectorProvider, videoCollectorProvider);
            this.bindBackupItemRepoProvider = DoubleCheck.provider((Provider) backupRepositoryProvider);
            // These use case factories exist to feed SamsungCloudBackup; they are separate from
            // the private getGet... methods used for presenters, so the backup object's use cases
            // are not the presenters' instances.
            this.getItemsListInDeviceProvider = GetItemsListInDevice_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), bindItemListRepoProvider);
            this.backupPreferenceProvider = BackupPreference_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), bindAutoBackupRepoProvider);
            this.getLastBackupTimesProvider = GetLastBackupTimes_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), getItemsListInDeviceProvider, providePlatformProvider, bindLoggerProvider, backupPreferenceProvider);
            this.getCloudStorageProvider = GetCloudStorage_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), provideRepositoryProvider);
            this.getODLinkedStatusProvider = GetODLinkedStatus_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), provideODRepositoryProvider, bindLoggerProvider);
            // The only cached use case in this component; it is built once, on its first get(),
            // from the factories listed here.
            this.samsungCloudBackupProvider = DoubleCheck.provider(SamsungCloudBackup_Factory.create(ExecutorModule_ProvideBackgroundExecutorFactory.create(), ExecutorModule_ProvideMainExecutorFactory.create(), collectorFactoryProvider, bindBackupItemRepoProvider, stateMachineProvider, bindLoggerProvider, getLastBackupTimesProvider, getCloudStorageProvider, getODLinkedStatusProvider));
            this.bindRestoreItemRepoProvider = DoubleCheck.provider((Provider) restoreRepositoryProvider);
            // Assigns this class's own provideAppRepoProvider, not the root field of the same
            // name.
            this.provideAppRepoProvider = DoubleCheck.provider((Provider) packageRepositoryProvider);
            this.bindCalRestoreRepoProvider = DoubleCheck.provider((Provider) calendarRepositoryProvider);
            this.bindUCNotesRepoProvider = DoubleCheck.provider((Provider) notesRepositoryProvider);
            this.bindDeleteRepoProvider = DoubleCheck.provider((Provider) restoreRepositoryProvider);
            this.sSLocalRepositoryProvider = SSLocalRepository_Factory.create(bindLoggerProvider, bindFrameworkProvider, providePlatformProvider);
            this.bindSSLocalRepoProvider = DoubleCheck.provider((Provider) sSLocalRepositoryProvider);
            this.sSRemoteRepositoryProvider = SSRemoteRepository_Factory.create(provideContextProvider, bindLoggerProvider);
            this.bindSSRemoteRepoProvider = DoubleCheck.provider((Provider) sSRemoteRepositoryProvider);
            this.provideBNRForChinaProvider = DoubleCheck.provider(NetworkModule_ProvideBNRForChinaFactory.create(bindLoggerProvider));
            this.provideCommonForChinaProvider = DoubleCheck.provider(NetworkModule_ProvideCommonForChinaFactory.create(bindLoggerProvider));
        }

        @Override
        public void inject(MainFragment mainFragment) {
            injectMainFragment(mainFragment);
        }

        @Override
        public void inject(BackupFragment backupFragment) {
            injectBackupFragment(backupFragment);
        }

        @Override
        public void inject(RestoreFragment restoreFragment) {
            injectRestoreFragment(restoreFragment);
        }

        @Override
        public void inject(BackupService backupService) {
            injectBackupService(backupService);
        }

        @Override
        public void inject(RestoreService restoreService) {
            injectRestoreService(restoreService);
        }

        @Override
        public void inject(DeleteBackupActivity deleteBackupActivity) {
            injectDeleteBackupActivity(deleteBackupActivity);
        }

        @Override
        public void inject(SmartSwitchReceiver_Refactored smartSwitchReceiver_Refactored) {
            injectSmartSwitchReceiver_Refactored(smartSwitchReceiver_Refactored);
        }

        @Override
        public void inject(SmartSwitchBNRService_Refactored smartSwitchBNRService_Refactored) {
            injectSmartSwitchBNRService_Refactored(smartSwitchBNRService_Refactored);
        }

        @Override
        public void inject(SmartSwitchBackupFragment_refactored smartSwitchBackupFragment_refactored) {
        }

        @Override
        public void inject(SmartSwitchBackupActivity_refactored smartSwitchBackupActivity_refactored) {
            injectSmartSwitchBackupActivity_refactored(smartSwitchBackupActivity_refactored);
        }

        @Override
        public Retrofit getBNRAPIForChina() {
            // Returns the same Retrofit on every call within one component, because the provider
            // is cached.
            return provideBNRForChinaProvider.get();
        }

        @Override
        public Retrofit getCommonAPIForChina() {
            return provideCommonForChinaProvider.get();
        }

        private MainFragment injectMainFragment(MainFragment instance) {
            // Each MainFragment receives a freshly built presenter from getMainFragmentPresenter.
            MainFragment_MembersInjector.injectMPresenter(instance, getMainFragmentPresenter());
            MainFragment_MembersInjector.injectMPlatform(instance, providePlatformProvider.get());
            MainFragment_MembersInjector.injectMLogger(instance, bindLoggerProvider.get());
            return instance;
        }

        private BackupFragment injectBackupFragment(BackupFragment instance) {
            BackupFragment_MembersInjector.injectMPresenter(instance, getBackupPresenter());
            BackupFragment_MembersInjector.injectMLogger(instance, bindLoggerProvider.get());
            BackupFragment_MembersInjector.injectMPlatform(instance, providePlatformProvider.get());
            return instance;
        }

        private RestoreFragment injectRestoreFragment(RestoreFragment instance) {
            RestoreFragment_MembersInjector.injectMPresenter(instance, getRestorePresenter());
            RestoreFragment_MembersInjector.injectMLogger(instance, bindLoggerProvider.get());
            RestoreFragment_MembersInjector.injectMPlatform(instance, providePlatformProvider.get());
            // RestoreFragment receives the root-level StateMachine directly, the same object
            // RestoreServicePresenter updates.
            RestoreFragment_MembersInjector.injectMStateMachine(instance, stateMachineProvider.get());
            return instance;
        }

        private BackupService injectBackupService(BackupService instance) {
            // The service receives a new Logger object rather than the shared bindLoggerProvider
            // instance; RestoreService below is wired the same way.
            BackupService_MembersInjector.injectMLogger(instance, new Logger());
            BackupService_MembersInjector.injectMPresenter(instance, getBackupServicePresenter());
            return instance;
        }

        private RestoreService injectRestoreService(RestoreService instance) {
            RestoreService_MembersInjector.injectMLogger(instance, new Logger());
            RestoreService_MembersInjector.injectMPresenter(instance, getRestoreServicePresenter());
            return instance;
        }

        private DeleteBackupActivity injectDeleteBackupActivity(DeleteBackupActivity instance) {
            DeleteBackupActivity_MembersInjector.injectMPresenter(instance, getDeleteBackupActivityPresenter());
            DeleteBackupActivity_MembersInjector.injectMPlatform(instance, providePlatformProvider.get());
            return instance;
        }

        private SmartSwitchReceiver_Refactored injectSmartSwitchReceiver_Refactored(SmartSwitchReceiver_Refactored instance) {
            SmartSwitchReceiver_Refactored_MembersInjector.injectMLogger(instance, bindLoggerProvider.get());
            return instance;
        }

        private SmartSwitchBNRService_Refactored injectSmartSwitchBNRService_Refactored(SmartSwitchBNRService_Refactored instance) {
            // Each service injection gets its own SmartSwitchBackup with fresh collectors.
            SmartSwitchBNRService_Refactored_MembersInjector.injectBackupUseCase(instance, getSmartSwitchBackup());
            return instance;
        }

        private SmartSwitchBackupActivity_refactored injectSmartSwitchBackupActivity_refactored(SmartSwitchBackupActivity_refactored instance) {
            SmartSwitchBackupActivity_refactored_MembersInjector.injectMLogger(instance, bindLoggerProvider.get());
            return instance;
        }
    }

    /**
     * Switcher graph holding the lock-pattern module and the Intent fixed at build time; it builds
     * every object on demand, without caches of its own, from root-level providers.
     */
    private final class SwitcherComponentImpl implements SwitcherComponent {

        private final SemLockPatternUtilsModule semLockPatternUtilsModule;

        private final Intent setIntent;

        private SwitcherComponentImpl(SemLockPatternUtilsModule semLockPatternUtilsModuleParam, Intent setIntentParam) {

            this.semLockPatternUtilsModule = semLockPatternUtilsModuleParam;
            this.setIntent = setIntentParam;
        }

        private SemLockPatternUtils getSemLockPatternUtils() {
            // Calls the module's provide method on every use, with the root's application context,
            // so the module decides whether instances are reused.
            return SemLockPatternUtilsModule_ProvideSemLockPatternUtilsFactory.provideSemLockPatternUtils(semLockPatternUtilsModule, DaggerAppComponent.this.provideContextProvider.get());
        }

        private SettingsSwitcherHelper getSettingsSwitcherHelper() {
            return new SettingsSwitcherHelper(DaggerAppComponent.this.bindLoggerProvider.get());
        }

        private GeneralSwitcherHelper getGeneralSwitcherHelper() {
            return new GeneralSwitcherHelper(DaggerAppComponent.this.bindLoggerProvider.get());
        }

        private ShortcutSwitcherHelper getShortcutSwitcherHelper() {
            return new ShortcutSwitcherHelper(DaggerAppComponent.this.bindLoggerProvider.get());
        }

        @Override
        public SwitcherController getSwitcherController() {
            // A new controller and three new helper objects per call; only the logger and persona
            // manager are shared.
            return new SwitcherController(DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get(), getSemLockPatternUtils(), getSettingsSwitcherHelper(), getGeneralSwitcherHelper(), getShortcutSwitcherHelper());
        }

        @Override
        public StartFolderModel getStartFolderModel() {
            return new StartFolderModel(DaggerAppComponent.this.bindPersonaManagerProvider.get());
        }

        @Override
        public MoveContentModel getMoveContentModel() {
            // Each call builds a new MoveContentModel around the Intent given to the builder, so
            // all models from one switcher component see the same Intent.
            return new MoveContentModel(setIntent, DaggerAppComponent.this.bindPersonaManagerProvider.get());
        }

        @Override
        public void inject(SwitchAliasActivity2 switchAliasActivity2) {
            injectSwitchAliasActivity2(switchAliasActivity2);
        }

        @Override
        public SetupWizardComponent getSetupWizardComponentBuilder() {
            // Despite its name this returns a component, not a builder: a new
            // SetupWizardComponentImpl nested in this switcher, so setup objects reach this
            // switcher's Intent and lock-pattern module.
            return new SetupWizardComponentImpl();
        }

        private SwitchAliasActivity2 injectSwitchAliasActivity2(SwitchAliasActivity2 instance) {
            // The controller and MoveContentModel injected here are new objects, separate from any
            // obtained through the public getters.
            SwitchAliasActivity2_MembersInjector.injectController(instance, getSwitcherController());
            SwitchAliasActivity2_MembersInjector.injectMoveContentModel(instance, getMoveContentModel());
            return instance;
        }

        /**
         * Stateless holder whose inner components reach both this switcher instance and the root.
         */
        private final class SetupWizardComponentImpl implements SetupWizardComponent {

            private SetupWizardComponentImpl() {
            }

            @Override
            public SWSubComponent getSWSubComponent() {
                return new SWSubComponentImpl();
            }

            @Override
            public RootActivityComponent.Builder getRootActivityComponentBuilder() {
                return new RootActivityComponentBuilder();
            }

            /**
             * Both fields stay null until their setters run; build() checks them.
             */
            private final class RootActivityComponentBuilder implements RootActivityComponent.Builder {

                private Integer creationInitiator;

                private Activity setActivity;

                @Override
                public RootActivityComponentBuilder creationInitiator(int creationInitiatorParam) {
                    // The int argument is boxed to an Integer, so this check cannot fail; an
                    // omitted call is caught in build() instead.
                    this.creationInitiator = Preconditions.checkNotNull(creationInitiatorParam);
                    return this;
                }

                @Override
                public RootActivityComponentBuilder setActivity(Activity activityParam) {
                    this.setActivity = Preconditions.checkNotNull(activityParam);
                    return this;
                }

                @Override
                public RootActivityComponent build() {
                    // build() throws IllegalStateException if creationInitiator or setActivity was
                    // never called.
                    Preconditions.checkBuilderRequirement(creationInitiator, Integer.class);
                    Preconditions.checkBuilderRequirement(setActivity, Activity.class);
                    // New RootActivityPresenterModule and CreationParamModule objects per build,
                    // so nothing carries over between root activity components.
                    return new RootActivityComponentImpl(new RootActivityPresenterModule(), new CreationParamModule(), creationInitiator, setActivity);
                }
            }

            /**
             * Per-activity setup graph; it keeps the creation initiator and Activity from its
             * builder and builds stages on demand.
             */
            private final class RootActivityComponentImpl implements RootActivityComponent {

                private final Integer creationInitiator;

                private final CreationParamModule creationParamModule;

                private final Activity setActivity;

                private final RootActivityPresenterModule rootActivityPresenterModule;

                private RootActivityComponentImpl(RootActivityPresenterModule rootActivityPresenterModuleParam, CreationParamModule creationParamModuleParam, Integer creationInitiatorParam, Activity setActivityParam) {

                    this.creationInitiator = creationInitiatorParam;
                    this.creationParamModule = creationParamModuleParam;
                    this.setActivity = setActivityParam;
                    this.rootActivityPresenterModule = rootActivityPresenterModuleParam;
                }

                private CreationParams getCreationParams() {
                    // Rebuilt from the stored creationInitiator on every call, so each
                    // SecureFolderCreationUseCase receives its own CreationParams object.
                    return CreationParamModule_ProvideCreationParamFactory.provideCreationParam(creationParamModule, creationInitiator);
                }

                @Override
                public SecureFolderCreationUseCase getCreationUseCase() {
                    return new SecureFolderCreationUseCase(getCreationParams(), DaggerAppComponent.this.bindLoggerProvider.get());
                }

                @Override
                public WelcomeActivityStage getWelcomeActivityStage() {
                    // Reaches the enclosing switcher's lock-pattern utilities through
                    // SwitcherComponentImpl.this; the lock-type settings stage below does the
                    // same.
                    return new WelcomeActivityStage(DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get(), SwitcherComponentImpl.this.getSemLockPatternUtils());
                }

                @Override
                public ProvisioningActivityStage getProvisioningActivityStage() {
                    return new ProvisioningActivityStage(DaggerAppComponent.this.bindLoggerProvider.get());
                }

                @Override
                public LockTypeSettingsActivityStage getLockTypeSettingsActivityStage() {
                    return new LockTypeSettingsActivityStage(DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get(), SwitcherComponentImpl.this.getSemLockPatternUtils());
                }

                @Override
                public StartFolderContainerStage getStartFolderContainerStage() {
                    // Each stage gets its own StartFolderModel from the enclosing switcher.
                    return new StartFolderContainerStage(SwitcherComponentImpl.this.getStartFolderModel(), DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get());
                }

                @Override
                public SmartSwitchDataRestoreStage getSmartSwitchDataRestoreStage() {
                    return new SmartSwitchDataRestoreStage(DaggerAppComponent.this.bindLoggerProvider.get());
                }

                private MoveContentStage getMoveContentStage() {
                    // The MoveContentModel comes from the enclosing switcher, so the stage sees
                    // the Intent given to SwitcherComponentBuilder.
                    return new MoveContentStage(DaggerAppComponent.this.bindPersonaManagerProvider.get(), SwitcherComponentImpl.this.getMoveContentModel());
                }

                @Override
                public StartSecureFolderSettingsStage getStartSecureFolderSettingsStage() {
                    return new StartSecureFolderSettingsStage(DaggerAppComponent.this.bindLoggerProvider.get());
                }

                @Override
                public OnBoardingPermissionStage getOnBoardingPermissionStage() {
                    return new OnBoardingPermissionStage(DaggerAppComponent.this.bindLoggerProvider.get());
                }

                private RootActivityPresenter getRootActivityPresenter() {
                    // The presenter comes from the module with a new MoveContentStage on every
                    // call.
                    return RootActivityPresenterModule_ProvideRootActivityPresenterFactory.provideRootActivityPresenter(rootActivityPresenterModule, DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get(), getMoveContentStage());
                }

                @Override
                public Activity getActivity() {
                    // Returns the Activity given to the builder, unchanged.
                    return setActivity;
                }

                @Override
                public void inject(RootActivity rootActivity) {
                    injectRootActivity(rootActivity);
                }

                private RootActivity injectRootActivity(RootActivity instance) {
                    RootActivity_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    // Logger first, then a freshly built presenter; each RootActivity injection
                    // gets its own presenter.
                    RootActivity_MembersInjector.injectActivityPresenter(instance, getRootActivityPresenter());
                    return instance;
                }
            }

            /**
             * Setup wizard screens graph; it keeps no state and creates presenters and fragments
             * per injection.
             */
            private final class SWSubComponentImpl implements SWSubComponent {

                private SWSubComponentImpl() {
                }

                @Override
                public ChooseLockTypeComponent.Builder getChooseLockTypeComponentBuilder() {
                    return new ChooseLockTypeComponentBuilder();
                }

                @Override
                public void inject(WelcomeActivity welcomeActivity) {
                    injectWelcomeActivity(welcomeActivity);
                }

                @Override
                public void inject(ProvisioningActivity provisioningActivity) {
                    injectProvisioningActivity(provisioningActivity);
                }

                @Override
                public void inject(LockTypeSettingActivity lockTypeSettingActivity) {
                    injectLockTypeSettingActivity(lockTypeSettingActivity);
                }

                @Override
                public void inject(LockTypeDeciderActivity lockTypeDeciderActivity) {
                    injectLockTypeDeciderActivity(lockTypeDeciderActivity);
                }

                @Override
                public void inject(SetupWizardSetPatternActivity setupWizardSetPatternActivity) {
                    injectSetupWizardSetPatternActivity(setupWizardSetPatternActivity);
                }

                @Override
                public void inject(SecureFolderCreationService secureFolderCreationService) {
                    injectSecureFolderCreationService(secureFolderCreationService);
                }

                private WelcomeActivityPresenter getWelcomeActivityPresenter() {
                    // Each presenter gets its own SamsungAccountTaskModel.
                    return new WelcomeActivityPresenter(DaggerAppComponent.this.bindLoggerProvider.get(), new SamsungAccountTaskModel());
                }

                private ProvisioningModel getProvisioningModel() {
                    // A new ProvisioningModel with its own SamsungAccountTaskModel per call, so
                    // the activity presenter and the service presenter never share a model.
                    return new ProvisioningModel(DaggerAppComponent.this.bindLoggerProvider.get(), new SamsungAccountTaskModel());
                }

                private ProvisioningActivityPresenter getProvisioningActivityPresenter() {
                    // Built in two steps: the factory constructs the presenter with the logger,
                    // then member injection sets its ProvisioningModel.
                    return injectProvisioningActivityPresenter(ProvisioningActivityPresenter_Factory.newInstance(DaggerAppComponent.this.bindLoggerProvider.get()));
                }

                private ChoosePatternPresenter getChoosePatternPresenter() {
                    // The presenter has a no-argument constructor; its logger is set afterwards by
                    // member injection.
                    return injectChoosePatternPresenter(ChoosePatternPresenter_Factory.newInstance());
                }

                private ProvisioningServicePresenter getProvisioningServicePresenter() {
                    return new ProvisioningServicePresenter(getProvisioningModel(), DaggerAppComponent.this.bindLoggerProvider.get());
                }

                private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
                    WelcomeActivity_MembersInjector.injectActivityPresenter(instance, getWelcomeActivityPresenter());
                    return instance;
                }

                private ProvisioningActivityPresenter injectProvisioningActivityPresenter(ProvisioningActivityPresenter instance) {
                    ProvisioningActivityPresenter_MembersInjector.injectProvisioningModel(instance, getProvisioningModel());
                    return instance;
                }

                private ProvisioningActivity injectProvisioningActivity(ProvisioningActivity instance) {
                    ProvisioningActivity_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    ProvisioningActivity_MembersInjector.injectProvisioningActivityPresenter(instance, getProvisioningActivityPresenter());
                    return instance;
                }

                private LockTypeSettingActivity injectLockTypeSettingActivity(LockTypeSettingActivity instance) {
                    LockTypeSettingActivity_MembersInjector.injectILogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    // A new LockTypePreferenceFragment is created for each activity injection.
                    LockTypeSettingActivity_MembersInjector.injectFragment(instance, new LockTypePreferenceFragment());
                    return instance;
                }

                private LockTypeDeciderActivity injectLockTypeDeciderActivity(LockTypeDeciderActivity instance) {
                    LockTypeDeciderActivity_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    return instance;
                }

                private ChoosePatternPresenter injectChoosePatternPresenter(ChoosePatternPresenter instance) {
                    ChoosePatternPresenter_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    return instance;
                }

                private SetupWizardSetPatternActivity injectSetupWizardSetPatternActivity(SetupWizardSetPatternActivity instance) {
                    SetupWizardSetPatternActivity_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    // The fragment and presenter are new per injection, so two activities never
                    // share them.
                    SetupWizardSetPatternActivity_MembersInjector.injectChooseLockPatternFragment(instance, new ChooseLockPatternFragment());
                    SetupWizardSetPatternActivity_MembersInjector.injectChoosePatternPresenter(instance, getChoosePatternPresenter());
                    return instance;
                }

                private SecureFolderCreationService injectSecureFolderCreationService(SecureFolderCreationService instance) {
                    SecureFolderCreationService_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                    // The service gets its own ProvisioningModel through
                    // getProvisioningServicePresenter, separate from the one held by
                    // ProvisioningActivityPresenter.
                    SecureFolderCreationService_MembersInjector.injectProvisioningServicePresenter(instance, getProvisioningServicePresenter());
                    return instance;
                }

                /**
                 * Requires setPasswordType before build.
                 */
                private final class ChooseLockTypeComponentBuilder implements ChooseLockTypeComponent.Builder {

                    private Integer setPasswordType;

                    @Override
                    public ChooseLockTypeComponentBuilder setPasswordType(int setPasswordTypeParam) {
                        this.setPasswordType = Preconditions.checkNotNull(setPasswordTypeParam);
                        return this;
                    }

                    @Override
                    public ChooseLockTypeComponent build() {
                        // Throws IllegalStateException if setPasswordType was never called.
                        Preconditions.checkBuilderRequirement(setPasswordType, Integer.class);
                        return new ChooseLockTypeComponentImpl(setPasswordType);
                    }
                }

                private final class ChooseLockTypeComponentImpl implements ChooseLockTypeComponent {

                    private ChooseLockTypeComponentImpl(Integer setPasswordTypeParam) {
                    }

                    private ChooseLockPasswordPresenter getChooseLockPasswordPresenter() {
                        // A new presenter per injection, holding the shared logger.
                        return new ChooseLockPasswordPresenter(DaggerAppComponent.this.bindLoggerProvider.get());
                    }

                    @Override
                    public void inject(SetupWizardChooseLockPassword2 setupWizardChooseLockPassword2) {
                        injectSetupWizardChooseLockPassword2(setupWizardChooseLockPassword2);
                    }

                    private SetupWizardChooseLockPassword2 injectSetupWizardChooseLockPassword2(SetupWizardChooseLockPassword2 instance) {
                        SetupWizardChooseLockPassword2_MembersInjector.injectMLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
                        SetupWizardChooseLockPassword2_MembersInjector.injectChoosePinOrPasswordPresenter(instance, getChooseLockPasswordPresenter());
                        // Each injection creates a new ChooseLockPasswordFragment.
                        SetupWizardChooseLockPassword2_MembersInjector.injectChooseLockPasswordFragment(instance, new ChooseLockPasswordFragment());
                        return instance;
                    }
                }
            }
        }
    }

    /**
     * Builds a SwitcherComponentImpl; the Intent is required and the lock-pattern module optional.
     */
    private final class SwitcherComponentBuilder implements SwitcherComponent.Builder {

        private Intent setIntent;

        private SemLockPatternUtilsModule semLockPatternUtilsModule;

        @Override
        public SwitcherComponentBuilder setIntent(Intent setIntentParam) {
            // Rejects a null Intent with a NullPointerException.
            this.setIntent = Preconditions.checkNotNull(setIntentParam);
            return this;
        }

        @Override
        public SwitcherComponentBuilder setSemLockPatternModule(SemLockPatternUtilsModule semLockPatternUtilsModuleParam) {
            this.semLockPatternUtilsModule = Preconditions.checkNotNull(semLockPatternUtilsModuleParam);
            return this;
        }

        @Override
        public SwitcherComponent build() {
            // Throws IllegalStateException if setIntent was never called; a default
            // SemLockPatternUtilsModule is supplied when none was set.
            Preconditions.checkBuilderRequirement(setIntent, Intent.class);
            if (semLockPatternUtilsModule == null) {
                this.semLockPatternUtilsModule = new SemLockPatternUtilsModule();
            }
            return new SwitcherComponentImpl(semLockPatternUtilsModule, setIntent);
        }
    }

    /**
     * Per-activity folder graph: providers cached here live as long as this component, which the
     * root creates anew for each ActivityBaseModule.
     */
    private final class FolderActivityComponentImpl implements FolderActivityComponent {

        private Provider<ContentSuggestionRepo> contentSuggestionRepoProvider;

        private Provider<Toolbar> toolbarProvider;

        private Provider<DeviceProfileCreator> deviceProfileCreatorProvider;

        private Provider<FolderLayoutInfo> folderLayoutInfoProvider;

        private Provider<DeviceProfileImpl> provideDeviceProfileImplProvider;

        private Provider<SettingsRepository> settingsRepositoryProvider;

        /**
         * Shadows the root field of the same name and holds the activity module's context.
         * Unqualified uses inside this class get the activity context; DaggerAppComponent.this is
         * needed for the application context.
         */
        private Provider<Context> provideContextProvider;

        private Provider<SubscriptionManager> subscriptionManagerProvider;

        /**
         * Unscoped; it asks the activity module on every get().
         */
        private Provider<FolderLifecycleOwner> provideFolderLifecycleOwnerProvider;

        private Provider<OptionViewController> optionViewControllerProvider;

        private Provider<ContentSuggestionBadgeCount.Repo> bindRepoProvider;

        private Provider<CustomizeSecureFolder.Repository> bindCustomisationRepoProvider;

        /**
         * Kept for the direct module calls in getDeviceProfileImpl and injectGridFragment.
         */
        private final ActivityBaseModule activityBaseModule;

        private FolderActivityComponentImpl(ActivityBaseModule activityBaseModuleParam) {
            this.activityBaseModule = activityBaseModuleParam;

            initialize(activityBaseModuleParam);
        }

        private PackageManagementUseCase getPackageManagementUseCase() {
            // A new use case per call, but both repositories are the root's cached ones, so every
            // screen and receiver works on the same shortcut and app data.
            return PackageManagementUseCase_Factory.newInstance(DaggerAppComponent.this.provideShortcutRepoProvider.get(), DaggerAppComponent.this.provideAppRepoProvider.get());
        }

        private DeviceProfileImpl getDeviceProfileImpl() {
            // Calls the module on every use with the root's application context and the cached
            // DeviceProfileCreator; whether the module reuses a DeviceProfileImpl is up to the
            // module.
            return ActivityBaseModule_ProvideDeviceProfileImplFactory.provideDeviceProfileImpl(activityBaseModule, DaggerAppComponent.this.provideContextProvider.get(), deviceProfileCreatorProvider.get());
        }

        private ContentSuggestionBadgeCount getContentSuggestionBadgeCount() {
            // The badge count repository is cached per folder component.
            return new ContentSuggestionBadgeCount(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), bindRepoProvider.get());
        }

        private GetInstallableApps getGetInstallableApps() {
            // Uses the root's cached AppsRepository but a fresh ShortcutRepository from
            // getShortcutRepository, not the cached shortcut binding.
            return new GetInstallableApps(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), DaggerAppComponent.this.provideAppRepoProvider.get(), DaggerAppComponent.this.getShortcutRepository());
        }

        private InstallApps getInstallApps() {
            return new InstallApps(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), DaggerAppComponent.this.provideAppRepoProvider.get());
        }

        private AddAppsPresenter getAddAppsPresenter() {
            // UnHideAppsUseCase is created directly with no dependencies.
            return new AddAppsPresenter(getGetInstallableApps(), getInstallApps(), new UnHideAppsUseCase());
        }

        private HideAppConfirmationDialogPresenter getHideAppConfirmationDialogPresenter() {
            return new HideAppConfirmationDialogPresenter(HideAppsUseCase_Factory.newInstance());
        }

        private CustomizeSecureFolder getCustomizeSecureFolder() {
            return CustomizeSecureFolder_Factory.newInstance(bindCustomisationRepoProvider.get());
        }

        private CustomisePresenter getCustomisePresenter() {
            return new CustomisePresenter(getCustomizeSecureFolder());
        }

        private DisableAppUseCase getDisableAppUseCase() {
            // Receives a new AppsRepository from the root's getAppsRepository, not the cached one
            // used by PackageManagementUseCase.
            return new DisableAppUseCase(ExecutorModule_ProvideBackgroundExecutorFactory.provideBackgroundExecutor(), ExecutorModule_ProvideMainExecutorFactory.provideMainExecutor(), DaggerAppComponent.this.getAppsRepository());
        }

        private DisableAppConfirmationDialogPresenter getDisableAppConfirmationDialogPresenter() {
            return new DisableAppConfirmationDialogPresenter(getDisableAppUseCase());
        }

        @SuppressWarnings("unchecked")
        private void initialize(ActivityBaseModule activityBaseModuleParam) {
            // Subscription manager, context and lifecycle owner providers are assigned before the
            // OptionViewController factory that captures them.
            this.subscriptionManagerProvider = DoubleCheck.provider(SubscriptionManager_Factory.create());
            this.provideContextProvider = ActivityBaseModule_ProvideContextFactory.create(activityBaseModuleParam);
            this.provideFolderLifecycleOwnerProvider = ActivityBaseModule_ProvideFolderLifecycleOwnerFactory.create(activityBaseModuleParam);
            this.optionViewControllerProvider = DoubleCheck.provider(OptionViewController_Factory.create(provideContextProvider, subscriptionManagerProvider, provideFolderLifecycleOwnerProvider));
            this.toolbarProvider = DoubleCheck.provider(Toolbar_Factory.create(provideContextProvider));
            // The unqualified context is the activity context; platform, logger and display
            // manager come from the root. Cached, so one creator serves this activity component.
            this.deviceProfileCreatorProvider = DoubleCheck.provider(DeviceProfileCreator_Factory.create(provideContextProvider, providePlatformProvider, bindLoggerProvider, (Provider) folderDisplayInfoManagerProvider));
            // Unlike the creator above, this provider passes the root's application context to the
            // module.
            this.provideDeviceProfileImplProvider = ActivityBaseModule_ProvideDeviceProfileImplFactory.create(activityBaseModuleParam, DaggerAppComponent.this.provideContextProvider, deviceProfileCreatorProvider);
            // Cached, so the layout info is built from the first DeviceProfileImpl returned and
            // keeps it for the component's lifetime.
            this.folderLayoutInfoProvider = DoubleCheck.provider(FolderLayoutInfo_Factory.create(provideDeviceProfileImplProvider));
            // Both repositories below are built with the application context, unlike the toolbar
            // and option controller.
            this.contentSuggestionRepoProvider = ContentSuggestionRepo_Factory.create(DaggerAppComponent.this.provideContextProvider);
            this.bindRepoProvider = DoubleCheck.provider((Provider) contentSuggestionRepoProvider);
            this.settingsRepositoryProvider = SettingsRepository_Factory.create(DaggerAppComponent.this.provideContextProvider, DaggerAppComponent.this.bindLoggerProvider);
            this.bindCustomisationRepoProvider = DoubleCheck.provider((Provider) settingsRepositoryProvider);
        }

        @Override
        public void inject(FolderContainer folderContainer) {
            injectFolderContainer(folderContainer);
        }

        @Override
        public void inject(AppChooserActivity appChooserActivity) {
            injectAppChooserActivity(appChooserActivity);
        }

        @Override
        public void inject(HideAppConfirmationDialog hideAppConfirmationDialog) {
            injectHideAppConfirmationDialog(hideAppConfirmationDialog);
        }

        @Override
        public void inject(CustomizeActivity customizeActivity) {
            injectCustomizeActivity(customizeActivity);
        }

        @Override
        public void inject(ShortcutReceiverBoot shortcutReceiverBoot) {
            injectShortcutReceiverBoot(shortcutReceiverBoot);
        }

        @Override
        public void inject(GridFragment gridFragment) {
            injectGridFragment(gridFragment);
        }

        @Override
        public void inject(DisableAppConfirmationDialog disableAppConfirmationDialog) {
            injectDisableAppConfirmationDialog(disableAppConfirmationDialog);
        }

        @Override
        public void inject(NotificationManager notificationManager) {
            injectNotificationManager(notificationManager);
        }

        @Override
        public void inject(AppIconView appIconView) {
            injectAppIconView(appIconView);
        }

        @Override
        public void inject(AddAppIconView addAppIconView) {
            injectAddAppIconView(addAppIconView);
        }

        @Override
        public void inject(OptionView optionView) {
            injectOptionView(optionView);
        }

        @Override
        public void inject(CustomizeGridView customizeGridView) {
            injectCustomizeGridView(customizeGridView);
        }

        @Override
        public void inject(CustomViewPager customViewPager) {
            injectCustomViewPager(customViewPager);
        }

        @Override
        public void inject(AnimatableCheckBox animatableCheckBox) {
            injectAnimatableCheckBox(animatableCheckBox);
        }

        @Override
        public void inject(Toolbar toolbar) {
        }

        @Override
        public void inject(QuickOptionManager quickOptionManager) {
        }

        private FolderContainer injectFolderContainer(FolderContainer instance) {
            // The subscription manager, option controller, toolbar and layout info are the
            // component's cached objects, shared with GridFragment and OptionViewController; the
            // use case, mapper, device profile and badge count are new per injection.
            FolderContainer_MembersInjector.injectMPackageManagementUseCase(instance, getPackageManagementUseCase());
            FolderContainer_MembersInjector.injectShortcutEntityMapper(instance, new ShortcutEntityMapper());
            FolderContainer_MembersInjector.injectMSubscriptionManager(instance, subscriptionManagerProvider.get());
            FolderContainer_MembersInjector.injectMOptionViewController(instance, optionViewControllerProvider.get());
            FolderContainer_MembersInjector.injectMToolbar(instance, toolbarProvider.get());
            FolderContainer_MembersInjector.injectDeviceProfileImpl(instance, getDeviceProfileImpl());
            FolderContainer_MembersInjector.injectFolderLayoutInfo(instance, folderLayoutInfoProvider.get());
            FolderContainer_MembersInjector.injectMContentSuggestionBadgeCount(instance, getContentSuggestionBadgeCount());
            return instance;
        }

        private AppChooserActivity injectAppChooserActivity(AppChooserActivity instance) {
            AppChooserActivity_MembersInjector.injectMPresenter(instance, getAddAppsPresenter());
            AppChooserActivity_MembersInjector.injectMDeviceProfileImpl(instance, getDeviceProfileImpl());
            return instance;
        }

        private HideAppConfirmationDialog injectHideAppConfirmationDialog(HideAppConfirmationDialog instance) {
            HideAppConfirmationDialog_MembersInjector.injectMPresenter(instance, getHideAppConfirmationDialogPresenter());
            return instance;
        }

        private CustomizeActivity injectCustomizeActivity(CustomizeActivity instance) {
            CustomizeActivity_MembersInjector.injectMPresenter(instance, getCustomisePresenter());
            CustomizeActivity_MembersInjector.injectDeviceProfileImpl(instance, getDeviceProfileImpl());
            return instance;
        }

        private ShortcutReceiverBoot injectShortcutReceiverBoot(ShortcutReceiverBoot instance) {
            ShortcutReceiverBoot_MembersInjector.injectMPackageManagementUseCase(instance, getPackageManagementUseCase());
            return instance;
        }

        private GridFragment injectGridFragment(GridFragment instance) {
            GridFragment_MembersInjector.injectMPackageManagementUseCase(instance, getPackageManagementUseCase());
            GridFragment_MembersInjector.injectMSubscriptionManager(instance, subscriptionManagerProvider.get());
            // Takes the lifecycle owner straight from the module instead of through
            // provideFolderLifecycleOwnerProvider; both read the same module.
            GridFragment_MembersInjector.injectFolderLifecycleOwner(instance, ActivityBaseModule_ProvideFolderLifecycleOwnerFactory.provideFolderLifecycleOwner(activityBaseModule));
            return instance;
        }

        private DisableAppConfirmationDialog injectDisableAppConfirmationDialog(DisableAppConfirmationDialog instance) {
            DisableAppConfirmationDialog_MembersInjector.injectMPresenter(instance, getDisableAppConfirmationDialogPresenter());
            return instance;
        }

        private NotificationManager injectNotificationManager(NotificationManager instance) {
            NotificationManager_MembersInjector.injectPackageManagementUseCase(instance, getPackageManagementUseCase());
            return instance;
        }

        private AppIconView injectAppIconView(AppIconView instance) {
            // Each view injection below makes its own getDeviceProfileImpl call.
            AppIconView_MembersInjector.injectMDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }

        private AddAppIconView injectAddAppIconView(AddAppIconView instance) {
            AddAppIconView_MembersInjector.injectSDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }

        private OptionView injectOptionView(OptionView instance) {
            OptionView_MembersInjector.injectSDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }

        private CustomizeGridView injectCustomizeGridView(CustomizeGridView instance) {
            CustomizeGridView_MembersInjector.injectSDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }

        private CustomViewPager injectCustomViewPager(CustomViewPager instance) {
            CustomViewPager_MembersInjector.injectSDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }

        private AnimatableCheckBox injectAnimatableCheckBox(AnimatableCheckBox instance) {
            AnimatableCheckBox_MembersInjector.injectSDeviceProfile(instance, getDeviceProfileImpl());
            return instance;
        }
    }

    /**
     * Boot and policy receiver graph; it keeps no state and draws on the root's cached
     * repositories and preferences.
     */
    private final class ReceiverComponentImpl implements ReceiverComponent {

        private ReceiverComponentImpl() {
        }

        private PackageManagementUseCase getPackageManagementUseCase() {
            // Same wiring as the folder component's version: a new use case over the root's cached
            // repositories.
            return PackageManagementUseCase_Factory.newInstance(DaggerAppComponent.this.provideShortcutRepoProvider.get(), DaggerAppComponent.this.provideAppRepoProvider.get());
        }

        @Override
        public void inject(ShortcutReceiverBoot shortcutReceiverBoot) {
            injectShortcutReceiverBoot(shortcutReceiverBoot);
        }

        @Override
        public void inject(PolicyEngine policyEngine) {
            injectPolicyEngine(policyEngine);
        }

        @Override
        public void inject(InstallationReminderTipBoot instance) {
            injectInstallationReminderTipBoot(instance);
        }

        private ShortcutReceiverBoot injectShortcutReceiverBoot(ShortcutReceiverBoot instance) {
            ShortcutReceiverBoot_MembersInjector.injectMPackageManagementUseCase(instance, getPackageManagementUseCase());
            return instance;
        }

        private PolicyEngine injectPolicyEngine(PolicyEngine instance) {
            PolicyEngine_MembersInjector.injectMPackageManagementUseCase(instance, getPackageManagementUseCase());
            // PolicyEngine gets a new ShortcutEntityMapper per injection.
            PolicyEngine_MembersInjector.injectMapper(instance, new ShortcutEntityMapper());
            return instance;
        }

        private InstallationReminderTipBoot injectInstallationReminderTipBoot(InstallationReminderTipBoot instance) {
            // The shared preferences object is the root's cached instance, the same one the
            // shortcut database helper uses.
            InstallationReminderTipBoot_MembersInjector.injectSharedPreference(instance, DaggerAppComponent.this.provideSharedPreferencesProvider.get());
            return instance;
        }
    }

    /**
     * Permission page graph; it keeps no state and builds the view-model factory and framework
     * wrapper on each injection.
     */
    private final class PermissionPageComponentImpl implements PermissionPageComponent {

        private PermissionPageComponentImpl() {
        }

        private RuntimePermissionInfo getRuntimePermissionInfo() {
            return new RuntimePermissionInfo(DaggerAppComponent.this.bindLoggerProvider.get());
        }

        private PermissionPageVMFactory getPermissionPageVMFactory() {
            // Uses the root's cached Application, the same one behind the persona manager factory.
            return new PermissionPageVMFactory(DaggerAppComponent.this.provideApplicationForContextProvider.get(), getRuntimePermissionInfo(), DaggerAppComponent.this.bindLoggerProvider.get());
        }

        private FrameworkWrapper getFrameworkWrapper() {
            // A new FrameworkWrapper per call, separate from the instance cached inside any
            // BNRComponentImpl.
            return new FrameworkWrapper(DaggerAppComponent.this.provideContextProvider.get(), DaggerAppComponent.this.bindLoggerProvider.get(), DaggerAppComponent.this.bindPersonaManagerProvider.get());
        }

        @Override
        public void inject(PermissionPage permissionPage) {
            injectPermissionPage(permissionPage);
        }

        private PermissionPage injectPermissionPage(PermissionPage instance) {
            // The factory, framework wrapper and the runtime permission info inside the factory
            // are new per injection; platform and logger are shared root objects.
            PermissionPage_MembersInjector.injectFactory(instance, getPermissionPageVMFactory());
            PermissionPage_MembersInjector.injectPlatform(instance, DaggerAppComponent.this.providePlatformProvider.get());
            PermissionPage_MembersInjector.injectFrameworkWrapper(instance, getFrameworkWrapper());
            PermissionPage_MembersInjector.injectLogger(instance, DaggerAppComponent.this.bindLoggerProvider.get());
            return instance;
        }
    }
}
