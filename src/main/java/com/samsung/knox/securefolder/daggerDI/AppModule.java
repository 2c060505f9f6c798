/*
 * Provides singleton-scoped bindings. Two of them read the context from
 * SFApplication.getAppContext. The others expose injected infrastructure and repository classes
 * under their domain interface types, so consumers depend only on those interfaces.
 */
package com.samsung.knox.securefolder.daggerDI;

import android.app.Application;
import android.content.Context;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.data.framework.AppsRepository;
import com.samsung.knox.securefolder.data.repository.foldercontainer.ShortcutRepository;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.abstractions.ISharedPreference;
import com.samsung.knox.securefolder.domain.entities.AppsEntity;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.PackageManagementUseCase;
import com.samsung.knox.securefolder.infrastructure.AndroidPlatform;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.infrastructure.persona.PersonaManager;
import com.samsung.knox.securefolder.infrastructure.sharedpref.SharedPrefs;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application-wide bindings of AppComponent: the application context, and the infrastructure classes behind
 * the domain's interfaces.
 */
@Module
public class AppModule {
    /**
     * Static, so Dagger calls it without a module instance; the cast throws ClassCastException if
     * the app context is not an Application.
     */
    @Provides
    @Singleton
    static Application provideApplicationForContext() {
        return (Application) SFApplication.getAppContext();
    }

    @Provides
    @Singleton
    @ApplicationContext
    Context provideContext() {
        return SFApplication.getAppContext();
    }

    @Provides
    @Singleton
    IPersonaManager bindPersonaManager(PersonaManager personaManager) {
        return personaManager;
    }

    @Provides
    @Singleton
    ILogger bindLogger(Logger logger) {
        return logger;
    }

    @Provides
    @Singleton
    IPlatform providePlatform(AndroidPlatform platform) {
        return platform;
    }

    @Provides
    @Singleton
    ISharedPreference provideSharedPreferences(SharedPrefs sharedPrefs) {
        return sharedPrefs;
    }

    /** The private profile's user id, read once from the persona manager. */
    @Provides
    @Singleton
    Integer provideSecureFolderId(PersonaManager personaManager) {
        // Bound as a plain Integer with no qualifier, so any injection point asking for a bare
        // Integer gets this id.
        return personaManager.getSecureFolderId();
    }

    @Provides
    @Singleton
    AppsEntity.Repository provideAppRepo(AppsRepository repo) {
        // Both repositories are bound to a nested Repository interface of a domain type, so the
        // domain layer can ask for them without naming the data classes.
        return repo;
    }

    @Provides
    @Singleton
    PackageManagementUseCase.Repository provideShortcutRepo(ShortcutRepository repo) {
        return repo;
    }
}
