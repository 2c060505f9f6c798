package solmero;

import com.samsung.knox.securefolder.provisioning.view.FloatingPermissionsActivity;

public final class FloatingPermissionsSupplier implements ue.a_2 {
    public final int classId;
    public final FloatingPermissionsActivity activity;

    public FloatingPermissionsSupplier(FloatingPermissionsActivity floatingPermissionsActivity, int i) {
        this.classId = i;
        this.activity = floatingPermissionsActivity;
    }

    @Override // ue.a_2
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return FloatingPermissionsActivity.readTitleText(this.activity);
            case 1:
                return FloatingPermissionsActivity.inflateActivityBinding(this.activity);
            case 2:
                return FloatingPermissionsActivity.readRecyclerView(this.activity);
            case 3:
                // The colour and padding helpers return primitive ints, which Integer.valueOf
                // boxes because invoke returns Object.
                return Integer.valueOf(FloatingPermissionsActivity.readBackgroundColor(this.activity));
            // Any id other than 0 to 3 returns the padding, so ids such as 4 or -1 both read it.
            default:
                return Integer.valueOf(FloatingPermissionsActivity.readRecyclerViewPadding(this.activity));
        }
    }
}
