/*
 * Returns one of two values from the stored UpdateProviderTask, chosen by the index fixed at
 * construction: index 0 calls readMainUserId, and any other index calls resolveLazyValue.
 */
package app.provisioning.update;

import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.UpdateProviderTask;

public final class UpdateProviderSupplier implements ue.a_2 {
    public final int index;
    public final UpdateProviderTask task;

    public UpdateProviderSupplier(UpdateProviderTask task, int index) {
        this.index = index;
        this.task = task;
    }

    @Override
    public Object invoke() {
        switch (this.index) {
            case 0:
                return UpdateProviderTask.readMainUserId(this.task);
            default:
                return UpdateProviderTask.resolveLazyValue(this.task);
        }
    }
}
