/*
 * A settings row that, each time it is bound to its view, shows when the last backup happened. It
 * reads the stored last backup time and formats it into the "last backed up" text, showing the
 * "never" text when that time is zero.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.BNRUtils;

public class BackupDescriptionPreference extends Preference {

    /**
     * Re-looked up on every bind, so it always refers to the view most recently bound to this
     * preference.
     */
    private TextView syncDescriptionTextView = null;

    public BackupDescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        syncDescriptionTextView = (TextView) view.findViewById(R.id.backupDescription);
        // If the bound layout has no backupDescription view, the row is left as it is.
        if (syncDescriptionTextView != null) {
            StringBuilder syncDescription = new StringBuilder();
            long lastBackupTime = BNRUtils.getLastBackupTime(getContext());
            // A time of 0L means no backup has been recorded, so "never" fills the format slot.
            // Any other value is turned into a date string by BNRUtils.getDate.
            syncDescription.append(String.format(getContext().getString(R.string.last_backed_up),
                    lastBackupTime == 0L ?
                            getContext().getString(R.string.never) :
                            BNRUtils.getDate(lastBackupTime)));
            syncDescriptionTextView.setText(syncDescription.toString());
        }
    }
}
