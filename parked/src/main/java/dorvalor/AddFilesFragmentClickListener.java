/*
 * Turns a view click into a call on one of two AddFilesFragment handlers, passing the clicked view
 * along.
 */
package dorvalor;

import android.view.View;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.view.AddFilesFragment;

public final class AddFilesFragmentClickListener implements View.OnClickListener {

    public final int id;

    public final AddFilesFragment addFilesFragment;

    public AddFilesFragmentClickListener(AddFilesFragment addFilesFragment, int id) {
        this.id = id;
        this.addFilesFragment = addFilesFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.id;
        AddFilesFragment addFilesFragment = this.addFilesFragment;
        // Id 0 runs onMoreOrLessClicked and any other id runs onMoreInfoClicked, so one listener
        // class backs both views by id alone.
        switch (id) {
            case 0:
                AddFilesFragment.onMoreOrLessClicked$lambda$4(addFilesFragment, view);
                return;
            default:
                AddFilesFragment.onMoreInfoClicked$lambda$5(addFilesFragment, view);
                return;
        }
    }
}
