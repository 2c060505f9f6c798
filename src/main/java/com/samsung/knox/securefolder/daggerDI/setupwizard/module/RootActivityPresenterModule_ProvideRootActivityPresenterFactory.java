/*
 * Dagger factory that assembles a RootActivityPresenter on each get() call. It resolves the
 * logger, the persona manager and the MoveContentStage from their providers in that order, then
 * delegates to RootActivityPresenterModule through the static helper. The helper rejects a null
 * result with Dagger's not-null precondition, so a module that returns null fails at injection
 * time rather than later.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.RootActivityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RootActivityPresenterModule_ProvideRootActivityPresenterFactory implements Factory<RootActivityPresenter> {
    private final RootActivityPresenterModule module;
    private final Provider<ILogger> loggerProvider;
    private final Provider<IPersonaManager> personaManagerProvider;
    private final Provider<MoveContentStage> mMoveContentStageProvider;

    public RootActivityPresenterModule_ProvideRootActivityPresenterFactory(RootActivityPresenterModule module, Provider<ILogger> loggerProvider, Provider<IPersonaManager> personaManagerProvider, Provider<MoveContentStage> mMoveContentStageProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.personaManagerProvider = personaManagerProvider;
        this.mMoveContentStageProvider = mMoveContentStageProvider;
    }

    public RootActivityPresenter get() {
        // Arguments are evaluated left to right, so the logger is obtained before the persona
        // manager and the stage; a provider that throws stops the build before the module is
        // invoked.
        return provideRootActivityPresenter(this.module, this.loggerProvider.get(), this.personaManagerProvider.get(), this.mMoveContentStageProvider.get());
    }

    /**
     * Static entry point for wiring this factory into a component; it only stores the module and
     * providers and resolves none of them.
     */
    public static RootActivityPresenterModule_ProvideRootActivityPresenterFactory create(RootActivityPresenterModule module, Provider<ILogger> loggerProvider, Provider<IPersonaManager> personaManagerProvider, Provider<MoveContentStage> mMoveContentStageProvider) {
        return new RootActivityPresenterModule_ProvideRootActivityPresenterFactory(module, loggerProvider, personaManagerProvider, mMoveContentStageProvider);
    }

    public static RootActivityPresenter provideRootActivityPresenter(RootActivityPresenterModule instance, ILogger log, IPersonaManager personaManager, MoveContentStage mMoveContentStage) {
        return Preconditions.checkNotNull(instance.provideRootActivityPresenter(log, personaManager, mMoveContentStage), "Cannot return null from a non-@Nullable @Provides method");
    }
}
