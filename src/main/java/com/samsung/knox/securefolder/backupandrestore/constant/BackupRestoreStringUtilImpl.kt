/*
 * Resolves device-specific string resources and formats values as display text for backup and
 * restore. getStringId sends a fixed set of phone-worded string ids to small helpers, which return
 * a tablet, China-model or VZW variant when the device matches and otherwise the id unchanged. The
 * other public methods format dates, percentages, byte counts and file sizes, and build a notes
 * summary whose warning line is colored red. Context and the device helpers are looked up lazily
 * from the global Koin container, so Koin must be started before any method that reads them runs.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.SalesCodeHelper
import com.samsung.knox.securefolder.common.wrapper.java.LocaleWrapper
import java.text.Format
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackupRestoreStringUtilImpl : BackupRestoreStringUtil, KoinComponent {

    companion object {
        /**
         * These are the Unicode left-to-right embedding and pop directional formatting controls,
         * which unicodeWrap places around text.
         */
        private const val LEFT_TO_RIGHT_EMBEDDING = '\u202A'
        private const val POP_DIRECTIONAL_FORMATTING = '\u202C'
    }

    /**
     * Resolved once, on first access, under a lock, so every later call reuses the same instance.
     */
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val deviceUtil: DeviceHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DeviceHelper>()
    }

    private val salesCodeHelper: SalesCodeHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SalesCodeHelper>()
    }

    private fun getStringAutoBackupWillStart(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.auto_backup_will_start_tablet else id
    }

    private fun getStringSamsungCloud(id: Int): Int {
        return if (salesCodeHelper.isVZWPhone()) R.string.pref_samsung_account_storage else id
    }

    private fun getStringCheckYourNetworkConnectionAndTryAgain(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.your_tablet_is_not_connected_to_a_network else id
    }

    private fun getStringCloudUsage(id: Int): Int {
        return if (salesCodeHelper.isVZWPhone()) R.string.account_storage_usage else id
    }

    private fun getStringCalculatingCloudUsage(id: Int): Int {
        return if (salesCodeHelper.isVZWPhone()) R.string.calculating_account_storage_usage else id
    }

    /**
     * Embedding the text between these controls keeps digits and separators in left-to-right order
     * inside right-to-left layouts.
     */
    private fun unicodeWrap(str: String): String {
        return LEFT_TO_RIGHT_EMBEDDING + str + POP_DIRECTIONAL_FORMATTING
    }

    private fun getTheDataThatYouCanBackUpMayDiffer(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.the_data_that_you_can_back_up_may_differ_tablet else id
    }

    /**
     * The China-model check comes first, so China phones and tablets both get WLAN wording. Other
     * tablets get the Wi-Fi tablet text, and other phones keep the passed id.
     */
    private fun getStringDeviceIsNotConnected(id: Int): Int {
        return if (deviceUtil.isChinaModel()) {
            if (deviceUtil.isTablet()) {
                R.string.your_tablet_is_not_connected_to_wlan_using_mobile_data
            } else {
                R.string.your_phone_is_not_connected_to_wlan_using_mobile_data
            }
        } else {
            if (deviceUtil.isTablet()) R.string.your_tablet_is_not_connected_to_wifi_using_mobile_data
            else id
        }
    }

    private fun getStringNotEnoughSpace(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.there_is_not_enough_space_on_your_tablet_for_the_selected_backups else id
    }

    private fun getStringRestoringTheSelectedDataWillDeleteSomeData(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.restoring_the_selected_data_will_delete_some_data_from_your_tablet else id
    }

    private fun getKnoxSettingDescription(id: Int): Int {
        return if (deviceUtil.isTablet()) R.string.knox_setting_description_tablet else id
    }

    /**
     * The date pattern is the locale's best ordering of the "MM/dd/yyyy" skeleton. The time format
     * follows the device's 12/24-hour setting, and both parts format the same instant joined by a
     * space.
     */
    override fun getDate(time: Long): String {
        val format = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy")
        val dateFormat: java.text.DateFormat = SimpleDateFormat(format)
        val timeFormat = DateFormat.getTimeFormat(context)
        val dateText = dateFormat.format(Date(time))
        val timeText = timeFormat.format(Date(time))
        return unicodeWrap("$dateText $timeText")
    }

    /**
     * Fractions are dropped with the formatter's default half-even rounding, so 1 of 3 gives
     * "33%". A total of zero does not throw: float division yields infinity or NaN, and the
     * formatter prints that value.
     */
    override fun getPercentage(progress: Long, total: Long): String {
        val format = NumberFormat.getPercentInstance()
        format.maximumFractionDigits = 0
        val percentage = progress.toFloat() / total
        return format.format(percentage)
    }

    override fun getByteCount(progress: Long, total: Long): String {
        return "${Formatter.formatShortFileSize(context, progress)}/${Formatter.formatShortFileSize(context, total)}"
    }

    /**
     * The leading newline puts this text on its own line after whatever it is appended to.
     */
    override fun getLastBackedUpOnNever(): String {
        return "\n" + context.getString(R.string.last_backed_up_ps, context.getString(R.string.never))
    }

    /**
     * The checks run in order and only the first match is used. Each matched id may be swapped by
     * its helper, and any id not listed is returned as is.
     */
    override fun getStringId(id: Int): Int {
        if (id == R.string.your_phone_is_not_connected_to_wifi_using_mobile_data) {
            return getStringDeviceIsNotConnected(id)
        }
        if (id == R.string.samsung_cloud) {
            return getStringSamsungCloud(id)
        }
        if (id == R.string.cloud_usage) {
            return getStringCloudUsage(id)
        }
        if (id == R.string.calculating_cloud_usage) {
            return getStringCalculatingCloudUsage(id)
        }
        if (id == R.string.check_your_network_connection_and_try_again) {
            return getStringCheckYourNetworkConnectionAndTryAgain(id)
        }
        if (id == R.string.there_is_not_enough_space_on_your_phone_for_the_selected_backups) {
            return getStringNotEnoughSpace(id)
        }
        if (id == R.string.restoring_the_selected_data_will_delete_some_data_from_your_phone) {
            return getStringRestoringTheSelectedDataWillDeleteSomeData(id)
        }
        if (id == R.string.auto_backup_will_start_phone) {
            return getStringAutoBackupWillStart(id)
        }
        if (id == R.string.knox_setting_description) {
            return getKnoxSettingDescription(id)
        }
        if (id == R.string.the_data_that_you_can_back_up_may_differ_phone) {
            return getTheDataThatYouCanBackUpMayDiffer(id)
        }
        return id
    }

    // this function will return R.string.title_secure_folder_settings_jpn instead of R.string.title_secure_folder_settings if language is Japanese
    override fun getSecureFolderSettingsStringId(): Int {
        // LocaleWrapper is fetched from Koin on every call rather than cached.
        val locale = getKoin().get<LocaleWrapper>()
        return if (locale.isJapaneseLanguage()) R.string.title_secure_folder_settings_jpn else R.string.title_secure_folder_settings
    }

    /**
     * Uses decimal steps of 1000 and moves up a unit only when the value exceeds 900. For example,
     * 950 bytes becomes 0.95 KB, 800 bytes stays in bytes, and 1,500,000 bytes becomes 1.5 MB.
     * Only the byte case keeps zero decimals.
     */
    override fun formatFileSize(bytes: Long): String {
        var size = bytes.toFloat()
        var formatString = "%.0f"
        @StringRes var unitResId = R.string.quota_b
        val k = 1000f
        val limit = 900f
        if (size > limit) {
            unitResId = R.string.kb
            size /= k
            formatString = "%.2f"
        }
        if (size > limit) {
            unitResId = R.string.mb
            size /= k
        }
        if (size > limit) {
            unitResId = R.string.gb
            size /= k
        }
        // Locale.ENGLISH guarantees a "." decimal separator so toFloat can parse the string. The
        // number is then reformatted in the default locale, which drops trailing zeros (1.50
        // becomes "1.5") and applies local separators.
        val amount = String.format(Locale.ENGLISH, formatString, size)
        val numberFormatter: Format = NumberFormat.getNumberInstance()
        val formattedAmount = numberFormatter.format(amount.toFloat())
        // The byte resource is used as a format pattern that receives the amount. The larger units
        // are appended after a space instead.
        return if (unitResId == R.string.quota_b) {
            String.format(context.getString(unitResId), formattedAmount)
        } else {
            val unit = context.getString(unitResId)
            "%s %s".format(formattedAmount, unit)
        }
    }

    /**
     * The red span covers only the second line. Its start skips the summary plus one for the
     * newline, and its end stops before defaultTime, which is appended directly with no separator.
     */
    override fun getNotesSummary(defaultTime: String): Spannable {
        val summaryByByte =
            context.getString(R.string.samsung_notes_summary) + "\n" + context.getString(
                R.string.locked_notes_wont_be_backed_up
            )
        val spannableString = SpannableString(summaryByByte + defaultTime)
        // The start index is the summary's length plus one, for the newline inserted between the
        // two lines.
        val start = context.getString(R.string.samsung_notes_summary).length + 1
        val end = start + context.getString(R.string.locked_notes_wont_be_backed_up).length
        val flags = 0
        val what = ForegroundColorSpan(context.getColor(R.color.red))
        spannableString.setSpan(what, start, end, flags)
        return spannableString
    }

    /**
     * Uses the global Koin instance, so lookups fail if Koin has not been started.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
