/*
 * A preference card that shows cloud storage usage in one of four states: default placeholders,
 * loading, network error, or loaded figures. setState stores the state, plus the storage data only
 * in the show-storage case, in static fields and calls notifyChanged. onBindViewHolder then sends
 * the bind to one renderer per state. Every renderer toggles visibility and text on the same
 * widgets from the bnr_description widget layout, so each one must set every view whose state it
 * relies on. The loaded renderer turns the storage figures into a two-level progress bar, a
 * colored used-of-total line, a percentage, and lines for other usage and Secure Folder usage.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.preference;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.icu.text.NumberFormat;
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
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;

import java.util.Locale;

public class CloudStoragePreference extends Preference {

    /**
     * These state strings are compared with equals in onBindViewHolder. Any other string makes the
     * bind do nothing beyond what super does.
     */
    public static final String STATE_INPROGRESS = "state_inprogress";
    public static final String STATE_SHOW_STORAGE = "state_show_storage";
    public static final String STATE_DEFAULT = "state_default";
    public static final String STATE_ERROR = "state_error";

    /**
     * Static, so all instances share one state and one storage snapshot.
     */
    private static String mCurrentState = STATE_DEFAULT;
    private static CloudStoragePojo mCloudStorage;

    /**
     * Data from other states is ignored, so the last shown storage figures stay stored. A null
     * state throws on equals.
     */
    public void setState(String state, CloudStoragePojo cloudStorage) {
        mCurrentState = state;
        if(state.equals(STATE_SHOW_STORAGE)) {
            mCloudStorage = cloudStorage;
        }
        notifyChanged();
    }

    public CloudStoragePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This widget layout supplies every view id that the four renderers look up.
        setWidgetLayoutResource(R.layout.bnr_description);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (mCurrentState.equals(STATE_DEFAULT)) {
            initDefaultState(holder);
        } else if(mCurrentState.equals(STATE_ERROR)) {
            showError(holder);
        } else if (mCurrentState.equals(STATE_INPROGRESS)) {
            requestInitiatedUI(holder);
        } else if (mCurrentState.equals(STATE_SHOW_STORAGE)) {
            processAndRefreshData(holder);
        }
    }

    /**
     * Only the spinner, the error image and the error text are changed. The other widgets keep the
     * visibility left by the previous bind.
     */
    private void showError(PreferenceViewHolder holder) {
        ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.loading_progress);
        progressBar.setVisibility(View.GONE);
        ImageView errorImg = (ImageView)holder.findViewById(R.id.loading_error);
        errorImg.setVisibility(View.VISIBLE);
        TextView loadingText = (TextView)holder.findViewById(R.id.loading_error_txt);
        loadingText.setText(R.string.usage_stats_network_error);
    }

    private void processAndRefreshData(PreferenceViewHolder holder) {
        TextView usageDescriptionView = (TextView) holder.findViewById(R.id.usage_stats_pref_txt_description);
        usageDescriptionView.setText(Utility.getStringId(R.string.cloud_usage));
        ProgressBar refreshProgress = (ProgressBar) holder.findViewById(R.id.loading_progress);
        if(refreshProgress != null) {
            // The spinner is shown here and hidden again further down in the same bind, so it ends
            // up hidden.
            refreshProgress.setVisibility(View.VISIBLE);
        }

        long maxStorage = mCloudStorage.totalAllocated;
        ProgressBar barProgress = (ProgressBar) holder.findViewById(R.id.usage_stats_pref_progress);
        // Values are divided by 1024 and cast to int to fit the ProgressBar's int range. For
        // example, totalAllocated 10,485,760 gives a max of 10,240.
        int maxmem = (int)(maxStorage / 1024L);
        int usedmem = (int)(mCloudStorage.allUsage / 1024L);
        long secureUsage = mCloudStorage.secureFolderUsage;
        int primaryValue = (int) (secureUsage / 1024L);
        Resources resources = getContext().getResources();
        Drawable progress = resources.getDrawableForDensity(
                R.drawable.circular_progress_bar, resources.getDisplayMetrics().densityDpi, getContext().getTheme());
        ProgressBar refreshingProgressBar = (ProgressBar) holder.findViewById(R.id.loading_progress);
        if (refreshingProgressBar != null) {
            refreshingProgressBar.setVisibility(View.GONE);
        }
        TextView view = (TextView)holder.findViewById(R.id.loading_error_txt);
        view.setVisibility(View.GONE);
        holder.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.VISIBLE);
        ImageView errorImage = (ImageView)holder.findViewById(R.id.loading_error);
        errorImage.setVisibility(View.GONE);
        barProgress.setVisibility(View.VISIBLE);
        barProgress.setProgressDrawable(progress);
        barProgress.setMax(maxmem);
        barProgress.setSecondaryProgress(usedmem);
        // Secondary progress is total usage, and primary progress is total minus Secure Folder
        // usage. With allUsage 3,145,728 and secureFolderUsage 1,048,576, the secondary is 3,072
        // and the primary is 2,048, so the band between them is the Secure Folder share.
        barProgress.setProgress(usedmem-primaryValue);
        TextView dataTextView = (TextView) holder.findViewById(R.id.usage_stats_pref_txt_total_usage);
        TextView userDataView = (TextView) holder.findViewById(R.id.usage_stats_pref_txt_user_usage);
        String maxStorageStr = Utility.formatFileSize(getContext(), maxStorage);
        String usedStorageStr = Utility.formatFileSize(getContext(), mCloudStorage.allUsage);
        String usedSecurityStorageStr = Utility.formatFileSize(getContext(), mCloudStorage.secureFolderUsage);
        // The format string takes the used size first and the total second.
        String remainingText = String.format(
                getContext().getString(R.string.manage_storage_remaining_storage),
                usedStorageStr, maxStorageStr);
        SpannableString spanText = new SpannableString(remainingText);

        // The colour ranges rely on the localized text starting with the used-size string. The
        // first span covers exactly those characters, and the second starts one character after
        // them and runs to the end.
        spanText.setSpan(new ForegroundColorSpan(getContext().
                        getColor(R.color.usage_stats_desc_color_blue)),
                0, usedStorageStr.length(), 0);

        int endFreeIndex = spanText.length();
        spanText.setSpan(new ForegroundColorSpan(getContext().
                        getColor(R.color.usage_total_color_second)),
                usedStorageStr.length() + 1, endFreeIndex, 0);
        dataTextView.setText(spanText, TextView.BufferType.SPANNABLE);

        // Float division feeds a percent formatter with no fraction digits. For example, 3,145,728
        // / 10,485,760 = 0.3 is shown as "30%" in many locales. A zero total gives Infinity, or
        // NaN when usage is also zero, rather than an exception.
        float percent = (float)mCloudStorage.allUsage / maxStorage;
        NumberFormat percentfmt = NumberFormat.getPercentInstance(Locale.getDefault());
        percentfmt.setMaximumFractionDigits(0);
        String display = percentfmt.format(percent);
        TextView usage_percentage = (TextView)holder.findViewById(R.id.progress_percent);
        usage_percentage.setText(display);
        // Usage outside Secure Folder. With the figures above, this is 3,145,728 − 1,048,576 =
        // 2,097,152.
        long other = mCloudStorage.allUsage - mCloudStorage.secureFolderUsage;
        String finalStr = Utility.formatFileSize(getContext(), other);
        TextView total_usage = (TextView)holder.findViewById(R.id.usage_stats_pref_oth_description);
        // The formatted size is wrapped in a font tag and placed into the "others" string, then
        // parsed by Utility.fromHtml so it renders in that color.
        CharSequence fontOther = Utility.fromHtml("" +
                getContext().getResources().
                        getString(R.string.others,
                                "<font color=\"#6B6F72\">"
                                        + finalStr
                                        + "</font>"));
        total_usage.setText(fontOther);
        // The color attribute is built by concatenating the color resource's int value as text.
        // The container name is passed as the second format argument.
        CharSequence userDataStr = Utility.fromHtml(
                "" +
                        getContext().getResources()
                                .getString(R.string.manage_storage_user_usage,
                                        "<font color=" +
                                                getContext().getColor(R.color.manage_storage_user_usage_text_color) +
                                                ">"
                                                + usedSecurityStorageStr
                                                + "</font>", getContext().getString(R.string.container_name)));
        userDataView.setText(userDataStr);
    }

    /**
     * Shows the calculating text and the spinner, and hides the bar, all usage texts and the
     * percentage, while keeping the error image hidden.
     */
    private void requestInitiatedUI(PreferenceViewHolder holder) {
        ImageView errorImg = (ImageView)holder.findViewById(R.id.loading_error);
        errorImg.setVisibility(View.GONE);
        TextView loadingText = (TextView)holder.findViewById(R.id.loading_error_txt);
        loadingText.setText(Utility.getStringId(R.string.calculating_cloudusage));
        holder.findViewById(R.id.loading_error_txt).setVisibility(View.VISIBLE);
        ProgressBar refreshingProgressBar = (ProgressBar) holder.findViewById(R.id.loading_progress);
        refreshingProgressBar.setVisibility(View.VISIBLE);
        ProgressBar barProgress = (ProgressBar) holder.findViewById(R.id.usage_stats_pref_progress);
        barProgress.setVisibility(View.GONE);
        holder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.GONE);
        holder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.GONE);
        holder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.GONE);
        holder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.GONE);
        holder.findViewById(R.id.progress_percent).setVisibility(View.GONE);
    }

    /**
     * Shows the usage layout with placeholders instead of figures: the bar at zero, "0%", and
     * dash-prefixed unit strings. The calculating text is set but kept hidden.
     */
    private void initDefaultState(PreferenceViewHolder holder) {
        TextView usageDescriptionView = (TextView) holder.findViewById(R.id.usage_stats_pref_txt_description);
        usageDescriptionView.setText(Utility.getStringId(R.string.cloud_usage));
        TextView loadingText = (TextView)holder.findViewById(R.id.loading_error_txt);
        loadingText.setText(Utility.getStringId(R.string.calculating_cloudusage));
        holder.findViewById(R.id.loading_error_txt).setVisibility(View.GONE);
        ImageView errorImg = (ImageView)holder.findViewById(R.id.loading_error);
        errorImg.setVisibility(View.GONE);
        ProgressBar refreshProgress = (ProgressBar) holder.findViewById(R.id.loading_progress);
        if(refreshProgress != null) {
            refreshProgress.setVisibility(View.GONE);
        }
        holder.findViewById(R.id.loading_error_txt).setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) holder.findViewById(R.id.usage_stats_pref_progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        String istxt_mb = getContext().getString(R.string.mb);
        String garbage_mb = getContext().getString(R.string.gb);
        String user_usage = String.format(getContext().getString(R.string.manage_storage_user_usage), "-"+istxt_mb, getContext().getString(R.string.container_name));
        String total_usage_num = String.format(getContext().getString(R.string.others), "-"+istxt_mb);
        // A dash joined to the GB unit string fills both the used and the total slots of the
        // remaining-storage format.
        String usageText = String.format(getContext().getString(R.string.manage_storage_remaining_storage),
                "-"+garbage_mb,
                "-"+garbage_mb);

        holder.findViewById(R.id.usage_stats_pref_txt_total_usage).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_txt_description).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_oth_description).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.usage_stats_pref_txt_user_usage).setVisibility(View.VISIBLE);
        holder.findViewById(R.id.progress_percent).setVisibility(View.VISIBLE);
        TextView holdingTxtView = (TextView)holder.findViewById(R.id.usage_stats_pref_txt_total_usage);
        holdingTxtView.setText(usageText);

        NumberFormat percentfmt = NumberFormat.getPercentInstance(Locale.getDefault());
        percentfmt.setMaximumFractionDigits(0);
        // Formatting 0 gives the locale's zero percent, such as "0%".
        String display = percentfmt.format(0L);
        TextView usage_percentage = (TextView)holder.findViewById(R.id.progress_percent);
        usage_percentage.setText(display);
        TextView total_usage = (TextView)holder.findViewById(R.id.usage_stats_pref_oth_description);
        total_usage.setText(total_usage_num);
        TextView usageTextView = (TextView)holder.findViewById(R.id.usage_stats_pref_txt_user_usage);
        usageTextView.setText(user_usage);
    }
}
