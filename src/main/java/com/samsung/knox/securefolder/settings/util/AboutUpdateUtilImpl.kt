/*
 * Sends the app's package name and version code, plus device, SIM and network details, to an
 * update-check server and reduces its XML reply to an integer result. check() classifies the
 * active network, picks the MCC and MNC codes, and passes them to getResult. getResult builds the
 * query URL and getResultWithUrl fetches and parses the reply. For MCC 460 the server host comes
 * from a separate lookup, cached in shared preferences with a timestamp. Every failure on this
 * path collapses to result 3.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

@Suppress("TooManyFunctions")
class AboutUpdateUtilImpl : AboutUpdateUtil, KoinComponent {
    /**
     * Used as the log tag for every history entry written by this class.
     */
    val tag: String = javaClass.simpleName

    private val history by inject<History>(qualifier = named("applicationHistory"))
    private val telephonyManager by inject<TelephonyManager>()
    private val sharedPreference by inject<Preference>(qualifier = named("PREF_SECURE_FOLDER"))
    /**
     * The parameter pd is set only by whether this file exists at the external storage root. Its
     * existence also forces the MCC to "000".
     */
    private val targetTestPath =
        "${Environment.getExternalStorageDirectory().path}${File.separator}go_to_andromeda.test"
    private val context by inject<Context>()
    private val semSystemPropertiesUtil by inject<SemSystemPropertiesUtil>()

    /**
     * Statuses 2003, 2004, 2005 and 2008 fall through the when with the defaults 505 and 00
     * unchanged, which matches what printHistory logs for them. For example, Wi-Fi gives 2005 and
     * then getResult("505", "00").
     */
    override fun check(): Int {
        var mcc = "505"
        var mnc = "00"
        val status = getConnectivityStatus()

        // The status is logged before the when, so statuses that return early are recorded too.
        printHistory(status)

        when (status) {
            // no active network, or no network capabilities
            2001, 2002 ->
                return 3

            // mobile or DUN network: take the codes from the SIM operator
            2006, 2007 -> {
                // For example, a simOperator of "310260" gives MCC "310" and MNC "260". An
                // operator string shorter than three characters gives an empty MCC.
                mcc = getMCC()
                mnc = getMNC()
            }

            // no usable connection
            2009 -> return 3
        }

        // This runs after the network branch, so it overrides a SIM-derived MCC too. It also means
        // getServerUrl never takes the 460 path while the marker file exists.
        if (isPDEnabled()) {
            mcc = "000"
        }

        return getResult(mcc, mnc)
    }

    private fun getResult(mcc: String, mnc: String): Int {
        // The catch covers a failed package lookup, a malformed URL, network errors and the
        // IllegalStateException from getResultWithUrl. All of them are reported as 3.
        try {
            val longVersionCode: Long = get<PackageManager>().getPackageInfo(context.packageName, 0).longVersionCode
            // Uri.Builder percent-encodes each appended value, so model names or sales codes with
            // spaces still form a valid query.
            val builder: Uri.Builder = Uri.parse(getServerUrl(mcc)).buildUpon()
            builder.appendQueryParameter("appId", context.packageName)
                .appendQueryParameter("versionCode", longVersionCode.toString())
                .appendQueryParameter("deviceId", getModelWithoutPrefix())
                .appendQueryParameter("mcc", mcc)
                .appendQueryParameter("mnc", mnc)
                .appendQueryParameter("csc", getCSC())
                .appendQueryParameter("sdkVer", Build.VERSION.SDK_INT.toString())
                .appendQueryParameter("pd", getPD())

            val url = builder.toString()
            history.d(tag, "check requestUrl = $url")
            return getResultWithUrl(URL(url))
        } catch (throwable: Throwable) {
            history.e(tag, "getResult Exception: ${throwable.message}")
            return 3
        }
    }

    private fun getServerUrl(mcc: String): String {
        // only the China MCC uses a separately resolved server
        if (!"460".equals(mcc, ignoreCase = true)) {
            return "https://updates.example/stub/stubUpdateCheck.as"
        }

        // An empty default means the first MCC 460 request always performs the lookup.
        var cnVasURL = sharedPreference.getString("cnVasURL", "")
        val cnVasTime: Long = sharedPreference.getLong("cnVasTime", 0)

        // refresh the cached server at most once a day
        if (cnVasURL.isEmpty() || System.currentTimeMillis() - cnVasTime > TimeUnit.DAYS.toMillis(1L)) {
            // A failed lookup stores an empty host with a fresh timestamp. Because emptiness is
            // checked first, the lookup still repeats on every call until a non-empty host is
            // stored.
            cnVasURL = getCNVasURL()
            sharedPreference.setString("cnVasURL", cnVasURL)
            sharedPreference.setLong("cnVasTime", System.currentTimeMillis())
        }

        // When no host could be obtained, the default server is used. Otherwise the fetched host
        // replaces only the authority, and the path stays the same.
        var url = "https://updates.example/stub/stubUpdateCheck.as"
        if (cnVasURL.isNotEmpty()) {
            url = String.format("https://%s/stub/stubUpdateCheck.as", cnVasURL)
        }
        return url
    }

    /**
     * Only the nine codes from getConnectivityStatus are logged; any other value writes nothing.
     */
    private fun printHistory(connectivityStatus: Int) {
        when (connectivityStatus) {
            2001 -> history.d(tag, "activeNetwork is null")
            2002 -> history.d(tag, "networkCapabilities is null")
            2003 -> history.d(tag, "BLUETOOTH connected MCC [505] MNC [00]")
            2004 -> history.d(tag, "ETHERNET connected MCC [505] MNC [00]")
            2005 -> history.d(tag, "WIFI network connected MCC [505] MNC [00]")
            2006 -> history.d(tag, "MOBILE network connected")
            2007 -> history.d(tag, "NET_CAPABILITY_DUN network connected")
            2008 -> history.d(tag, "TYPE_WIMAX network connected")
            2009 -> history.d(tag, "Connection failed")
        }
    }

    /**
     * The checks run in a fixed priority order and the first match wins. A network reporting both
     * Wi-Fi and cellular transports therefore yields 2005, and the SIM codes are not used.
     * networkInfo is needed again for the WiMAX type check, and 2009 is returned when nothing
     * matched.
     */
    private fun getConnectivityStatus(): Int {
        val connectivityManager = get<ConnectivityManager>()
        val network = connectivityManager.activeNetwork
        val networkInfo = connectivityManager.activeNetworkInfo
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

        if (networkInfo == null || network == null) {
            return 2001
        }

        if (networkCapabilities == null) {
            return 2002
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            return 2003
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return 2004
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 2005
        }

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2006
        }

        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN)) {
            return 2007
        }

        if (networkInfo.type == ConnectivityManager.TYPE_WIMAX) {
            return 2008
        }

        return 2009
    }

    private fun getMCC(): String {
        val simOperator = telephonyManager.simOperator
        // The first three digits of the operator string are the mobile country code.
        if (simOperator != null && simOperator.length >= 3) {
            return simOperator.substring(0, 3)
        }
        return ""
    }

    private fun getMNC(): String {
        val simOperator = telephonyManager.simOperator
        // The check is strictly longer than three, so a bare three-digit operator yields "00"
        // rather than an empty MNC.
        if (simOperator != null && simOperator.length > 3) {
            return simOperator.substring(3)
        }
        return "00"
    }

    /**
     * Returns an empty string on a non-200 response or any error.
     */
    private fun getCNVasURL(): String {
        var cnVasURL = ""
        var bufferedReader: BufferedReader? = null
        var httpURLConnection: HttpURLConnection? = null

        try {
            httpURLConnection = URL("https://updates.example/getCNVasURL.as")
                .openConnection() as HttpURLConnection
            if (httpURLConnection.responseCode == HttpURLConnection.HTTP_OK) {
                bufferedReader = BufferedReader(
                    InputStreamReader(httpURLConnection.inputStream,
                        StandardCharsets.UTF_8)
                )
                bufferedReader.useLines {
                    // Every line mentioning serverURL is parsed, so when several lines match the
                    // last successful one wins.
                    it.forEach { line ->
                        if (line.contains("serverURL")) {
                            try {
                                // For example, "<serverURL> host </serverURL>" gives "host". A
                                // line that mentions serverURL without the opening tag splits into
                                // one piece, so [1] throws. That error is logged and the previous
                                // value is kept.
                                cnVasURL =
                                    line.split("<serverURL>")[1].split("</serverURL>")[0].trim()
                            } catch (e: IndexOutOfBoundsException) {
                                history.e(tag,
                                    String.format("getCNVasURL IndexOutOfBoundsException: %s",
                                        e.message))
                            }
                        }
                    }
                }
                bufferedReader.close()
            }
        } catch (t: Throwable) {
            history.e(tag, "getCNVasURL Throwable: ${t.message}")
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                    history.e(tag, "getCNVasURL IOException: ${e.message}")
                }
            }
        } finally {
            // Runs on every path, including success, a non-200 response and exceptions.
            httpURLConnection?.disconnect()
        }

        return cnVasURL
    }

    private fun isPDEnabled(): Boolean {
        return File(targetTestPath).exists()
    }

    private fun getPD(): String {
        return if (isPDEnabled()) "1" else "0"
    }

    /**
     * The code is the first three characters of sales_code.dat when at least four characters were
     * read. For example, "ABC\n" gives "ABC". Otherwise the system property is used, and "WIFI"
     * when that is empty.
     */
    private fun getCSC(): String {
        val cscVersion = getCSCVersion()
        if (cscVersion.length >= 4) {
            return cscVersion.substring(0, 3)
        }
        val salesCode = semSystemPropertiesUtil.get("ro.csc.sales_code")
        if (salesCode.isNullOrEmpty()) {
            return "WIFI"
        }
        return salesCode
    }

    /**
     * use closes the stream after parsing. A null stream throws, and getResult turns that into 3.
     */
    private fun getResultWithUrl(url: URL): Int {
        getInputStream(url)?.use { inputStream ->
            return getResultCode(inputStream).also {
                history.d(tag, "getResultWithUrl resultCode = $it")
            }
        } ?: throw IllegalStateException()
    }

    /**
     * Removes only the first occurrence of the prefix; replaceFirst with a String argument matches
     * it literally.
     */
    private fun getModelWithoutPrefix(): String {
        var model = Build.MODEL
        if (model.contains("SAMSUNG-")) {
            model = model.replaceFirst("SAMSUNG-", "")
        }
        return model
    }

    private fun getInputStream(url: URL): InputStream? {
        // Reading inputStream sends the request; for HTTP error statuses it throws instead of
        // returning a stream.
        return url.openConnection()
            .apply {
                // The connect timeout is 10 seconds and the read timeout is 5 seconds, so a
                // stalled server fails the check rather than blocking indefinitely.
                connectTimeout = 10000
                readTimeout = 5000
            }
            .inputStream
    }

    private fun getResultCode(inputStream: InputStream): Int {
        val newInstance = XmlPullParserFactory.newInstance()
        // Non-numeric text makes toInt throw, which reaches getResult and becomes 3. For example,
        // "2" passes through, while "5" or a missing tag gives 3.
        val resultCode = findResultCodeOnParser(newInstance, inputStream)?.toInt()

        // only these result codes are passed on, anything else counts as a failure
        if (resultCode != null &&
            (resultCode == 2 ||
                resultCode == 0 ||
                resultCode == 1 ||
                resultCode == 1000)
        ) {
            return resultCode
        }
        return 3
    }

    /**
     * Walks every parser event up to END_DOCUMENT. For the five known tags it reads the following
     * TEXT event. Only resultCode is returned, the others are only logged, and if resultCode
     * appears more than once the last one wins.
     */
    private fun findResultCodeOnParser(
        factory: XmlPullParserFactory,
        inputStream: InputStream,
    ): String? {
        var resultCode: String? = null
        val parser = factory.newPullParser().apply {
            // A null encoding lets the parser detect the charset from the XML declaration or the
            // stream.
            setInput(inputStream, null)
        }

        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "resultCode" -> {
                        // This next() consumes the text, so the next() at the bottom of the loop
                        // lands on the closing tag and not on the same text again.
                        if (parser.next() == XmlPullParser.TEXT) {
                            resultCode = parser.text
                            history.i(tag, "resultCode: $resultCode")
                        }
                    }

                    "resultMsg" -> {
                        if (parser.next() == XmlPullParser.TEXT) {
                            history.i(tag, "resultMsg: ${parser.text}")
                        }
                    }

                    "appId" -> {
                        if (parser.next() == XmlPullParser.TEXT) {
                            history.i(tag, "appId: ${parser.text}")
                        }
                    }

                    "versionCode" -> {
                        if (parser.next() == XmlPullParser.TEXT) {
                            history.i(tag, "versionCode: ${parser.text}")
                        }
                    }

                    "versionName" -> {
                        if (parser.next() == XmlPullParser.TEXT) {
                            history.i(tag, "versionName: ${parser.text}")
                        }
                    }
                }
            }
            eventType = parser.next()
        }
        return resultCode
    }

    /**
     * Reads from the first of the two paths that exists. A single read() of up to 20 bytes is
     * taken as the whole value. The result is empty when neither file exists, nothing is read, or
     * an IOException occurs.
     */
    private fun getCSCVersion(): String {
        var file = File("/system/csc/sales_code.dat")
        if (!file.exists()) {
            history.e(tag, "Unable to find CSC file in default dir, so checking in alternate path")
            file = File("/system/omc/sales_code.dat")
            if (!file.exists()) {
                history.e(tag, "Unable to find CSC file in alternate dir too")
                return ""
            }
            history.e(tag, "Found CSC file in alternate dir")
        }

        try {
            FileInputStream(file).use { inputStream ->
                val buffer = ByteArray(20)
                val readCount = inputStream.read(buffer)
                if (readCount > 0) {
                    return String(buffer, 0, readCount, StandardCharsets.UTF_8)
                }
                history.e(tag, "failed to read")
            }
        } catch (e: IOException) {
            history.e(tag, "exception : ${e.message}")
        }
        return ""
    }
}
