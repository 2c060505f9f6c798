/*
 * Presents the welcome step: it reads from the launching intent whether data restore was requested
 * and saves an account record through SamsungAccountTaskModel. The presenter registers itself as
 * that model's callback in attachView and relays each task's success or error to the attached
 * View, so attachView must run before saveSAToDB for results to reach the screen.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import android.app.Activity;
import android.content.Context;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.SamsungAccountTaskModel;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.AbstractTask;

import javax.inject.Inject;

public class WelcomeActivityPresenter implements SamsungAccountTaskModel.ISamsungAccoutTask {

    private View mView;
    private ILogger mLogger;

    private SamsungAccountTaskModel samsungAccountTaskModel;

    @Inject
    public WelcomeActivityPresenter(ILogger logger, SamsungAccountTaskModel samsungAccountTaskModel) {
        mLogger = logger;
        this.samsungAccountTaskModel = samsungAccountTaskModel;
    }

    public void attachView(View view) {
        mView = view;
        // Registering here is what routes onSATaskSuccess and onSATaskError back to this
        // presenter.
        samsungAccountTaskModel.attachCallback(this);
    }

    public boolean shouldRestoreData(Activity activity) {
        // Defaults to false when the intent lacks the datatorestore extra.
        return activity.getIntent().getBooleanExtra("datatorestore", false);
    }

    public void saveSAToDB(Context context) {
        int userId = 0;
        int secureFolderId;
        try {
            // Any of the three reflection exceptions falls back to id 0.
            secureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
            secureFolderId = 0;
        }
        // userId takes the looked-up id only if SemPersonaManager accepts it as a secure folder id
        // or it is 0; an id it rejects leaves userId at 0.
        if(SemPersonaManager.isSecureFolderId(secureFolderId) || secureFolderId == 0) {
            userId = secureFolderId;
        }
        mLogger.d("LSO", "saveSamsungAccount: userId: " + userId);

        samsungAccountTaskModel.saveSamsungAccountToDb(context, userId, true);
    }

    @Override
    public void onSATaskSuccess(AbstractTask task, int taskId) {
        // The taskId is not forwarded; the view receives only the task.
        mView.onSaveAccountSuccess(task);
    }

    @Override
    public void onSATaskError(AbstractTask task, int errorCode) {
        mView.onSaveAccountError(task, errorCode);
    }

    public interface View {
        void onSaveAccountSuccess(AbstractTask task);

        void onSaveAccountError(AbstractTask task, int errorCode);
    }
}
