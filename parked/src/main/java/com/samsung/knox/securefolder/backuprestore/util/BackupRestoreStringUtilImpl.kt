/*
 * Maps backup-and-restore string resource IDs to variants for the device type, brand and carrier,
 * and formats sizes, dates, percentages and byte counts for display. Collaborators are injected by
 * Koin. getStringId passes the incoming ID to a private helper chosen by that ID. Each helper
 * returns either a replacement ID or the ID it was given, so any ID it does not match comes back
 * unchanged. Formatting methods read resources from the injected Context, and getDate wraps its
 * output with unicodeWrap.
 */
package com.samsung.knox.securefolder.backuprestore.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.SalesCodeUtil
import com.samsung.knox.securefolder.common.wrapper.android.LocaleWrapper
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BackupRestoreStringUtilImpl : BackupRestoreStringUtil, KoinComponent {

    /**
     * LRE opens a left-to-right embedding and PDF closes it, so they must always be used as a
     * pair, as unicodeWrap does.
     */
    companion object {
        const val PDF = '\u202C'
        const val LRE = '\u202A'
    }

    /**
     * These are lazy Koin injections, resolved on first access. A missing definition therefore
     * fails at the first call that uses it, not when the object is built.
     */
    private val context: Context by inject()
    private val deviceUtil: DeviceUtil by inject()
    private val cscFeatureUtil: CscFeatureUtil by inject()
    private val salesCodeUtil: SalesCodeUtil by inject()

    /**
     * Returns id unless it matches a key below and that helper's condition holds. For example, on
     * a tablet knox_setting_description comes back as knox_setting_description_tablet, while on a
     * phone the same ID is returned.
     */
    override fun getStringId(id: Int): Int {
        var targetId = id
        when (targetId) {
            R.string.your_phone_is_not_connected_to_wifi_using_mobile_data -> {
                targetId = getStringDeviceIsNotConnected(targetId)
            }

            R.string.check_your_network_connection_and_try_again -> {
                targetId = getStringCheckYourNetworkConnectionAndTryAgain(targetId)
            }

            R.string.restoring_the_selected_data_will_delete_some_data_from_your_phone -> {
                targetId = getStringRestoringTheSelectedDataWillDeleteSomeData(targetId)
            }

            R.string.auto_backup_will_start_phone -> {
                targetId = getStringAutoBackupWillStart(targetId)
            }

            R.string.there_is_not_enough_space_on_your_phone_for_the_selected_backups -> {
                targetId = getStringNotEnoughSpace(targetId)
            }

            R.string.samsung_notes -> {
                targetId = getStringSamsungNotes(targetId)
            }

            R.string.samsung_cloud -> {
                targetId = getStringSamsungCloud(targetId)
            }

            R.string.samsung_account -> {
                targetId = getStringSamsungAccount(targetId)
            }

            R.string.add_your_samsung_account_to_restore_your_backup_data -> {
                targetId = getStringAddYourSamsungAccountToRestoreYourBackupData(targetId)
            }

            R.string.sign_in_to_your_samsung_account_to_back_up_and_restore -> {
                targetId = getStringSignInToYourSamsungAccountToBackUpAndRestore(targetId)
            }

            R.string.calculating_cloud_usage -> {
                targetId = getStringCalculatingCloudUsage(targetId)
            }

            R.string.cloud_usage -> {
                targetId = getStringCloudUsage(targetId)
            }

            R.string.knox_setting_description -> {
                targetId = getKnoxSettingDescription(targetId)
            }

            R.string.the_data_that_you_can_back_up_may_differ_phone -> {
                targetId = getTheDataThatYouCanBackUpMayDiffer(targetId)
            }
        }
        return targetId
    }

    /**
     * Moves to the next unit once the value passes 900, not 1024. For 1,000,000 bytes: 976.5625
     * KB, then 0.9537 MB, which gives "0.95" plus the MB string. 900 bytes stays in bytes, while
     * 901 becomes 0.88 KB.
     */
    override fun formatFileSize(bytes: Long): String {
        var format = "%.0f"
        var size = bytes.toFloat()
        var unit = R.string.quota_b
        // Two decimals are kept for KB and every larger unit. Plain bytes show no fraction.
        if (size > 900) {
            unit = R.string.kb
            size /= 1024
            format = "%.2f"
        }
        if (size > 900) {
            unit = R.string.mb
            size /= 1024
        }
        if (size > 900) {
            unit = R.string.gb
            size /= 1024
        }
        // Formatting with Locale.ENGLISH guarantees a '.' separator, so toFloat can parse the
        // string back. NumberFormat then applies the default locale's separators.
        val result = java.lang.String.format(Locale.ENGLISH, format, size)
        val nf = NumberFormat.getNumberInstance()
        // The bytes string is used as a format template with the number substituted into it. Other
        // units append the unit string after a space.
        if (unit == R.string.quota_b) {
            return java.lang.String.format(
                context.getString(unit), nf.format(
                    result.toFloat()
                )
            )
        }
        return java.lang.String.format(
            "%s %s",
            nf.format(result.toFloat()), context.getString(unit)
        )
    }

    /**
     * The date is month-first by default and year-first when isSecBrandAsGalaxy is true. The time
     * part follows the system 12/24-hour setting through getTimeFormat. Both parts use the default
     * time zone.
     */
    override fun getDate(time: Long): String {
        var dateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy")
        if (cscFeatureUtil.isSecBrandAsGalaxy()) {
            dateFormat = SimpleDateFormat("yyyy/MM/dd")
        }
        val timeFormat: java.text.DateFormat = android.text.format.DateFormat.getTimeFormat(context)
        return unicodeWrap(
            dateFormat.format(java.util.Date(time)) + " " + timeFormat.format(
                java.util.Date(
                    time
                )
            )
        )
    }

    /**
     * Rounds to whole percent, so 1 of 3 gives 0.333 and is shown as "33%". Because the division
     * is float, a total of 0 does not throw.
     */
    override fun getPercentage(progress: Long, total: Long): String {
        val percentageInstance = java.text.NumberFormat.getPercentInstance()
        percentageInstance.maximumFractionDigits = 0
        return percentageInstance.format(progress.toFloat() / total)
    }

    /**
     * Each value is formatted separately by the platform's short file-size formatter, and the two
     * are joined as "progress/total".
     */
    override fun getByteCount(progress: Long, total: Long): String {
        return android.text.format.Formatter.formatShortFileSize(context, progress)
            .toString() + "/" + android.text.format.Formatter.formatShortFileSize(context, total)
            .toString()
    }

    /**
     * The leading newline puts the line below whatever text it is appended to. The "never" string
     * fills the placeholder in last_backed_up_ps.
     */
    override fun getLastBackedUpOnNever(): String {
        return "\n" + context.getString(
            R.string.last_backed_up_ps,
            context.getString(R.string.never)
        )
    }

    // Embeds the text left-to-right so it keeps its order in RTL layouts
    private fun unicodeWrap(str: String): String {
        return LRE.toString() + str + PDF
    }

    /**
     * Builds the notes summary, then a newline, then the locked-notes warning, then defaultTime.
     * Only the warning is colored red.
     */
    override fun getNotesSummary(defaultTime: String): Spannable {
        val summary = context.getString(R.string.samsung_notes_summary) + "\n" +
                context.getString(R.string.locked_notes_wont_be_backed_up) + defaultTime
        val summarySpannable = SpannableString(summary)
        // The +1 skips the newline, so the span starts at the warning's first character. The end
        // offset stops before defaultTime, which stays uncolored.
        val start: Int = context.getString(R.string.samsung_notes_summary).length + 1
        val end = start + context.getString(R.string.locked_notes_wont_be_backed_up).length
        summarySpannable.setSpan(ForegroundColorSpan(context.getColor(R.color.red)), start, end, 0)
        return summarySpannable
    }

    /**
     * On tablets this returns the tablet wording. On phones the given ID is returned.
     */
    private fun getTheDataThatYouCanBackUpMayDiffer(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.the_data_that_you_can_back_up_may_differ_tablet
            }

            else -> {
                id
            }
        }
    }

    /**
     * Same tablet substitution pattern, applied to the Knox settings description.
     */
    private fun getKnoxSettingDescription(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.knox_setting_description_tablet
            }

            else -> {
                id
            }
        }
    }


    /**
     * On a tablet, replaces the auto-backup phone message with its tablet form.
     */
    private fun getStringAutoBackupWillStart(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.auto_backup_will_start_tablet
            }

            else -> {
                id
            }
        }
    }

    /**
     * On a tablet, the restore warning names the tablet instead of the phone.
     */
    private fun getStringRestoringTheSelectedDataWillDeleteSomeData(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.restoring_the_selected_data_will_delete_some_data_from_your_tablet
            }

            else -> {
                id
            }
        }
    }

    /**
     * On a tablet, the low-space message names the tablet.
     */
    private fun getStringNotEnoughSpace(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.there_is_not_enough_space_on_your_tablet_for_the_selected_backups
            }

            else -> {
                id
            }
        }
    }


    /**
     * Tablets get a different message entirely, stating that the tablet is not connected to a
     * network, instead of the check-and-retry text.
     */
    private fun getStringCheckYourNetworkConnectionAndTryAgain(id: Int): Int {
        return when {
            deviceUtil.isTablet() -> {
                R.string.your_tablet_is_not_connected_to_a_network
            }

            else -> {
                id
            }
        }
    }

    /**
     * On devices where isVZWPhone is true, cloud usage is worded as account storage usage.
     */
    private fun getStringCalculatingCloudUsage(id: Int): Int {
        return when {
            salesCodeUtil.isVZWPhone() -> {
                R.string.calculating_account_storage_usage
            }

            else -> {
                id
            }

        }
    }

    /**
     * Matches the calculating message above, so both VZW labels stay consistent.
     */
    private fun getStringCloudUsage(id: Int): Int {
        return when {
            salesCodeUtil.isVZWPhone() -> {
                R.string.account_storage_usage
            }

            else -> {
                id
            }

        }
    }

    /**
     * When isSecBrandAsGalaxy is true, the Galaxy-branded name is used.
     */
    private fun getStringSamsungNotes(id: Int): Int {
        return when {
            cscFeatureUtil.isSecBrandAsGalaxy() -> {
                R.string.galaxy_notes;
            }

            else -> {
                id
            }

        }
    }

    /**
     * Branch order matters here. The brand check comes first, so a device that is both
     * Galaxy-branded and VZW gets galaxy_cloud, not the account storage string.
     */
    private fun getStringSamsungCloud(id: Int): Int {
        return when {
            cscFeatureUtil.isSecBrandAsGalaxy() -> {
                R.string.galaxy_cloud;
            }

            salesCodeUtil.isVZWPhone() -> {
                R.string.pref_samsung_account_storage;
            }

            else -> {
                id
            }
        }
    }

    /**
     * When isSecBrandAsGalaxy is true, the account name is switched to the Galaxy wording.
     */
    private fun getStringSamsungAccount(id: Int): Int {
        return when {
            cscFeatureUtil.isSecBrandAsGalaxy() -> {
                R.string.galaxy_account;
            }

            else -> {
                id
            }
        }
    }

    /**
     * Brand-dependent wording for the restore prompt.
     */
    private fun getStringAddYourSamsungAccountToRestoreYourBackupData(id: Int): Int {
        return when {
            cscFeatureUtil.isSecBrandAsGalaxy() -> {
                R.string.add_your_galaxy_account_to_restore_your_backup_data;
            }

            else -> {
                id
            }
        }
    }

    /**
     * Brand-dependent wording for the sign-in prompt.
     */
    private fun getStringSignInToYourSamsungAccountToBackUpAndRestore(id: Int): Int {
        return when {
            cscFeatureUtil.isSecBrandAsGalaxy() -> {
                R.string.sign_in_to_your_galaxy_account_to_back_up_and_restore;
            }

            else -> {
                id
            }
        }
    }


    /**
     * The China check comes before the tablet check, so China tablets get the WLAN tablet string,
     * not the Wi-Fi tablet one. China phones get the WLAN phone string, and other phones keep the
     * given ID.
     */
    private fun getStringDeviceIsNotConnected(id: Int): Int {
        return when {
            deviceUtil.isChinaModel() -> {
                if (deviceUtil.isTablet())
                    R.string.your_tablet_is_not_connected_to_wlan_using_mobile_data
                else
                    R.string.your_phone_is_not_connected_to_wlan_using_mobile_data
            }

            deviceUtil.isTablet() -> {
                R.string.your_tablet_is_not_connected_to_wifi_using_mobile_data
            }

            else -> {
                id
            }
        }
    }

    /**
     * LocaleWrapper is fetched on every call rather than stored, so the language is checked again
     * each time the title is requested.
     */
    override fun getSecureFolderSettingsStringId() = if (get<LocaleWrapper>().isJapaneseLanguage()) R.string.title_secure_folder_settings_jpn else R.string.title_secure_folder_settings
}
