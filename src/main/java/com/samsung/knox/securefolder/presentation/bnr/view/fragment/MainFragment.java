/*
 * Main backup-and-restore settings screen: a preference list with account, cloud usage, backup,
 * restore, delete and a tips card, serving as the view for MainFragmentPresenter. Dependencies are
 * injected on first resume, and each resume attaches the view and asks the presenter for the
 * account name. The View callbacks then enable or dim the action preferences and fill in usage and
 * last-backup text. Backup and restore clicks swap fragments through the host's FragmentCallback,
 * while delete starts DeleteBackupActivity. If storage loading fails while offline, a network
 * callback reloads data once a network appears and is unregistered when usage arrives or on
 * detach.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.fragment;

import androidx.preference.SeslPreferenceMembersKt;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;
import com.samsung.knox.securefolder.presentation.bnr.presenter.MainFragmentPresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;
import com.samsung.knox.securefolder.presentation.bnr.view.activity.DeleteBackupActivity;
import com.samsung.knox.securefolder.presentation.bnr.view.preference.AccountPreference;
import com.samsung.knox.securefolder.presentation.bnr.view.preference.CloudStoragePreference;
import com.samsung.knox.securefolder.presentation.bnr.view.preference.RestoreFromBackupTipsCardPreference;

import javax.inject.Inject;

public class MainFragment extends PreferenceFragmentCompat implements MainFragmentPresenter.View,
        RestoreFromBackupTipsCardPreference.Callback {

    private static final String TAG = "BNR::" + MainFragment.class.getSimpleName();

    /**
     * Set in onAttach and again in onCreatePreferences, nulled in onDetach; the network callback
     * checks it to tell whether the fragment is still attached.
     */
    Context mContext;
    CloudStoragePreference mUsagePref;
    AccountPreference mAccountPref;
    Preference mBackupPref, mRestorePref, mDeletePref;

    /**
     * Null until the first onResume injects through the BNR component, so onAttach attaches the
     * view only when injection has already happened.
     */
    @Inject
    MainFragmentPresenter mPresenter;
    @Inject
    IPlatform mPlatform;
    @Inject
    ILogger mLogger;

    RestoreFromBackupTipsCardPreference mTipsCardPref;
    PreferenceCategory mTipsCardPrefCat;

    /**
     * Assigned in onResume; the backup and restore click listeners call through it.
     */
    private FragmentCallback mCallback;
    /**
     * True while networkCallback is registered with ConnectivityManager; it limits registration to
     * one at a time and makes unregistering do nothing when nothing is registered.
     */
    boolean isRegistered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Unregistering needs mContext to reach ConnectivityManager, so it runs before mContext is
        // cleared.
        if (isRegistered && mContext != null) {
            unregisterNetworkCallback();
        }
        mContext = null;
    }

    @Override
    public void onResume() {
        KnoxLog.d(TAG, "onresume");
        super.onResume();
        // Injects only once; later resumes reuse the same presenter, platform and logger.
        if (mPresenter == null) {
            SFApplication.getBNRComponent().inject(this);
        }
        // Throws ClassCastException if the host activity does not implement FragmentCallback.
        mCallback = (FragmentCallback) getActivity();
        mCallback.onFragmentResumed(getClass());
        // Reattached on every resume because onDetach detaches it and onAttach skips attaching
        // before injection.
        mPresenter.attachView(this);
        mPresenter.getAccountName();
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        KnoxLog.d(TAG, "oncreatepreference");
        mContext = getContext();
        // A null root key loads the whole main_preference hierarchy; the findPreference calls
        // below look up keys inside it.
        setPreferencesFromResource(R.xml.main_preference, null);

        mTipsCardPref = findPreference("pref_tip_card");
        mTipsCardPref.setCallback(this);
        mUsagePref = findPreference("sync_description");
        // Must follow the lookup of mUsagePref, which hideCloudPref makes invisible together with
        // its category.
        hideCloudPref();
        mAccountPref = findPreference("pref_auth");
        PreferenceCategory cat_bnr = findPreference("category_bnr");
        if(!CommonUtils.isDeprecatedSinceFirstR()){
            cat_bnr.setTitle(R.string.pref_category_bnr);
        }
        mBackupPref = findPreference("pref_backup");
        // The XML title is a format string whose placeholder receives the container name; the span
        // recolours the full resulting text, and the delete title below is built the same way.
        SpannableString spanStr = new SpannableString(String.format(mBackupPref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mBackupPref.setTitle(spanStr);
        // Reads as last backed up never until onGetLastBackupTimeSuccess replaces it.
        mBackupPref.setSummary(String.format(getString(R.string.last_backed_up), getString(R.string.never)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mBackupPref, mContext.getColor(R.color.text_gray_color));

        mRestorePref = findPreference("pref_restore");
        spanStr = new SpannableString(mContext.getString(R.string.pref_restore_title));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mRestorePref.setTitle(spanStr);
        // The restore summary from XML takes two arguments: the cloud service name resolved
        // through Utility.getStringId, then the container name.
        mRestorePref.setSummary(String.format(mRestorePref.getSummary().toString(),
                mContext.getString(Utility.getStringId(R.string.samsung_cloud)), mContext.getString(R.string.container_name)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mRestorePref, mContext.getColor(R.color.text_gray_color));

        mDeletePref = findPreference("pref_delete");
        spanStr = new SpannableString(String.format(mDeletePref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mDeletePref.setTitle(spanStr);

        // Returning false marks the click as not consumed, so the preference's default click
        // handling still runs.
        mAccountPref.setOnPreferenceClickListener(pref -> {
            mPresenter.onAuthPrefClicked();
            return false;
        });

        mBackupPref.setOnPreferenceClickListener(pref -> {
            SALogging.getInstance().insertEventLog("410", "4101");
            // Navigation happens only when the presenter returns true; otherwise the screen stays
            // as it is.
            if (mPresenter.onBackupPrefClicked()) {
                mCallback.replaceFragment(BackupFragment.class);
            }
            return false;
        });

        mRestorePref.setOnPreferenceClickListener(pref -> {
            SALogging.getInstance().insertEventLog("410", "4102");
            if (mPresenter.onRestorePrefClicked()) {
                mCallback.replaceFragment(RestoreFragment.class);
            }
            return false;
        });

        mDeletePref.setOnPreferenceClickListener(pref -> {
            SALogging.getInstance().insertEventLog("410", "4103");
            if (mPresenter.onDeletePrefClicked()) {
                startActivity(new Intent().setClass(mContext, DeleteBackupActivity.class));
            }
            return false;
        });

        mTipsCardPrefCat = findPreference("category_tip_card");

        // When isDeprecatedSinceFirstR is true, backup is hidden and the tips card shows until
        // removeTipsCardPreference stores the got_it flag; otherwise the tips card and its
        // category are hidden.
        if(CommonUtils.isDeprecatedSinceFirstR()){
            mBackupPref.setVisible(false);
            if (Utility.getFromSharedPreference(mContext, "tips_card_pref", "got_it")) {
                mTipsCardPref.setVisible(false);
                mTipsCardPrefCat.setVisible(false);
            }
        }else{
            mTipsCardPref.setVisible(false);
            mTipsCardPrefCat.setVisible(false);
        }

    }

    @Override
    public void loadUsageInfo(CloudStoragePojo storage) {
        // Usage has arrived, so any network-availability callback left from an earlier failure is
        // no longer needed.
        mUsagePref.setState("state_show_storage", storage);
        unregisterNetworkCallback();
    }

    private void unregisterNetworkCallback() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null && isRegistered) {
            connManager.unregisterNetworkCallback(networkCallback);
            isRegistered = false;
        }
    }

    @Override
    public void loadAccountInfo(String accName) {
        KnoxLog.d(TAG, "loadAccountInfo");
        // Enables the three action preferences in the normal title colour, then starts the usage
        // and last-backup queries; usage shows as in progress until loadUsageInfo or
        // onErrorGettingStorage updates it.
        mAccountPref.setState(AccountPreference.STATE_ACCOUNT_ADDED, accName);
        mPresenter.attachView(this);
        mPresenter.getCloudUsage();
        mPresenter.getLastBackupTimes();
        mUsagePref.setState("state_inprogress", null);


        mBackupPref.setEnabled(true);
        SpannableString spanStr = new SpannableString(String.format(mBackupPref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mBackupPref.setTitle(spanStr);
        mBackupPref.setSummary(String.format(getString(R.string.last_backed_up), getString(R.string.never)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mBackupPref, mContext.getColor(R.color.text_gray_color));

        mRestorePref.setEnabled(true);
        spanStr = new SpannableString(mContext.getString(R.string.pref_restore_title));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mRestorePref.setTitle(spanStr);
        mRestorePref.setSummary(String.format(mRestorePref.getSummary().toString(),
                mContext.getString(Utility.getStringId(R.string.samsung_cloud)), mContext.getString(R.string.container_name)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mRestorePref, mContext.getColor(R.color.text_gray_color));

        mDeletePref.setEnabled(true);
        spanStr = new SpannableString(String.format(mDeletePref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.restore_list_title_color)), 0, spanStr.length(), 0);
        mDeletePref.setTitle(spanStr);

    }

    @Override
    public void onError(Throwable throwable) {
        // Shows the throwable's message as a short toast.
        Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void clearAccountInfo() {
        // Counterpart of loadAccountInfo for the no-account state: the actions are disabled, their
        // titles use the dimmed colour, and usage returns to its default state.
        mAccountPref.setState(AccountPreference.STATE_ACCOUNT_NOT_ADDED, null);
        mUsagePref.setState("state_default", null);

        mBackupPref.setEnabled(false);
        SpannableString spanStr = new SpannableString(String.format(mBackupPref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.dimmed)), 0, spanStr.length(), 0);
        mBackupPref.setTitle(spanStr);

        mBackupPref.setSummary(String.format(getString(R.string.last_backed_up), getString(R.string.never)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mBackupPref, mContext.getColor(R.color.text_gray_color));

        mRestorePref.setEnabled(false);
        spanStr = new SpannableString(mContext.getString(R.string.pref_restore_title));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.dimmed)), 0, spanStr.length(), 0);
        mRestorePref.setTitle(spanStr);
        mRestorePref.setSummary(String.format(mRestorePref.getSummary().toString(),
                mContext.getString(Utility.getStringId(R.string.samsung_cloud)), mContext.getString(R.string.container_name)));
        SeslPreferenceMembersKt.seslSetSummaryColor(mRestorePref, mContext.getColor(R.color.text_gray_color));

        mDeletePref.setEnabled(false);
        spanStr = new SpannableString(String.format(mDeletePref.getTitle().toString(), mContext.getString(R.string.container_name)));
        spanStr.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.dimmed)), 0, spanStr.length(), 0);
        mDeletePref.setTitle(spanStr);

    }

    @Override
    public void startActivityWithObject(Object o) {
        // Any object other than an Intent is ignored.
        if (o instanceof Intent) {
            Intent i = (Intent) o;
            startActivity(i);
        }
    }

    @Override
    public void onErrorGettingStorage(Throwable throwable) {
        mUsagePref.setState("state_error", null);
        if (!mPlatform.isDataNetworkConnected()) {
            mLogger.d(TAG, "registering for network availability callback");
            ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null && !isRegistered){
                NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                connManager.registerNetworkCallback(networkRequest, networkCallback, new Handler());
                isRegistered = true;
            }
        }
    }

    @Override
    public void onNoExistingBackup() {
        mBackupPref.setSummary(String.format(getString(R.string.last_backed_up), getString(R.string.never)));
    }

    @Override
    public void onGetLastBackupTimeSuccess(long timestamp) {
        // Formatting of the timestamp is left to Utility.getDate.
        String lastBackedUpDate = Utility.getDate(timestamp);
        mBackupPref.setSummary(String.format(getString(R.string.last_backed_up), lastBackedUpDate));
    }

    @Override
    public void hideCloudPref() {
        KnoxLog.d(TAG, "hiding Cloud Preference");
        mUsagePref.setVisible(false);
        Preference cat_cloud_storage = findPreference("category_cloud_storage");
        cat_cloud_storage.setVisible(false);
    }

    @Override
    public void onClickError(int errorResId) {
        // Maps presenter error codes to toasts: 0 network failure, 1 restore in progress, 2 backup
        // in progress, 3 delete blocked during backup, 4 delete failed; any other code is logged
        // through mLogger.f.
        switch (errorResId) {
            case 1:
                Toast.makeText(mContext, R.string.toast_restore_in_progress, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(mContext, R.string.toast_backup_in_progress, Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(mContext, R.string.network_fail, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(mContext, R.string.toast_unable_to_delete, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(mContext, R.string.toast_unable_to_delete_during_backup, Toast.LENGTH_SHORT).show();
                break;
            default:
                mLogger.f(TAG, "could not understand error type");
        }

    }

    @Override
    public void removeTipsCardPreference() {
        mTipsCardPref.setVisible(false);
        mTipsCardPrefCat.setVisible(false);
        Utility.saveToPreference(mContext, "tips_card_pref", "got_it", true);
    }

    /**
     * mContext is null after onDetach, so the guard skips reloading when the fragment is detached.
     * The callback stays registered until loadUsageInfo or onDetach unregisters it.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            if (mContext != null && mPresenter != null) {
                mPresenter.attachView(MainFragment.this);
                mPresenter.getCloudUsage();
                mPresenter.getLastBackupTimes();
                mUsagePref.setState("state_inprogress", null);
            }
        }
    };
}
