/*
 * Folder-scoped Dagger subcomponent that combines the executor, folder and activity-base modules.
 * It fills the injected fields of the folder container's views, activities, dialogs, receiver and
 * managers. Bindings marked FolderScope in FolderModule are created once per instance of this
 * component, so every object injected through the same instance shares them. Because
 * ActivityBaseModule takes a constructor argument, its parent must be given a module instance
 * carrying the Context, and that Context is cast to both controller contracts.
 */
package com.samsung.knox.securefolder.daggerDI.foldercontainer;

import com.samsung.knox.securefolder.daggerDI.ExecutorModule;
import com.samsung.knox.securefolder.foldercontainer.receiver.ShortcutReceiverBoot;
import com.samsung.knox.securefolder.presentation.foldercontainer.notification.NotificationManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.AppIconView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomViewPager;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.CustomizeGridView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.GridFragment;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.Toolbar;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AddAppIconView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.addapps.AppChooserActivity;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.customize.CustomizeActivity;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.DisableAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.dialog.HideAppConfirmationDialog;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.optionview.OptionView;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption.QuickOptionManager;

import dagger.Subcomponent;

@Subcomponent(modules = {ExecutorModule.class,FolderModule.class , ActivityBaseModule.class})
@FolderScope
public interface FolderActivityComponent {
    // Each inject method only sets the target's injectable fields; it returns nothing and creates
    // no new instance of the target.
    void inject(FolderContainer mFolderContainer);
    void inject(Toolbar mToolbar);
    void inject(CustomViewPager mCustomViewPager);
    void inject(AppChooserActivity mAppChooserActivity);
    void inject(AddAppIconView mAddAppIconView);
    void inject(GridFragment mGridFragment);
    // The receiver gets the same bindings, so any FolderLifecycleOwner or BaseController it
    // requests still comes from casting the module's Context.
    void inject(ShortcutReceiverBoot receiverBoot);
    void inject(NotificationManager mNotificationManager);
    void inject(OptionView mOptionView);
    void inject(QuickOptionManager quickOptionManager);
    void inject(AppIconView mAppIcons);
    void inject(AnimatableCheckBox mAnimatableCheckBox);
    void inject(CustomizeGridView mCustomizeGridView);
    void inject(DisableAppConfirmationDialog mDisableAppConfirmationDialog);
    void inject(HideAppConfirmationDialog mHideAppConfirmationDialog);
    void inject(CustomizeActivity mCustomizeActivity);
}
