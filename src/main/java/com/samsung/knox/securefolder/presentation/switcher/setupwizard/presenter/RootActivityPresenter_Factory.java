/*
 * Dagger factory that builds RootActivityPresenter from providers for the logger, persona manager
 * and move-content stage. get() pulls a value from each provider on every call and constructs a
 * new presenter, keeping no instance itself; create wraps the providers and newInstance calls the
 * constructor directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RootActivityPresenter_Factory implements Factory<RootActivityPresenter> {
    private final Provider<ILogger> loggerProvider;

    private final Provider<IPersonaManager> personaManagerProvider;
    private final Provider<MoveContentStage> moveContentStageProvider;

    public RootActivityPresenter_Factory(
            Provider<ILogger> loggerProvider,
            Provider<IPersonaManager> personaManagerProvider,
            Provider<MoveContentStage> moveContentStageProvider) {

        this.loggerProvider = loggerProvider;

        this.personaManagerProvider = personaManagerProvider;

        this.moveContentStageProvider = moveContentStageProvider;
    }

    @Override
    public RootActivityPresenter get() {
        // Provider values are passed in the constructor's parameter order: logger, persona
        // manager, move-content stage.
        return newInstance(loggerProvider.get(), personaManagerProvider.get(), moveContentStageProvider.get());
    }

    public static RootActivityPresenter_Factory create(
            Provider<ILogger> loggerProvider,
            Provider<IPersonaManager> personaManagerProvider,
            Provider<MoveContentStage> moveContentStageProvider) {
        return new RootActivityPresenter_Factory(loggerProvider, personaManagerProvider, moveContentStageProvider);
    }

    public static RootActivityPresenter newInstance(ILogger logger,
                                                    IPersonaManager personaManager,
                                                    MoveContentStage moveContentStage) {
        return new RootActivityPresenter(logger, personaManager, moveContentStage);
    }
}
