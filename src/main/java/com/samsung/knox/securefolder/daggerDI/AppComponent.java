/*
 * Declares the singleton root Dagger graph built from AppModule. The inject method fills
 * SFApplication's fields, and the other methods hand out subcomponents that share its singleton
 * bindings. The switcher subcomponent is built through its Builder, and the folder activity one
 * needs an ActivityBaseModule from the caller.
 */
package com.samsung.knox.securefolder.daggerDI;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.daggerDI.bnr.BNRComponent;
import com.samsung.knox.securefolder.daggerDI.common.PermissionPageComponent;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.ActivityBaseModule;
import com.samsung.knox.securefolder.daggerDI.foldercontainer.FolderActivityComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The application's root component (DaggerAppComponent implements it): SFApplication's injection and the
 * subcomponents its screens, receivers and services ask for.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    SwitcherComponent.Builder getSwitcherComponentBuilder();

    void inject(SFApplication sfApplication);

    BNRComponent getBNRComponent();

    FolderActivityComponent getFolderActivityComponent(ActivityBaseModule activityBaseModule);

    ReceiverComponent getReceiverComponent();

    PermissionPageComponent getPermissionPageComponent();
}
