/*
 * Builds SamsungCloudBackup instances for Dagger from one Provider per constructor dependency. The
 * providers are stored at construction time, and get() resolves every one of them and passes the
 * values to newInstance, which calls the constructor. The factory itself holds no instance, so
 * each call to get() creates a new SamsungCloudBackup. The static create method builds the
 * factory, and newInstance can be used on its own when the dependencies are already resolved. The
 * argument order matches the constructor.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SamsungCloudBackup_Factory implements Factory<SamsungCloudBackup> {
    /**
     * Both executor providers have the same type, so only their position keeps them apart. The
     * first must supply the background executor and the second the main one, matching the
     * constructor's bg_exec and main_exec parameters. Swapping them would still compile but would
     * run work on the wrong executor.
     */
    private final Provider<Executor> backgroundThreadExecutorProvider;

    private final Provider<Executor> mainThreadExecutorProvider;

    private final Provider<CollectorFactory> factoryProvider;

    private final Provider<SamsungCloudBackup.ItemsRepository> repositoryProvider;

    private final Provider<StateMachine> stateMachineProvider;

    private final Provider<ILogger> loggerProvider;

    private final Provider<GetLastBackupTimes> getLastBackupTimesProvider;

    private final Provider<GetCloudStorage> getCloudStorageUCProvider;

    private final Provider<GetODLinkedStatus> getODLinkedStatusUCProvider;

    public SamsungCloudBackup_Factory(Provider<Executor> backgroundThreadExecutorProvider,
                                      Provider<Executor> mainThreadExecutorProvider,
                                      Provider<CollectorFactory> factoryProvider,
                                      Provider<SamsungCloudBackup.ItemsRepository> repositoryProvider,
                                      Provider<StateMachine> stateMachineProvider,
                                      Provider<ILogger> loggerProvider,
                                      Provider<GetLastBackupTimes> getLastBackupTimesProvider,
                                      Provider<GetCloudStorage> getCloudStorageUCProvider,
                                      Provider<GetODLinkedStatus> getODLinkedStatusUCProvider) {
        this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
        this.mainThreadExecutorProvider = mainThreadExecutorProvider;
        this.factoryProvider = factoryProvider;
        this.repositoryProvider = repositoryProvider;
        this.stateMachineProvider = stateMachineProvider;
        this.loggerProvider = loggerProvider;
        this.getLastBackupTimesProvider = getLastBackupTimesProvider;
        this.getCloudStorageUCProvider = getCloudStorageUCProvider;
        this.getODLinkedStatusUCProvider = getODLinkedStatusUCProvider;
    }

    @Override
    public SamsungCloudBackup get() {
        // Calls every provider's get() once per call, then builds a new instance from the results.
        return newInstance(backgroundThreadExecutorProvider.get(), mainThreadExecutorProvider.get(),
                factoryProvider.get(), repositoryProvider.get(), stateMachineProvider.get(),
                loggerProvider.get(), getLastBackupTimesProvider.get(), getCloudStorageUCProvider.get(),
                getODLinkedStatusUCProvider.get());
    }

    /**
     * Wraps the given providers without resolving them. Nothing is built until get() is called.
     */
    public static SamsungCloudBackup_Factory create(Provider<Executor> backgroundThreadExecutorProvider,
                                                    Provider<Executor> mainThreadExecutorProvider,
                                                    Provider<CollectorFactory> factoryProvider,
                                                    Provider<SamsungCloudBackup.ItemsRepository> repositoryProvider,
                                                    Provider<StateMachine> stateMachineProvider,
                                                    Provider<ILogger> loggerProvider,
                                                    Provider<GetLastBackupTimes> getLastBackupTimesProvider,
                                                    Provider<GetCloudStorage> getCloudStorageUCProvider,
                                                    Provider<GetODLinkedStatus> getODLinkedStatusUCProvider) {
        return new SamsungCloudBackup_Factory(backgroundThreadExecutorProvider,
                mainThreadExecutorProvider, factoryProvider, repositoryProvider,
                stateMachineProvider, loggerProvider, getLastBackupTimesProvider,
                getCloudStorageUCProvider, getODLinkedStatusUCProvider);
    }

    /**
     * Skips the providers and passes the resolved values to the constructor in the same order.
     * get() delegates here, so both paths construct in the same way.
     */
    public static SamsungCloudBackup newInstance(Executor backgroundThreadExecutor,
                                                 Executor mainThreadExecutor, CollectorFactory factory,
                                                 SamsungCloudBackup.ItemsRepository repository, StateMachine stateMachine,
                                                 ILogger logger, GetLastBackupTimes getLastBackupTimes,
                                                 GetCloudStorage getCloudStorageUC,
                                                 GetODLinkedStatus getODLinkedStatusUC) {
        return new SamsungCloudBackup(backgroundThreadExecutor, mainThreadExecutor,
                factory, repository, stateMachine, logger, getLastBackupTimes, getCloudStorageUC,
                getODLinkedStatusUC);
    }
}
