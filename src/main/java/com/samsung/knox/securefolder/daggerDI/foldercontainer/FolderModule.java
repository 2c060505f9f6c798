/*
 * Dagger module that binds three interfaces to their implementations inside the folder scope:
 * display info, the content-suggestion badge repository and the customization repository. Each
 * binding carries FolderScope, so one implementation instance is reused per folder component. Any
 * state inside these objects is therefore shared by all classes injected from that component.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import com.samsung.knox.securefolder.common.util.display.DisplayInfoManager;
import com.samsung.knox.securefolder.common.util.display.FolderDisplayInfoManager;
import com.samsung.knox.securefolder.data.framework.SettingsRepository;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ContentSuggestionRepo;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.ContentSuggestionBadgeCount;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.CustomizeSecureFolder;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class FolderModule {
    @FolderScope
    @Binds
    abstract DisplayInfoManager bindDisplayInfoManager(FolderDisplayInfoManager displayInfoManager);

    @FolderScope
    @Binds
    abstract ContentSuggestionBadgeCount.Repo bindRepo(ContentSuggestionRepo repo);

    @FolderScope
    @Binds
    public abstract CustomizeSecureFolder.Repository bindCustomisationRepo(SettingsRepository settingsRepository);
}
