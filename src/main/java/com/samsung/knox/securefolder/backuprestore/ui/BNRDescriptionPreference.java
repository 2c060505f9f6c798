/*
 * Shows the cloud storage usage for backups in a single preference row, as a circular bar and
 * three text lines. Binding stores the view holder, then `init` and `refresh` run in that order.
 * Without a Samsung account, the row shows faded placeholder values and makes no request. With an
 * account, `refresh` shows a loading state, registers the shared `StatusReceiver` with
 * `BNRManager` and asks for quota usage. The answer arrives in `onResponse`, which draws the quota
 * and may chain a device-details request, using the same receiver key. The registered data
 * listener hears the outcome after most result codes.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.icu.text.NumberFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.server.data.QuotaDetails;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.Locale;

public class BNRDescriptionPreference extends Preference implements StatusReceiver.ResponseListener {
    private static final String TAG = BNRDescriptionPreference.class.getSimpleName();
	// Alpha applied to the usage views while no account is signed in
	private static final float STORAGE_MGMT_DISABLED_ALPHA = 0.3F;
	/**
	 * Last quota parsed from a 214 response; it is used for drawing and for the listener's
	 * backed-up flag, and it survives later responses that carry no quota.
	 */
	private QuotaDetails mQuotaDetails = null;
	/**
	 * Set on every bind; `refresh` does nothing until it is set, and the other view methods assume
	 * it is non-null.
	 */
	private PreferenceViewHolder mHolder = null;
	/**
	 * Created once, with a `Handler` on the constructing thread's looper, so responses are
	 * delivered on that thread.
	 */
	private StatusReceiver mReceiver = null;
	private PreferenceDataListener listener = null;
	
    /**
     * `isSuccess` is true only for result code 214.
     */
    public interface PreferenceDataListener{
        void onDataLoad(boolean isSuccess, boolean isContainerBackedUp);
    }

	public BNRDescriptionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReceiver = new StatusReceiver(new Handler());
		// This layout supplies every view id looked up below.
		setWidgetLayoutResource(R.layout.bnr_description);
	}

    public void setListener(PreferenceDataListener listener) {
        this.listener = listener;
    }

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// Stored before `init` and `refresh` because both read views through it.
		mHolder = holder;
		init();
		refresh();
	}

	/**
	 * The two label texts are set on every call, but the placeholder state below applies only when
	 * no account is present.
	 */
	private void init() {
		((TextView) mHolder.findViewById(R.id.usage_stats_pref_txt_description)).setText(BNRUtils.getStringId(R.string.cloud_usage));
		((TextView) mHolder.findViewById(R.id.loading_error_txt)).setText(BNRUtils.getStringId(R.string.calculating_cloudusage));
		
		if (CommonUtil.getSamsungAccount(SFApplication.getAppContext()) == null) {
			mHolder.findViewById(R.id.loading_error_txt).setVisibility(View.GONE);
			((ImageView) mHolder.findViewById(R.id.loading_error)).setVisibility(View.GONE);
			ProgressBar progressBar =  (ProgressBar) mHolder.findViewById(R.id.loading_progress);
			if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
			mHolder.findViewById(R.id.loading_error_txt).setVisibility(View.GONE);
			progressBar = (ProgressBar) mHolder.findViewById(R.id.usage_stats_pref_progress);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
			progressBar.setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			
			String mb  = SFApplication.getAppContext().getString(R.string.mb);
			String gb  = SFApplication.getAppContext().getString(R.string.gb);
			
			// Placeholder sizes are a dash before the unit, for example "-MB" and "-GB".
			String mbdash = "-"+mb;
			String gbdash = "-"+gb;
			
			String userUsage = String.format(SFApplication.getAppContext().getString(R.string.manage_storage_user_usage), mbdash, BNRUtils.getTranslatedContainerName());
			String otherUsage = String.format(SFApplication.getAppContext().getString(R.string.others), mbdash);
			String totalUsage = String.format(SFApplication.getAppContext().getString(R.string.manage_storage_remaining_storage), gbdash, gbdash);
			
			mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.VISIBLE);
			

			mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage).setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			mHolder.findViewById(R.id.usage_stats_pref_txt_description).setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			mHolder.findViewById(R.id.usage_stats_pref_oth_description).setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage).setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			
			mHolder.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.progress_percent).setAlpha(STORAGE_MGMT_DISABLED_ALPHA);
			TextView totalUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage);
			totalUsageTV.setText(totalUsage);
			
			// No fraction digits, so 0 renders as the locale's "0%".
			NumberFormat formatter = NumberFormat.getPercentInstance(Locale.getDefault());
			formatter.setMaximumFractionDigits(0);
			String str = formatter.format(0L);
			TextView progressTV = (TextView)mHolder.findViewById(R.id.progress_percent);
			progressTV.setText(str);
			
			TextView otherUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_oth_description);
			otherUsageTV.setText(otherUsage);
			
			TextView userUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage);
			userUsageTV.setText(userUsage);
			
		}
	}
	
	/**
	 * Hides the usage bar, the four usage texts and the percent while loading;
	 * `processAndRefreshData` makes them visible again.
	 */
	public void hideAlltext(){
		ProgressBar progressBar = (ProgressBar) mHolder.findViewById(R.id.usage_stats_pref_progress);
		progressBar.setVisibility(View.GONE);
		
		mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.GONE);
		mHolder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.GONE);
		mHolder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.GONE);
		mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.GONE);
		
		mHolder.findViewById(R.id.progress_percent).setVisibility(View.GONE);
	}

	public void refresh() {
		if (mHolder == null) {
			return;
		}
		// Attaches this preference before any request, so every response reaches `onResponse`.
		mReceiver.setReceiver(this);
		// With no account, it falls back to the placeholder state and sends no request.
		if (CommonUtil.getSamsungAccount(SFApplication.getAppContext()) == null) {
			init();
		} else {
			((ProgressBar) mHolder.findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
			((TextView) mHolder.findViewById(R.id.loading_error_txt)).setText(BNRUtils.getStringId(R.string.calculating_cloudusage));
			mHolder.findViewById(R.id.loading_error_txt).setVisibility(View.VISIBLE);
			hideAlltext();
	
	    	BNRManager bnrManager = BNRManager.getInstance(getContext());
	    	// Registered under the simple class name; the same key is removed on results 214, 215,
	    	// 220 and 221, so repeated refreshes reuse one slot.
	    	bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
	    	// When offline, no request is sent; the spinner is swapped for the error icon and the
	    	// network message.
	    	if (!BNRUtils.isConnected(getContext())) {
	    		((ProgressBar) mHolder.findViewById(R.id.loading_progress)).setVisibility(View.GONE);
				((ImageView) mHolder.findViewById(R.id.loading_error)).setVisibility(View.VISIBLE);
				((TextView) mHolder.findViewById(R.id.loading_error_txt)).setText(R.string.usage_stats_network_error);
	    	} else {
				((ImageView) mHolder.findViewById(R.id.loading_error)).setVisibility(View.GONE);
				// The result comes back asynchronously through `mReceiver` as `onResponse`.
				bnrManager.requestQuotaUsed();
			}
		}
	}
	
	@Override
	public void onResponse(int resultCode, Bundle resultData) {
		boolean isSuccess = false;
		KnoxLog.f(TAG, "onResponse : " + resultCode + " Action:"+FrontController.getInstance(SFApplication.getAppContext()).getAction());
        BNRManager bnrManager = BNRManager.getInstance(getContext());
		// Result 216 restarts `refresh`, which registers and requests again; it returns before the
		// listener is notified.
		if (resultCode == 216) {
			if (mHolder != null) {
				refresh();
			}
		  return;
		}
        // Result 220 broadcasts that the last-backup time changed, unregisters and sets the
        // fetching-last-backup-date flag to true.
        if(resultCode == 220){
            KnoxLog.f(TAG, "ACTION_CURRENT_DEVICE_DETAILS_SUCCESS");
            Intent intent = new Intent();
            intent.setAction("com.samsung.knox.securefolder.ACTION_LASTBACKUP_TIME_UPDATED");
            SFApplication.getAppContext().sendBroadcast(intent);
            bnrManager.removeReceiver(getClass().getSimpleName());
            BNRUtils.setFetchingLastBackupDate(SFApplication.getAppContext(),true);
        }
        if(resultCode == 221){
            KnoxLog.f(TAG, "ACTION_CURRENT_DEVICE_DETAILS_FAILED");
            bnrManager.removeReceiver(getClass().getSimpleName());
        }
		// Only 214 counts as success; 215, 220 and 221 report false to the listener.
		if (resultCode == 214) {
			isSuccess = true;
		}
		if (isSuccess) {
			// Read from the "quota" key; if it is absent, `processAndRefreshData` draws nothing.
			mQuotaDetails = resultData.getParcelable("quota");
			processAndRefreshData();
            bnrManager.removeReceiver(getClass().getSimpleName());
            // The quota receiver is dropped first, then re-added only when a device-details
            // request follows; that request's answer returns as 220 or 221.
            if(!BNRUtils.isFetchingLastBackupDateCompleted(SFApplication.getAppContext())) {
                long currentUsage = 0;
                if (mQuotaDetails != null) {
                    // Usage for this container id and the current device id; only a positive value
                    // triggers the details request.
                    currentUsage = mQuotaDetails.getCurrentUsage(MetaManager.getInstance(SFApplication.getAppContext()).getCID(),CommonUtil.getDeviceID(SFApplication.getAppContext()));
                }
                if(currentUsage > 0){
                    KnoxLog.f(TAG, "calling requestCurrentDeviceDetails() ");
                    if(mReceiver != null){
                        bnrManager.setReceiver(getClass().getSimpleName(),mReceiver);
                    }
                    bnrManager.requestCurrentDeviceDetails();
                }
            }
		} else if (resultCode == 215) {
		    bnrManager.removeReceiver(getClass().getSimpleName());
			((ProgressBar) mHolder.findViewById(R.id.loading_progress)).setVisibility(View.GONE);
			((ImageView) mHolder.findViewById(R.id.loading_error)).setVisibility(View.VISIBLE);
			if (!BNRUtils.isConnected(SFApplication.getAppContext())) {
				((TextView) mHolder.findViewById(R.id.loading_error_txt)).setText(R.string.usage_stats_network_error);
			} else {
	            ((TextView) mHolder.findViewById(R.id.loading_error_txt)).setText(R.string.usage_stats_server_error);
			}
		}
        // The backed-up flag checks usage under the old device id, unlike the current device id
        // used above.
        if (listener != null){
            listener.onDataLoad(isSuccess ,mQuotaDetails != null && mQuotaDetails.getCurrentUsage(MetaManager.getInstance(SFApplication.getAppContext()).getCID()
                    ,CommonUtil.getOldDeviceID()) > 0);
        }
	}

	/**
	 * Converts the quota to kilobytes for the bar and formatted sizes for the texts, then switches
	 * from the loading view to the usage view.
	 */
	private void processAndRefreshData() {
		if (mQuotaDetails != null) {
			ProgressBar progressBar =  (ProgressBar) mHolder.findViewById(R.id.loading_progress);
			if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);// visible
            }
        	long availQuotaInBytes = mQuotaDetails.getQuotaAvailable();
			progressBar = (ProgressBar) mHolder.findViewById(R.id.usage_stats_pref_progress);
			// Whole kilobytes by integer division, cast to int; for example 2147483648 bytes gives
			// 2097152.
			int availQuotaInKiloBytes = (int) (availQuotaInBytes/1024);
			int totalUsageQuotaInKiloBytes = (int) (mQuotaDetails.getTotalQuotaUsage()/1024);
			long knoxUsage = mQuotaDetails.getKnoxQuotaUsage(MetaManager.getInstance(SFApplication.getAppContext()).getCID());
			int usedQuotakiloBytes = (int) (knoxUsage/1024);
			Resources res = getContext().getResources();
	        int huntCircularBarId= R.drawable.circular_progress_bar;
	        Drawable usageStatsProgressBarBg = res.getDrawableForDensity(huntCircularBarId, res.getDisplayMetrics().densityDpi, getContext().getTheme());
	        ProgressBar progressBarLoad =  (ProgressBar) mHolder.findViewById(R.id.loading_progress);
			if (progressBarLoad != null) {
                progressBarLoad.setVisibility(View.GONE);
            }
			mHolder.findViewById(R.id.loading_error_txt).setVisibility(View.GONE);
			mHolder.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.VISIBLE);
			mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.VISIBLE);
	    	mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.VISIBLE);
			((ImageView) mHolder.findViewById(R.id.loading_error)).setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgressDrawable(usageStatsProgressBarBg);
			// Bar max is the available quota. Secondary progress is total usage, and primary
			// progress is total minus container usage. For example, with max 1048576 KB, total
			// 300000 KB and container 100000 KB, the secondary is 300000 and the primary is
			// 200000.
			progressBar.setMax(availQuotaInKiloBytes);
			progressBar.setSecondaryProgress(totalUsageQuotaInKiloBytes);
			progressBar.setProgress(totalUsageQuotaInKiloBytes-usedQuotakiloBytes);
			TextView totalUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_txt_total_usage);
			TextView  userUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_txt_user_usage);

			String remainingMemoryStr = BNRUtils.formatFileSize(getContext(), availQuotaInBytes);
			String accountUsageStr = BNRUtils.formatFileSize(getContext(), mQuotaDetails.getTotalQuotaUsage());
			String userUsageStr =  BNRUtils.formatFileSize(getContext(), knoxUsage);
			// Logs the container usage string under status id "4000".
			SALogging.getInstance().insertStatusLog("4000", userUsageStr);
			final String remainingMemStr = String.format(getContext().getString(R.string.manage_storage_remaining_storage), accountUsageStr, remainingMemoryStr);
			SpannableString spn = new SpannableString(remainingMemStr);
			// The colour ranges assume the formatted text starts with the account usage and one
			// separator character. The first span covers the usage text, and the second runs from
			// after the separator to the end.
			spn.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.usage_stats_desc_color_blue)),
					0, accountUsageStr.length(), 0);
			spn.setSpan(new ForegroundColorSpan(SFApplication.getAppContext().getColor(R.color.usage_total_color_second)),
					accountUsageStr.length() + 1, spn.length(), 0);
			totalUsageTV.setText(spn, TextView.BufferType.SPANNABLE);

			// Total usage over available quota; for example 3 GB of 15 GB is 0.2, shown as "20%".
			float percent = (float)mQuotaDetails.getTotalQuotaUsage()/availQuotaInBytes;
			NumberFormat formatter = NumberFormat.getPercentInstance(Locale.getDefault());
			formatter.setMaximumFractionDigits(0);
			String str = formatter.format(percent);
			TextView progressTV = (TextView)mHolder.findViewById(R.id.progress_percent);
			progressTV.setText(str);
			
			// Usage outside the container; its size is shown in grey through an HTML font tag
			// inside the "others" string.
			long othersUsage = mQuotaDetails.getTotalQuotaUsage() - knoxUsage;
			String othersUsageStr = BNRUtils.formatFileSize(getContext(), othersUsage);
			TextView otherUsageTV = (TextView)mHolder.findViewById(R.id.usage_stats_pref_oth_description);
			otherUsageTV.setText(BNRUtils.fromHtml(""+
                    SFApplication.getAppContext().getResources().getString(R.string.others,
                            "<font color=\"#6B6F72\">" + othersUsageStr + "</font>")));



			// The container usage size is wrapped in a font tag using the resource colour,
			// followed by the translated container name.
			userUsageTV.setText(
                    BNRUtils.fromHtml(""+ SFApplication.getAppContext().getResources()
                            .getString(R.string.manage_storage_user_usage,
                                    "<font color=" + SFApplication.getAppContext().getColor(R.color.manage_storage_user_usage_text_color)
                                            + ">" + userUsageStr + "</font>", BNRUtils.getTranslatedContainerName())));
			
		}
	}
}
