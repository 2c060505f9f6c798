/*
 * Runs a SamsungAccountTask for a newly created container and passes its outcome to the one
 * listener registered through attachCallback. attachCallback must come before
 * saveSamsungAccountToDb, because the task callbacks call that listener directly.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.model;

import android.content.Context;

import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.AbstractTask;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.SamsungAccountTask;

import javax.inject.Inject;

public class SamsungAccountTaskModel {
    public static final String TAG = "SamsungAccountTaskModel";

    /**
     * Holds a single listener; a later attachCallback replaces the earlier one.
     */
    private ISamsungAccoutTask samsungAccout;
    @Inject
    public SamsungAccountTaskModel() {
    }


    public void attachCallback(ISamsungAccoutTask samsungAccoutTask) {
        this.samsungAccout = samsungAccoutTask;
    }

    public void saveSamsungAccountToDb(Context context, int creationResult, boolean fromService) {
        // The task starts with a direct call to run; success reports the original creationResult,
        // while an error reports the task's own code in its place.
        new SamsungAccountTask(context, creationResult, new AbstractTask.Callback() {
            @Override
            public void onSuccess(AbstractTask abstractTask) {
                samsungAccout.onSATaskSuccess(abstractTask, creationResult);
            }

            @Override
            public void onError(AbstractTask abstractTask, int i) {
                samsungAccout.onSATaskError(abstractTask, i);
            }
        }).run();
    }


    public interface ISamsungAccoutTask {
        void onSATaskSuccess(AbstractTask abstractTask, int creationResult);
        void onSATaskError(AbstractTask abstractTask, int creationResult);


    }
}
