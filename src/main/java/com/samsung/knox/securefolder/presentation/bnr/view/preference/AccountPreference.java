/*
 * A preference row that shows either the signed-in account, with a title and the account name as
 * summary, or an "add account" prompt with an icon. setState stores the state and account name in
 * static fields and calls notifyChanged, and onBindViewHolder reads them when the row is drawn.
 * Because these fields are static, every AccountPreference instance shares one state and one name.
 * notifyChanged redraws only the instance it was called on.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;

public class AccountPreference extends Preference {

    public static String STATE_ACCOUNT_ADDED = "state_account_added";
    public static String STATE_ACCOUNT_NOT_ADDED = "state_account_not_added";
    /**
     * Static and shared by all instances; it starts in the not-added state until setState is
     * called.
     */
    private static String mCurrentState = STATE_ACCOUNT_NOT_ADDED;
    private static String mAccountName;
    private Context mContext;

    public AccountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The account name is stored only for STATE_ACCOUNT_ADDED. Switching to the not-added state
     * keeps the old name but does not show it. A null state throws on equals.
     */
    public void setState(String state, String accountName) {
        mCurrentState = state;
        if(state.equals(STATE_ACCOUNT_ADDED)) {
            mAccountName = accountName;
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView title = (TextView) holder.findViewById(android.R.id.title);
        TextView summary = (TextView) holder.findViewById(android.R.id.summary);
        ImageView iconView = (ImageView) holder.findViewById(android.R.id.icon);
        // All three views are made visible on every bind. A state matching neither constant leaves
        // whatever text and icon the superclass bound.
        title.setVisibility(View.VISIBLE);
        summary.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        if(mCurrentState.equals(STATE_ACCOUNT_ADDED)) {
            title.setText(Utility.getStringId(R.string.samsung_account));
            summary.setText(mAccountName);
            // The icon is cleared in the added state but its view stays visible.
            iconView.setImageDrawable(null);
        } else if(mCurrentState.equals(STATE_ACCOUNT_NOT_ADDED)) {
            title.setText(R.string.add_account);
            title.setContentDescription(mContext.getString(R.string.add_account));
            // The summary string depends on this check; the title and the icon do not.
            if(CommonUtils.isDeprecatedSinceFirstR()) {
                summary.setText(Utility.getStringId(R.string.restore_from_backup_add_account_detail));
            } else {
                summary.setText(Utility.getStringId(R.string.add_account_details));
            }
            iconView.setImageDrawable(mContext.getDrawable(R.drawable.list_icon_create));
        }
    }

}
