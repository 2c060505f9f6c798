/*
 * Reads a Secure Folder policy XML asset and sorts its package entries into lists, then sends the
 * non-empty ones to the policy wrapper for the Secure Folder user. updatePolicy drives everything
 * in order: init loads the Secure Folder id and product name, skipHeader moves the pull parser to
 * the root tag, validateIsPolicies requires it to be "policies", parsePolicy dispatches each start
 * tag into a list, and applyPolicy pushes the results. DefaultPackage entries are filtered by
 * product name, system-app status and their remove and when attributes. The lists are instance
 * state and are only appended to or overwritten in place.
 */
package com.samsung.knox.securefolder.policyagent

import android.content.Context
import android.util.Xml
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class PolicyParser : KoinComponent {
    private val tag = this::class.java.simpleName

    private val context: Context by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val history: History by inject(named("provisioningHistory"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()
    private val sfwPpmWrapper: SfwPpmWrapper by inject()

    /**
     * Stays -1 unless the getSecureFolderId callback in init has run; this id is passed to both
     * the existence check and setSecureFolderPolicy.
     */
    private var secureFolderId = -1
    private var productName = "NONE"

    /**
     * Each public getter returns the backing list itself, so callers see any later changes.
     */
    private val _disallowPackageList = ArrayList<String>()
    val disallowPackageList: List<String>
        get() {
            return _disallowPackageList
        }
    private val _allowPackageList = ArrayList<String>()
    val allowPackageList: List<String>
        get() {
            return _allowPackageList
        }
    private val _defaultPackageList = ArrayList<String>()
    val defaultPackageList: List<String>
        get() {
            return _defaultPackageList
        }
    private val _excludedCompsList = ArrayList<String>()
    val excludedCompsList: List<String>
        get() {
            return _excludedCompsList
        }
    private val _removePackageList = ArrayList<String>()
    val removePackageList: List<String>
        get() {
            return _removePackageList
        }
    private val _defaultPackageListForFota = ArrayList<String>()
    val defaultPackageListForFota: List<String>
        get() {
            return _defaultPackageListForFota
        }

    /**
     * Element names in the XML; the last four also serve as the policy keys passed to
     * setSecureFolderPolicy.
     */
    private val REPLACE_TAG = "replace"
    private val PACKAGE_TAG = "DefaultPackage"
    private val DISALLOW_PACKAGE_TAG = "DisallowPackage"
    private val ALLOW_PACKAGE_TAG = "AllowPackage"
    private val EXCLUDED_COMPS_TAG = "ExcludedComps"

    //<DefaultPackage name="com.sec.android.app.tips" allow="productName" disallow="productName" when="firstboot" remove="true">
    private val POLICY_NAME = "name"
    private val POLICY_ALLOW = "allow"
    private val POLICY_DISALLOW = "disallow"
    private val POLICY_REMOVE = "remove"
    private val POLICY_WHEN = "when"

    private val POLICY_WHEN_FOTA = "fota"
    private val POLICY_SYSTEM_APP_ONLY = "systemAppOnly"
    private val POLICY_TRUE = "true"

    fun updatePolicy() {
        history.d(tag, "updatePolicy()")

        init()

        // validateIsPolicies throws out of this block, which skips applyPolicy. Errors inside
        // parsePolicy are only logged, so whatever was collected before them is still applied.
        context.assets.open(getPolicyXmlFile()).use { stream ->
            val parser = Xml.newPullParser()
            // A null encoding lets the parser detect the encoding from the stream.
            parser.setInput(stream, null)

            // Leaves the parser on the first start tag. If the document has none, parser.name is
            // null and validateIsPolicies throws.
            skipHeader(parser)
            validateIsPolicies(parser)
            parsePolicy(parser)
        }
        applyPolicy()
    }

    private fun init() {
        personaManagerUtil.getSecureFolderId { secureFolderId = it }
        productName = semSystemPropertiesUtil.get("ro.product.name", "NONE")
    }

    private fun getPolicyXmlFile(): String {
        // Engineering builds read the staging file; every other build type, including an unset
        // property, reads the regular file.
        return if ("eng" ==
            semSystemPropertiesUtil.get("ro.build.type")
        ) {
            "securefolder_policies_staging_sep90.xml"
        } else {
            "securefolder_policies_sep90.xml"
        }
    }

    private fun parsePolicy(parser: XmlPullParser) {
        try {
            // Only START_TAG events reach parseStartTag; end tags and text are ignored.
            while (true) {
                val next = parser.next()
                if (next == XmlPullParser.END_DOCUMENT) {
                    break
                }
                if (next == XmlPullParser.START_TAG) {
                    parseStartTag(parser)
                }
            }
        } catch (e: Exception) {
            history.e(tag, "failed parsing $e")
            e.printStackTrace()
        }
    }

    private fun parseStartTag(parser: XmlPullParser) {
        // Container tags are only logged and are not skipped, so the loop still visits their
        // children. An unknown tag is skipped together with everything nested in it.
        when (parser.name) {
            "policies",
            "managed-applications",
            "secure-folder" -> history.d(tag, "skip")
            REPLACE_TAG -> parseReplaceTag(parser)
            PACKAGE_TAG -> parseDefaultPackageKey(parser)
            DISALLOW_PACKAGE_TAG -> _disallowPackageList.add(parser.getAttributeValue(null, POLICY_NAME))
            ALLOW_PACKAGE_TAG -> _allowPackageList.add(parser.getAttributeValue(null, POLICY_NAME))
            EXCLUDED_COMPS_TAG -> _excludedCompsList.add(parser.getAttributeValue(null, POLICY_NAME))
            else -> history.e(tag, "Unknown tag: $")
                .also { skipCurrentTag(parser) }
        }
    }

    private fun parseReplaceTag(parser: XmlPullParser) {
        // A replace overwrites whichever entry is currently last in the default list, and only if
        // the new package is installed for user 0. If the DefaultPackage just before it was
        // filtered out, the entry it overwrites comes from an earlier element.
        if (_defaultPackageList.size > 0) {
            val pkg = parser.getAttributeValue(null, POLICY_NAME)
            if (packageManagerHelper.isPackageInstalledAsUser(pkg, 0)) {
                _defaultPackageList[_defaultPackageList.size - 1] = pkg
                history.d(tag, "replace to $pkg")
            }
        }
    }

    private fun parseDefaultPackageKey(parser: XmlPullParser) {
        val packageName = getPackageName(parser)
        // Entries with remove="true" never reach the default list. They are added to
        // removePackageList only when the app exists for the Secure Folder user.
        if (isRemove(parser)) {
            if (packageManagerHelper.confirmAppExistenceAsUser(packageName, secureFolderId)) {
                _removePackageList.add(packageName)
            }
        } else {
            parseAllowDisallow(parser, packageName)
        }
    }

    private fun parseAllowDisallow(parser: XmlPullParser, packageName: String) {
        val allow = parser.getAttributeValue(null, POLICY_ALLOW)
        val disallow = parser.getAttributeValue(null, POLICY_DISALLOW)
        // The allow and disallow tokens are matched against the product name. A package is kept
        // when disallow is absent or does not match it, and when allow is absent, matches it, or
        // is exactly "systemAppOnly" for a system app.
        val disallowByAttribute = disallow != null && containsKey(disallow, productName)
        val allowByAttribute = allow == null || containsKey(allow, productName)
        // The literal "systemAppOnly" usually fails containsKey against the product name, so for
        // such entries the isSystemApp result decides.
        val matchAllowAttribute = (POLICY_SYSTEM_APP_ONLY == allow &&
                packageManagerHelper.isSystemApp(packageName)) || allowByAttribute

        // Example: with product name "abcxyz", allow="abc, def" and no disallow attribute, the
        // token "abc" is contained in the product name, so the package is kept. Adding
        // disallow="xyz" would drop it.
        if (!disallowByAttribute && matchAllowAttribute) {
            _defaultPackageList.add(packageName)
            // FOTA entries are also in the default list; the FOTA list is a subset of it.
            if (isFota(parser)) {
                _defaultPackageListForFota.add(packageName)
            }
        }
    }

    private fun isFota(parser: XmlPullParser): Boolean {
        val `when` = parser.getAttributeValue(null, POLICY_WHEN)
        // The direction is reversed compared with the product checks: a token matches if "fota"
        // contains it. With when="firstboot, fota", the tokens are "firstboot" and "fota", and the
        // second matches.
        return `when` != null && containsKey(`when`, POLICY_WHEN_FOTA)
    }

    private fun isRemove(parser: XmlPullParser): Boolean {
        val remove = parser.getAttributeValue(null, POLICY_REMOVE)
        return remove != null && remove.equals(POLICY_TRUE, ignoreCase = true)
    }

    private fun getPackageName(parser: XmlPullParser): String {
        var policyName = parser.getAttributeValue(null, POLICY_NAME)
        // The calendar check runs on the result of the contacts mapping, so at most one of the two
        // rewrites applies.
        if ("com.android.contacts" == policyName) {
            policyName = packageManagerHelper.getContactsPackageName()
            history.d(tag, "Contacts package name : $policyName")
        }
        if ("com.android.calendar" == policyName) {
            policyName = "com.samsung.android.calendar"
            history.d(tag, "Calendar package name : " + "com.samsung.android.calendar")
        }

        return policyName
    }

    private fun validateIsPolicies(parser: XmlPullParser) {
        if ("policies" != parser.name) {
            throw XmlPullParserException(
                "Settings do not start with policies tag:" + " found ${parser.name}"
            )
        }
    }

    private fun skipHeader(parser: XmlPullParser) {
        while (true) {
            val next = parser.next()
            if (next == XmlPullParser.START_TAG || next == XmlPullParser.END_DOCUMENT) {
                break
            }
        }
    }

    /**
     * Removes spaces, splits on commas, and returns true if search contains any token as a
     * substring, not just as an exact match. A null argument gives false.
     */
    private fun containsKey(commaSeparatedValues: String?, search: String?): Boolean {
        if (commaSeparatedValues == null || search == null)
            return false
        val removedWhiteSpace = commaSeparatedValues.replace(" ", "")
        return removedWhiteSpace.split(",").toTypedArray().any { search.contains(it) }
    }

    /**
     *  Skips the current tag together with all of its nested tags.
     */
    fun skipCurrentTag(parser: XmlPullParser) {
        // The loop ends on the END_TAG that brings the depth back to the starting depth. The
        // parser stays on that end tag, so the next parser.next() in parsePolicy continues after
        // the skipped element.
        val outerDepth = parser.depth
        var type: Int
        do {
            type = parser.next()
            if (type == XmlPullParser.END_DOCUMENT) {
                return
            }
        } while (type != XmlPullParser.END_TAG || parser.depth > outerDepth)
    }

    override fun toString(): String {
        // Writes the six lists one per line, in the order default, allow, disallow, excluded,
        // remove, FOTA.
        return StringBuffer().append(this.defaultPackageList.toString()).append(System.lineSeparator())
            .append(this.allowPackageList.toString()).append(System.lineSeparator())
            .append(this.disallowPackageList.toString()).append(System.lineSeparator())
            .append(this.excludedCompsList.toString()).append(System.lineSeparator())
            .append(this.removePackageList.toString()).append(System.lineSeparator())
            .append(this.defaultPackageListForFota.toString()).append(System.lineSeparator())
            .toString()
    }

    private fun applyPolicy() {
        history.d(tag, "applyPolicy()")
        // Only four lists are sent, and empty ones are skipped. removePackageList and
        // defaultPackageListForFota are exposed only through their getters and toString.
        if (this.defaultPackageList.isNotEmpty()) setPolicy(this.defaultPackageList, PACKAGE_TAG)
        if (this.disallowPackageList.isNotEmpty()) setPolicy(this.disallowPackageList, DISALLOW_PACKAGE_TAG)
        if (this.allowPackageList.isNotEmpty()) setPolicy(this.allowPackageList, ALLOW_PACKAGE_TAG)
        if (this.excludedCompsList.isNotEmpty()) setPolicy(this.excludedCompsList, EXCLUDED_COMPS_TAG)
    }

    private fun setPolicy(sfwPolicy: List<String>, policyTag: String) {
        sfwPpmWrapper.setSecureFolderPolicy(policyTag, sfwPolicy, secureFolderId)
    }
}
