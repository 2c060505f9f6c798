package com.samsung.knox.securefolder.domain.interactors;

import java.util.concurrent.Executor;

/**
 * Saves and loads a persisted preference through a {@link Repository}.
 * @param <T> type of the preference
 */
public class BasePersistentPrefUC <T> {

    Executor mBgExec, mMainExec;
    Repository<T> mRepo;

    public interface Callback<T> {
        void onPrefLoadSuccess(T pref);
    }

    public interface Repository<T> {
        void save(T pref);
        T load();
        boolean exists();
        void clearPreference();
    }

    public BasePersistentPrefUC(Executor bgExec, Executor mainExec, Repository<T> repo) {
        this.mBgExec = bgExec;
        this.mMainExec = mainExec;
        this.mRepo = repo;
    }

    public void save(T pref) {
        // Runs asynchronously and gives no completion signal.
        mBgExec.execute(() -> mRepo.save(pref));
    }

    public void loadPref(Callback<T> callback) {
        // mRepo.load() runs on the background executor; the result is delivered on the main executor.
        mBgExec.execute(() -> {
            T pref = mRepo.load();
            mMainExec.execute(() -> callback.onPrefLoadSuccess(pref));
        });
    }

    /**
     * Synchronous; the read happens on the caller's thread.
     */
    protected T loadPref() {
        return mRepo.load();
    }

    public boolean exists() {
        return mRepo.exists();
    }

    public void clear() {
        mRepo.clearPreference();
    }
}
