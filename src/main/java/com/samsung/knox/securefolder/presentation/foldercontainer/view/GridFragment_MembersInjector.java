/*
 * Fills the three injectable fields of a GridFragment. injectMembers takes one value from each
 * stored provider, in the order use case, subscription manager, then lifecycle owner, and passes
 * each to a static setter that assigns the field directly. The static setters can also be called
 * on their own to set a single field.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.FolderLifecycleOwner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GridFragment_MembersInjector implements MembersInjector<GridFragment> {
    private final Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider;

    private final Provider<SubscriptionManager> mSubscriptionManagerProvider;

    private final Provider<FolderLifecycleOwner> folderLifecycleOwnerProvider;

    public GridFragment_MembersInjector(
            Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
            Provider<SubscriptionManager> mSubscriptionManagerProvider,
            Provider<FolderLifecycleOwner> folderLifecycleOwnerProvider) {
        this.mPackageManagementUseCaseProvider = mPackageManagementUseCaseProvider;
        this.mSubscriptionManagerProvider = mSubscriptionManagerProvider;
        this.folderLifecycleOwnerProvider = folderLifecycleOwnerProvider;
    }

    /**
     * Static factory that does exactly what the constructor does, so callers can obtain the
     * injector without naming this class's constructor.
     */
    public static MembersInjector<GridFragment> create(
            Provider<PackageManagementUseCase> mPackageManagementUseCaseProvider,
            Provider<SubscriptionManager> mSubscriptionManagerProvider,
            Provider<FolderLifecycleOwner> folderLifecycleOwnerProvider) {
        return new GridFragment_MembersInjector(
                mPackageManagementUseCaseProvider,
                mSubscriptionManagerProvider,
                folderLifecycleOwnerProvider);
    }

    @Override
    public void injectMembers(GridFragment instance) {
        // Each call to injectMembers asks the providers again, so injecting twice may hand the
        // fragment different objects, depending on how each provider is bound.
        injectMPackageManagementUseCase(instance, mPackageManagementUseCaseProvider.get());
        injectMSubscriptionManager(instance, mSubscriptionManagerProvider.get());
        injectFolderLifecycleOwner(instance, folderLifecycleOwnerProvider.get());
    }

  public static void injectMPackageManagementUseCase(
      GridFragment instance, PackageManagementUseCase mPackageManagementUseCase) {
    // Plain field assignment, so the target field in GridFragment must be non-private and visible
    // from this package.
    instance.mPackageManagementUseCase = mPackageManagementUseCase;
  }

  public static void injectMSubscriptionManager(
      GridFragment instance, SubscriptionManager mSubscriptionManager) {
    instance.mSubscriptionManager = mSubscriptionManager;
  }

  public static void injectFolderLifecycleOwner(
      GridFragment instance, FolderLifecycleOwner folderLifecycleOwner) {
    instance.folderLifecycleOwner = folderLifecycleOwner;
  }
}
