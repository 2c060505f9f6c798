/*
 * Dagger module that constructs a RootActivityPresenter from a logger, a persona manager and a
 * MoveContentStage resolved from the graph; the method carries no scope annotation, so each
 * request builds a new presenter.
 */
package com.samsung.knox.securefolder.daggerDI.setupwizard.module;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.RootActivityPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class RootActivityPresenterModule {

    @Provides
    RootActivityPresenter provideRootActivityPresenter(ILogger log, IPersonaManager personaManager, MoveContentStage mMoveContentStage) {
        return new RootActivityPresenter(log, personaManager, mMoveContentStage);
    }

}
