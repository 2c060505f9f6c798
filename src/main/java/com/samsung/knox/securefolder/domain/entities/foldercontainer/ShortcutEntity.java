/*
 * Holds a package management repository passed in through its injected constructor and keeps it in
 * a package-visible field for the class's package operations.
 */
package com.samsung.knox.securefolder.domain.entities.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;

import java.util.List;

import javax.inject.Inject;

public class ShortcutEntity {
    private final static String TAG = "ShortcutEntity";

    PackageManagementUseCase.Repository mRepo;

    @Inject
    public ShortcutEntity(PackageManagementUseCase.Repository repo) {
        mRepo = repo;
    }

    public void addPackages(List<String> packages, boolean installShortcut, int UIC) {
    }
}
