/*
 * Loads the Secure Folder app policy and pushes it to the persona manager. updatePolicy drives the
 * flow: init stores the Secure Folder id and the product name, then the policy stream is opened,
 * read as text, Base64-decoded and walked as XML by a pull parser. Each recognised start tag adds
 * a package name to one of the lists. The product name decides the allow/disallow filtering, and
 * the Secure Folder id decides both the removal checks and whether applyPolicy runs at all.
 */
package com.samsung.knox.securefolder.provisioning.policyagent

import android.content.Context
import android.util.Base64

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.ext.use
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class PolicyParserImpl : KoinComponent, PolicyParser {
    private val tag: String = "PolicyParserImpl"

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val history: History by inject(
        qualifier = named("provisioningHistory"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val semPersonaManagerWrapper: SemPersonaManagerWrapper by inject()
    private val contactNameUtil: ContactNameUtil by inject()

    /**
     * Stays -1 until the storeSecureFolderId callback sets it; applyPolicy runs only when this is
     * greater than zero.
     */
    private var secureFolderId = -1
    /**
     * Replaced in init by the ro.product.name system property, with "NONE" as the fallback; it is
     * matched against the comma lists in the allow and disallow attributes.
     */
    private var productName = "NONE"

    /**
     * Filled from DisallowPackage and AllowPackage tags with the raw name attribute; unlike
     * DefaultPackage, the contacts and calendar names are not remapped.
     */
    private val disallowPackageList: MutableList<String> = ArrayList()
    private val allowPackageList: MutableList<String> = ArrayList()
    override val defaultPackageList: MutableList<String> = ArrayList()
    override val excludedCompsList: MutableList<String> = ArrayList()
    /**
     * Holds only DefaultPackage entries marked remove="true" that already exist in the Secure
     * Folder user; applyPolicy does not send this list.
     */
    override val removePackageList: MutableList<String> = ArrayList() // Apps remove list
    /**
     * A subset of defaultPackageList: accepted packages whose "when" attribute lists "fota".
     */
    override val defaultPackageListForFota: MutableList<String> = ArrayList() // fota
    /**
     * Computed on first use, which is the first replace tag; it is checked against installs in the
     * main user rather than the Secure Folder.
     */
    private val isMainUserId: Int by lazy { lookupMainUserId() }
    private val configurationFilePath: String by lazy { resolveConfigurationFilePath() }

    /**
     * Must run before parsing, because parseAllowDisallow reads productName and
     * parseDefaultPackageKey reads secureFolderId.
     */
    private fun init() {
        personaManagerUtil.getSecureFolderId(::storeSecureFolderId)
        productName = semSystemPropertiesUtil.get("ro.product.name", "NONE")
    }

    /**
     * Any failure while opening, decoding or parsing is logged and swallowed. applyPolicy still
     * runs with whatever the lists already hold.
     */
    override fun updatePolicy() {
        history.d(tag, "updatePolicy()")
        init()
        try {
            // use closes the source stream after parsing finishes or throws.
            getPolicyInputStream().use(::parsePolicyAsStream)
        } catch (e: Exception) {
            history.t(e)
        }
        if (secureFolderId > 0) {
            applyPolicy()
        }
    }

    private fun getPolicyInputStream(): InputStream {
        // A configuration file in the cache directory takes priority over the asset.
        return if (isExistConfigurationFile()) {
            createConfigurationFileInputStream()
        } else {
            // fall back to the policy file bundled in assets
            context.assets.open("securefolder_policies_sep90.xml")
        }
    }

    private fun createConfigurationFileInputStream(): FileInputStream {
        return get<FileInputStream>(
            qualifier = named("fromFilePath"),
            parameters = { parametersOf(configurationFilePath) })
    }

    private fun setPolicy(packageList: List<String>, key: String) {
        semPersonaManagerWrapper.setSecureFolderPolicy(key, packageList, secureFolderId)
    }

    /**
     * Sends one call per non-empty list, in this fixed order: default, disallow, allow, excluded.
     * An empty list sends nothing for its key.
     */
    private fun applyPolicy() {
        history.d(tag, "applyPolicy()")

        if (defaultPackageList.isNotEmpty()) {
            setPolicy(defaultPackageList, DEFAULT_KEY)
        }

        if (disallowPackageList.isNotEmpty()) {
            setPolicy(disallowPackageList, DISALLOW_KEY)
        }

        if (allowPackageList.isNotEmpty()) {
            setPolicy(allowPackageList, ALLOW_KEY)
        }

        if (excludedCompsList.isNotEmpty()) {
            setPolicy(excludedCompsList, EXCLUDED_KEY)
        }
    }

    private fun isExistConfigurationFile(): Boolean {
        // Secure Folder Configuration File.
        val file = createFile(configurationFilePath)

        // A file shorter than 16 bytes counts as absent, so the bundled asset is used instead.
        val configFile = file.exists() && file.length() >= 16
        history.d(tag, "isExistConfigurationFile() - return[$configFile]")
        return configFile
    }

    // The policy file is Base64 encoded XML.
    private fun parsePolicyAsStream(inputStream: InputStream) {
        // The whole stream is buffered as text before decoding. Malformed Base64 throws, and
        // updatePolicy catches it.
        StringWriter().use { buffer ->
            readMessage(inputStream, buffer)
            val decodedData = Base64.decode(buffer.toString(), Base64.DEFAULT)
            ByteArrayInputStream(decodedData).use(::parsePolicyStream)
        }
    }

    private fun readMessage(inputStream: InputStream, buffer: StringWriter) {
        createInputStreamReader(inputStream).use { inputStreamReader ->
            copyReaderToWriter(buffer, inputStreamReader)
        }
    }

    private fun createInputStreamReader(inputStream: InputStream): InputStreamReader {
        return get { parametersOf(inputStream) }
    }

    private fun copyReaderToWriter(writer: StringWriter, fileReader: InputStreamReader): Long {
        return fileReader.copyTo(writer)
    }

    private fun parsePolicyStream(inputStream: InputStream) {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        // A null encoding lets the parser work out the charset from the decoded bytes.
        parser.setInput(inputStream, null)

        skipHeader(parser)
        validateIsPolicies(parser)
        parsePolicy(parser)
    }

    /**
     * Stops on the first start tag, or on END_DOCUMENT for an empty document. In that case
     * parser.name is null, so validateIsPolicies throws.
     */
    private fun skipHeader(parser: XmlPullParser) {
        var type: Int
        do {
            type = parser.next()
        } while (type != START_TAG && type != END_DOCUMENT)
    }

    /**
     * Maps two generic names to device packages. For example, "com.android.contacts" becomes
     * contactNameUtil.contactPackageName and "com.android.calendar" becomes CALENDAR_COMP_NAME. A
     * missing name attribute makes the !! throw, and parsePolicy catches that and stops the walk.
     */
    private fun getPackageName(name: String?): String {
        var packageName = name
        if (packageName.equals(CONTACTS_PKG_NAME)) {
            packageName = contactNameUtil.contactPackageName
            history.d(tag, "Contacts package name : $packageName")
        }

        if (packageName.equals(CALENDAR_PKG_NAME)) {
            packageName = CALENDAR_COMP_NAME
            history.d(tag, "Calendar package name : $packageName")
        }
        return packageName!!
    }

    private fun parseDefaultPackageKey(parser: XmlPullParser) {
        val packageName = getPackageName(parser.getAttributeValue(null, ATTRIBUTE_NAME))
        // A removal is recorded only if the package exists for the Secure Folder user; otherwise
        // the entry is dropped without reaching the allow/disallow checks.
        if (isRemove(parser)) {
            if (packageManagerHelper.confirmAppExistenceAsUser(packageName, secureFolderId)) {
                removePackageList.add(packageName)
            }
        } else {
            parseAllowDisallow(parser, packageName)
        }
    }

    /**
     * A package goes into defaultPackageList only when both checks pass. If "disallow" is present,
     * it must not list the product name. If "allow" is present, it must list the product name, or
     * be exactly "systemAppOnly" and the package must be a system app. Example: disallow="a,b"
     * rejects the package on product "a" and keeps it on product "c".
     */
    private fun parseAllowDisallow(parser: XmlPullParser, packageName: String) {
        val allow: String? = parser.getAttributeValue(null, ATTRIBUTE_ALLOW)
        val disallow = parser.getAttributeValue(null, ATTRIBUTE_DISALLOW)

        var disallowResult = false
        var allowResult = true
        if (disallow != null && containsKey(disallow, productName)) {
            disallowResult = true
        }

        // With allow="systemAppOnly" this first sets allowResult to false, unless the product name
        // is literally that string; the next check can set it back to true.
        if (allow != null && !containsKey(allow, productName)) {
            allowResult = false
        }

        // "systemAppOnly" allows the package when it is a system app
        if (allow.equals(ATTRIBUTE_ALLOW_TYPE_SYSTEMAPP_ONLY) && packageManagerHelper.isSystemApp(
                packageName
            )
        ) {
            allowResult = true
        }

        // Trace on product "c": disallow="a, b" gives no match, so disallowResult stays false.
        // allow="a,c" matches, so allowResult stays true and the package is added. If when="fota"
        // is also present, it goes into the FOTA list too.
        if (!disallowResult && allowResult) {
            defaultPackageList.add(packageName)
            if (isFota(parser)) {
                defaultPackageListForFota.add(packageName)
            }
        }
    }

    private fun isRemove(parser: XmlPullParser): Boolean {
        val removeValue = parser.getAttributeValue(null, ATTRIBUTE_REMOVE)
        // Matching ignores case, so "TRUE" counts, while an absent attribute or any other value
        // does not.
        return removeValue != null && removeValue.equals("true", ignoreCase = true)
    }

    private fun isFota(parser: XmlPullParser): Boolean {
        val fotaValue = parser.getAttributeValue(null, ATTRIBUTE_WHEN)

        // An absent or empty "when" attribute means the package is not part of the FOTA list.
        if (fotaValue == null || fotaValue.isEmpty()) {
            return false
        }
        return containsKey(fotaValue, ATTRIBUTE_FOTA)
    }

    /**
     * Removes every space, splits on commas and compares each piece case-sensitively. For example,
     * "a, b" with key "b" returns true, but key "B" returns false. Empty pieces from ",," never
     * equal a non-empty key.
     */
    private fun containsKey(originAttr: String?, key: String?): Boolean {
        if (null == originAttr || null == key) {
            return false
        }

        val expectedAttr = originAttr.replace(" ", "")

        val splitList = expectedAttr.split(",".toRegex()).toTypedArray()
        for (split in splitList) {
            if (key.equals(split, ignoreCase = false)) {
                return true
            }
        }
        return false
    }

    /**
     * An exception stops the walk at that point. Entries collected before it stay in the lists and
     * are still applied by updatePolicy.
     */
    private fun parsePolicy(parser: XmlPullParser) {
        try {
            while (true) {
                val event = parser.next()
                if (event == END_DOCUMENT) {
                    break
                }
                if (event == START_TAG) {
                    parseStartTag(parser)
                }
            }
        } catch (e: Exception) {
            history.e(tag, "failed parsing $e")
            e.printStackTrace()
        }
    }

    /**
     * Container tags only log and are not skipped, so their children are still visited on later
     * next() calls. An unrecognised tag is skipped together with its whole subtree.
     */
    private fun parseStartTag(parser: XmlPullParser) {
        when (parser.name) {
            "policies", "managed-applications", "secure-folder" -> {
                history.d(tag, "skip")
            }
            TAG_REPLACE -> {
                parseReplaceTag(parser)
            }
            TAG_DEFAULT_PACKAGE -> {
                parseDefaultPackageKey(parser)
            }
            TAG_ALLOW_PACKAGE -> {
                val allowKey = parser.getAttributeValue(null, ATTRIBUTE_NAME)
                allowPackageList.add(allowKey)
            }
            TAG_DISALLOW_PACKAGE -> {
                val disallowKey = parser.getAttributeValue(null, ATTRIBUTE_NAME)
                disallowPackageList.add(disallowKey)
            }
            TAG_EXCLUDED_COMPS_PACKAGE -> {
                val excludedKey = parser.getAttributeValue(null, ATTRIBUTE_NAME)
                excludedCompsList.add(excludedKey)
            }
            else -> {
                history.e(tag, "Unknown tag: $")
                skipCurrentTag(parser)
            }
        }
    }

    /**
     * Overwrites the last entry of defaultPackageList, which is whatever DefaultPackage was
     * accepted most recently, so the tag's position in the file matters. For example, [x, y] with
     * an installed "z" becomes [x, z]. defaultPackageListForFota is left unchanged.
     */
    private fun parseReplaceTag(parser: XmlPullParser) {
        if (defaultPackageList.isNotEmpty()) {
            val packageName = parser.getAttributeValue(null, ATTRIBUTE_NAME)
            if (packageManagerHelper.isPackageInstalledAsUser(packageName, isMainUserId)) {
                defaultPackageList[defaultPackageList.size - 1] = packageName!!
                history.d(tag, "replace to $packageName")
            }
        }
    }

    /**
     * Called right after skipHeader, so the root element must be named "policies" or parsing ends
     * with an exception.
     */
    private fun validateIsPolicies(parser: XmlPullParser) {
        if (parser.name != "policies") {
            throw XmlPullParserException(
                "Settings do not start with policies tag: found " + parser.name
            )
        }
    }

    /**
     * Reads forward until the END_TAG at the depth of the tag being skipped. For example, from
     * <Foo> at depth 2, nested tags at depth 3 are passed over, and the loop ends at </Foo>, where
     * the depth is back to 2.
     */
    fun skipCurrentTag(parser: XmlPullParser) {
        val outerDepth = parser.depth
        var type: Int
        while ((parser.next().also { type = it }) != XmlPullParser.END_DOCUMENT
            && (type != XmlPullParser.END_TAG
                    || parser.depth > outerDepth)
        ) {
            // ignore
        }
    }

    private fun lookupMainUserId(): Int {
        return get<UserManagerWrapper>().mainUserId
    }

    private fun resolveConfigurationFilePath(): String {
        // Resolves to SecureFolderConfiguration.xml directly under the app cache directory.
        return "${get<Context>().cacheDir.absolutePath}${File.separator}$CONFIGURATION_FILE_NAME"
    }

    private fun createFile(filePath: String): File {
        return get<File> { parametersOf(filePath) }
    }

    /**
     * Callback passed to personaManagerUtil.getSecureFolderId in init.
     */
    private fun storeSecureFolderId(securePersonaId: Int) {
        secureFolderId = securePersonaId
    }

    /**
     * The tag names reuse the same strings as the policy keys, so one XML tag name maps onto one
     * policy key.
     */
    companion object {
        private const val DEFAULT_KEY = "DefaultPackage"
        private const val DISALLOW_KEY = "DisallowPackage"
        private const val ALLOW_KEY = "AllowPackage"
        private const val EXCLUDED_KEY = "ExcludedComps"

        private const val TAG_REPLACE = "replace"
        private const val TAG_DEFAULT_PACKAGE = "DefaultPackage"
        private const val TAG_ALLOW_PACKAGE = "AllowPackage"
        private const val TAG_DISALLOW_PACKAGE = "DisallowPackage"
        private const val TAG_EXCLUDED_COMPS_PACKAGE = "ExcludedComps"

        private const val ATTRIBUTE_NAME = "name"
        private const val ATTRIBUTE_ALLOW = "allow"
        private const val ATTRIBUTE_DISALLOW = "disallow"
        private const val ATTRIBUTE_ALLOW_TYPE_SYSTEMAPP_ONLY = "systemAppOnly"
        private const val ATTRIBUTE_REMOVE = "remove"
        private const val ATTRIBUTE_WHEN = "when"
        private const val ATTRIBUTE_FOTA = "fota"

        private const val CONTACTS_PKG_NAME = "com.android.contacts"
        private const val CALENDAR_PKG_NAME = "com.android.calendar"
        private const val CALENDAR_COMP_NAME = "com.samsung.android.calendar"

        private const val CONFIGURATION_FILE_NAME = "SecureFolderConfiguration.xml"
    }

    /**
     * Prints six lists, one per line, in this order: default, allow, disallow, excluded, remove,
     * FOTA.
     */
    override fun toString(): String {
        val stringBuffer = StringBuffer()
        stringBuffer.append(defaultPackageList.toString())
        stringBuffer.append(System.lineSeparator())
        stringBuffer.append(allowPackageList.toString())
        stringBuffer.append(System.lineSeparator())
        stringBuffer.append(disallowPackageList.toString())
        stringBuffer.append(System.lineSeparator())
        stringBuffer.append(excludedCompsList.toString())
        stringBuffer.append(System.lineSeparator())
        stringBuffer.append(removePackageList.toString())
        stringBuffer.append(System.lineSeparator())
        stringBuffer.append(defaultPackageListForFota.toString())
        stringBuffer.append(System.lineSeparator())
        return stringBuffer.toString()
    }
}
