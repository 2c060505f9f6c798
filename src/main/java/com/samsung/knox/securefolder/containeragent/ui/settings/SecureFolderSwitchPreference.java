/*
 * Switch preference whose summary text is recoloured each time its row is bound. A flag set
 * through semSetSummaryColorToColorPrimaryDark chooses between two Utils helpers in
 * onBindViewHolder: the primary-dark one when the flag is set, the secondary one otherwise.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import androidx.preference.SwitchPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class SecureFolderSwitchPreference extends SwitchPreference {
    /**
     * Read only in onBindViewHolder; false by default, so a new preference gets the secondary
     * summary colour.
     */
    private boolean mIsSummaryColorPrimaryDark = false;

    public SecureFolderSwitchPreference(Context context) {
        super(context);
    }

    public SecureFolderSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureFolderSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SecureFolderSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after the superclass has bound the row, so the colour applied here is the last one
        // set on the summary view.
        TextView summaryView = (TextView) holder.findViewById(android.R.id.summary);
        if (mIsSummaryColorPrimaryDark) {
            Utils.applySummaryColorPrimaryDark(summaryView);
        } else {
            Utils.applySummaryColorSecondary(summaryView);
        }
    }

    public void semSetSummaryColorToColorPrimaryDark(boolean isSummaryColorPrimaryDark) {
        // Only stores the flag; the row shows the new colour the next time it is bound.
        mIsSummaryColorPrimaryDark = isSummaryColorPrimaryDark;
    }
}
