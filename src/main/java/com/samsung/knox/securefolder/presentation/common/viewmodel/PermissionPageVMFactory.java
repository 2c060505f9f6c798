/*
 * Supplies PermissionPageViewModel instances to the lifecycle ViewModelProvider. It holds the
 * application, permission use case and logger that injection hands to its constructor, so each
 * model it creates gets the same three.
 */
package com.samsung.knox.securefolder.presentation.common.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.common.RuntimePermissionInfo;

import javax.inject.Inject;

public class PermissionPageVMFactory extends ViewModelProvider.AndroidViewModelFactory {

    private final Application app;
    private final RuntimePermissionInfo useCase;
    private final ILogger logger;

    @Inject
    public PermissionPageVMFactory(Application application, RuntimePermissionInfo useCase, ILogger inLogInterface) {
        super(application);
        this.logger = inLogInterface;
        this.useCase = useCase;
        this.app = application;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Builds a new PermissionPageViewModel whatever class is asked for, and the cast to T is
        // unchecked.
        return (T) new PermissionPageViewModel(app, useCase, this.logger);
    }
}
