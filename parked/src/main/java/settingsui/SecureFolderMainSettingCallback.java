/*
 * Routes one argument to one of three SecureFolderMainSettingActivity handlers chosen by a
 * constructor id, and returns the handler's result.
 */
package settingsui;

import android.content.Intent;

import com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity;

import ge.o_2;

public final class SecureFolderMainSettingCallback implements ue.b_2 {

    public final int id;

    public final SecureFolderMainSettingActivity secureFolderMainSettingActivity;

    public SecureFolderMainSettingCallback(SecureFolderMainSettingActivity secureFolderMainSettingActivity, int id) {
        this.id = id;
        this.secureFolderMainSettingActivity = secureFolderMainSettingActivity;
    }

    @Override // ue.b_2
    public final Object invoke(Object obj) {
        // Id 0 casts to o_2 and id 1 to Intent. Any other id lands on handleMoveTaskToBack.
        switch (this.id) {
            case 0:
                return SecureFolderMainSettingActivity.handleFinishActivity$lambda$10(this.secureFolderMainSettingActivity, (o_2) obj);
            case 1:
                return SecureFolderMainSettingActivity.handleStartActivityAsUser$lambda$11(this.secureFolderMainSettingActivity, (Intent) obj);
            default:
                // booleanValue unboxes the argument, so a null throws NullPointerException here,
                // whereas ids 0 and 1 pass a null through their casts to the handler.
                return SecureFolderMainSettingActivity.handleMoveTaskToBack$lambda$12(this.secureFolderMainSettingActivity, ((Boolean) obj).booleanValue());
        }
    }
}
