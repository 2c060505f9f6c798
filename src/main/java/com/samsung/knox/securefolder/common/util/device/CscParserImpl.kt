/*
 * Parses a customer XML file into a DOM once, at construction, and answers dotted-path lookups
 * against it. getCustomerPath picks the file: customer.xml under the OMC path from system
 * properties if that path is non-empty and the file exists and is readable, otherwise the fixed
 * system path. load parses the file into document, and get walks the path from the root element to
 * read a text value. isLoaded reports whether parsing worked, and each failure is logged to the
 * provisioning history.
 */
package com.samsung.knox.securefolder.common.util.device

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException
import java.util.StringTokenizer
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXException

internal class CscParserImpl : KoinComponent, CscParser {
    private val tag = "CscParserImpl"
    private val history: History by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        qualifier = named("provisioningHistory")
    )

    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    private var document: Document? = null

    /**
     * This runs after the delegated fields above are set up, so load and getCustomerPath can
     * already reach history and the properties util.
     */
    init {
        load(getCustomerPath())
    }

    /**
     * Koin builds the File from the path parameter, so file access goes through the dependency
     * graph.
     */
    private fun getFile(filePath: String) : File =
        getKoin().get(parameters = { parametersOf(filePath) })

    private fun load(filePath: String): Boolean {
        val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        val builder: DocumentBuilder
        try {
            builder = factory.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            history.e(tag,"ParserConfigurationException occurred: " + e.message)
            return false
        }
        val file = getFile(filePath)
        // A missing file leaves document null, so every later get returns null.
        if (file.exists()) {
            try {
                document = builder.parse(file)
                return true
            } catch (e: SAXException) {
                history.e(tag,"SAXException occurred: " + e.message)
            } catch (e: IOException) {
                history.e(tag,"IOException occurred: " + e.message)
            }
        }
        history.e(tag,"File didn't exist")
        return false
    }

    /**
     * Only direct children are checked, and the first match by nodeName wins; a null parent gives
     * null.
     */
    private fun searchNode(parent: Node?, name: String): Node? {
        val children = parent?.childNodes ?: return null
        for (i in 0 until children.length) {
            val node = children.item(i)
            if (node.nodeName == name) {
                return node
            }
        }
        return null
    }

    /**
     * Tokens start from the root element's children, so "a.b" finds child "a" of the root and then
     * its child "b". An empty path yields the root element itself.
     */
    private fun searchNode(path: String?): Node? {
        if (path == null) {
            history.e(tag,"search: path is null")
            return null
        }

        val doc = document
        if (doc != null) {
            var parent: Node? = doc.documentElement
            val stk = StringTokenizer(path, ".")
            while (stk.hasMoreTokens()) {
                val name = stk.nextToken()
                // A segment that finds nothing makes parent null, and the lookup stops with null
                // at the next token.
                if (parent == null) return null
                parent = searchNode(parent, name)
            }
            return parent
        } else {
            history.e(tag,"search: document is null")
        }

        return null
    }

    override fun get(path: String): String? {
        var node = searchNode(path)
        if (node != null) {
            // The value is taken from the first child, so an element whose text is its first child
            // yields that text. An element with no children yields null.
            node = node.firstChild
            return node?.nodeValue
        } else {
            return null
        }
    }

    fun getCustomerPath(): String {
        val omcPath = getOmcPath()
        // An empty OMC path means no override, so the fixed system file is used.
        if (omcPath.length == 0) {
            history.e(tag,"getCustomerPath : /system/csc/customer.xml file exist")
            return "/system/csc/customer.xml"
        } else {
            val customerFile = getFile(omcPath + "/customer.xml")
            if (!customerFile.exists()) {
                history.i(tag,"getCustomerPath : file is not exist")
                return "/system/csc/customer.xml"
            } else {
                history.i(tag,"getCustomerPath : file.canRead() is " + customerFile.canRead())
                // A file that exists but cannot be read also falls back to the system path.
                return if (customerFile.canRead()) {
                    omcPath + "/customer.xml"
                } else {
                    "/system/csc/customer.xml"
                }
            }
        }
    }

    fun getOmcPath(): String = semSystemPropertiesUtil.getOmcPath()

    override val isLoaded  : Boolean
        get() = document != null

    companion object
}
