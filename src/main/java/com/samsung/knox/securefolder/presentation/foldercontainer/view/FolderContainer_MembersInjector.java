/*
 * Fills the injectable fields of a FolderContainer from eight providers, one per dependency.
 * injectMembers requests a fresh value from each provider in a fixed order and writes it straight
 * into the matching field. Each field also has a static setter that assigns a single ready value
 * without using a provider. The fields are written directly, so they must be reachable from this
 * package.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.ContentSuggestionBadgeCount;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper.ShortcutEntityMapper;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionViewController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderContainer_MembersInjector implements MembersInjector<FolderContainer> {
  /**
   * One provider per injected field of FolderContainer; each provider is kept and asked again on
   * every injection.
   */
  private final Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider;

  private final Provider<ShortcutEntityMapper> shortcutEntityMapperProvider;

  private final Provider<SubscriptionManager> mSubscriptionManagerProvider;

  private final Provider<OptionViewController> mOptionViewControllerProvider;

  private final Provider<Toolbar> mToolbarProvider;

  private final Provider<DeviceProfileImpl> deviceProfileImplProvider;

  private final Provider<FolderLayoutInfo> folderLayoutInfoProvider;

  private final Provider<ContentSuggestionBadgeCount> mContentSuggestionBadgeCountProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public FolderContainer_MembersInjector(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
      Provider<ShortcutEntityMapper> shortcutEntityMapperProvider,
      Provider<SubscriptionManager> mSubscriptionManagerProvider,
      Provider<OptionViewController> mOptionViewControllerProvider,
      Provider<Toolbar> mToolbarProvider,
      Provider<DeviceProfileImpl> deviceProfileImplProvider,
      Provider<FolderLayoutInfo> folderLayoutInfoProvider,
      Provider<ContentSuggestionBadgeCount> mContentSuggestionBadgeCountProvider) {
    this.mPackageManagementUseCaseProvider = mPackageManagementUseCaseProvider;
    this.shortcutEntityMapperProvider = shortcutEntityMapperProvider;
    this.mSubscriptionManagerProvider = mSubscriptionManagerProvider;
    this.mOptionViewControllerProvider = mOptionViewControllerProvider;
    this.mToolbarProvider = mToolbarProvider;
    this.deviceProfileImplProvider = deviceProfileImplProvider;
    this.folderLayoutInfoProvider = folderLayoutInfoProvider;
    this.mContentSuggestionBadgeCountProvider = mContentSuggestionBadgeCountProvider;
  }

  /**
   * Factory equivalent of the constructor, taking the same eight providers in the same order and
   * returning the injector behind the MembersInjector interface.
   */
  public static MembersInjector<FolderContainer> create(
      Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
      Provider<ShortcutEntityMapper> shortcutEntityMapperProvider,
      Provider<SubscriptionManager> mSubscriptionManagerProvider,
      Provider<OptionViewController> mOptionViewControllerProvider,
      Provider<Toolbar> mToolbarProvider,
      Provider<DeviceProfileImpl> deviceProfileImplProvider,
      Provider<FolderLayoutInfo> folderLayoutInfoProvider,
      Provider<ContentSuggestionBadgeCount> mContentSuggestionBadgeCountProvider) {
    return new FolderContainer_MembersInjector(
        mPackageManagementUseCaseProvider,
        shortcutEntityMapperProvider,
        mSubscriptionManagerProvider,
        mOptionViewControllerProvider,
        mToolbarProvider,
        deviceProfileImplProvider,
        folderLayoutInfoProvider,
        mContentSuggestionBadgeCountProvider);
  }

  /**
   * Each provider's get is called once per injection. Whether two calls share an instance depends
   * on how that dependency is bound, not on this class. The field order is fixed, so a provider
   * that throws leaves the fields after it unset.
   */
  @Override
  public void injectMembers(FolderContainer instance) {
    injectMPackageManagementUseCase(instance, mPackageManagementUseCaseProvider.get());
    injectShortcutEntityMapper(instance, shortcutEntityMapperProvider.get());
    injectMSubscriptionManager(instance, mSubscriptionManagerProvider.get());
    injectMOptionViewController(instance, mOptionViewControllerProvider.get());
    injectMToolbar(instance, mToolbarProvider.get());
    injectDeviceProfileImpl(instance, deviceProfileImplProvider.get());
    injectFolderLayoutInfo(instance, folderLayoutInfoProvider.get());
    injectMContentSuggestionBadgeCount(instance, mContentSuggestionBadgeCountProvider.get());
  }

  /**
   * Assigns the package-management use case directly, bypassing the provider, e.g. to place a
   * specific instance into a container.
   */
  public static void injectMPackageManagementUseCase(
      FolderContainer instance, PackageManagementUseCase mPackageManagementUseCase) {
    instance.mPackageManagementUseCase = mPackageManagementUseCase;
  }

  public static void injectShortcutEntityMapper(
      FolderContainer instance, ShortcutEntityMapper shortcutEntityMapper) {
    instance.shortcutEntityMapper = shortcutEntityMapper;
  }

  /**
   * SubscriptionManager and Toolbar are resolved in this package without imports, so these are
   * package-local types rather than platform classes.
   */
  public static void injectMSubscriptionManager(
      FolderContainer instance, SubscriptionManager mSubscriptionManager) {
    instance.mSubscriptionManager = mSubscriptionManager;
  }

  public static void injectMOptionViewController(
      FolderContainer instance, OptionViewController mOptionViewController) {
    instance.mOptionViewController = mOptionViewController;
  }

  public static void injectMToolbar(FolderContainer instance, Toolbar mToolbar) {
    instance.mToolbar = mToolbar;
  }

  /**
   * Writes the display profile the container will use for layout sizing.
   */
  public static void injectDeviceProfileImpl(
      FolderContainer instance, DeviceProfileImpl deviceProfileImpl) {
    instance.deviceProfileImpl = deviceProfileImpl;
  }

  public static void injectFolderLayoutInfo(
      FolderContainer instance, FolderLayoutInfo folderLayoutInfo) {
    instance.folderLayoutInfo = folderLayoutInfo;
  }

  /**
   * Last field written by injectMembers.
   */
  public static void injectMContentSuggestionBadgeCount(
      FolderContainer instance, ContentSuggestionBadgeCount mContentSuggestionBadgeCount) {
    instance.mContentSuggestionBadgeCount = mContentSuggestionBadgeCount;
  }
}
