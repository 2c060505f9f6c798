/*
 * Loads a customer XML configuration into a DOM once, when the object is constructed, and answers
 * lookups by dot-separated tag path. getCustomerPath picks the file, load parses it into document,
 * and get resolves a path through the two searchNode overloads, one child level per path segment.
 * Any failure is logged to the injected history and leaves document null, so later get calls
 * return null and isLoaded returns false.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import java.io.IOException
import java.util.StringTokenizer
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.SAXException

class CscParser : KoinComponent {
    val subTag: String = this::class.java.simpleName
    /**
     * Null until load parses a file successfully, and never reset afterwards.
     */
    private var document: Document? = null

    /**
     * These delegates are declared above the init block because init uses them through load and
     * getCustomerPath, and properties initialize in declaration order.
     */
    val history by inject<History>(named("provisioningHistory"))
    val semSystemPropertiesUtil by inject<SemSystemPropertiesUtil>()

    init {
        load(getCustomerPath())
    }

    /**
     * Returns true only when the file exists and parses. init ignores the result, so callers use
     * isLoaded to check.
     */
    private fun load(fileName: String): Boolean {
        val builder = try {
            val factory = DocumentBuilderFactory.newInstance()
            factory.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            history.e(subTag, "ParserConfigurationException occurred: ${e.message}")
            return false
        }

        val xmlFile = File(fileName)
        if (xmlFile.exists()) {
            try {
                document = builder.parse(xmlFile)
                return true
            } catch (e: SAXException) {
                history.e(subTag, "SAXException occurred: ${e.message}")
            } catch (e: IOException) {
                history.e(subTag, "IOException occurred: ${e.message}")
            }
        }
        history.e(subTag, "File didn't exist")
        return false
    }

    // Walks the document along a dot-separated tag path, e.g. "Settings.Main.Foo"
    private fun searchNode(path: String?): Node? {
        if (path == null) {
            history.e(subTag, "search: path is null")
            return null
        }
        if (document == null) {
            history.e(subTag, "search: document is null")
            return null
        }
        // The root element itself is not matched. The first segment is looked up among its
        // children, so a missing segment anywhere ends the walk with null.
        var node: Node? = document!!.documentElement
        val token = StringTokenizer(path, ".")
        while (token.hasMoreTokens()) {
            val nodeName = token.nextToken()
            if (node == null) return null
            node = searchNode(node, nodeName)
        }
        return node
    }

    fun get(path: String?): String? {
        val node = searchNode(path)
        // Yields the text of an element like <Foo>abc</Foo>. An empty element, or one whose first
        // child is another element, gives null.
        return node?.firstChild?.nodeValue
    }
    /**
     * Scans only the direct children in document order and returns the first whose name matches.
     * It does not descend any further.
     */
    private fun searchNode(node: Node?, path: String): Node? {
        if (node == null) return null
        val childNodeList: NodeList = node.childNodes ?: return null
        val nLen = childNodeList.length
        if (nLen > 0) {
            var i = 0
            while (true) {
                val tNode = childNodeList.item(i++)
                if (tNode.nodeName == path) return tNode
                if (i >= nLen) break
            }
        }
        return null
    }

    /**
     * Uses customer.xml under the OMC path only when that path is non-empty and the file exists
     * and is readable. Every other case falls back to CSC_XML_FILE.
     */
    fun getCustomerPath(): String {

        val omcPath = getOmcPath()
        if (omcPath.isEmpty()) {
            history.e(subTag, "getCustomerPath : $CSC_XML_FILE file exist")
            return CSC_XML_FILE
        }

        val customerFile = File("$omcPath/customer.xml")
        if (!customerFile.exists()) {
            history.i(subTag, "getCustomerPath : file is not exist")
            return CSC_XML_FILE
        }

        history.i(subTag, "getCustomerPath : file.canRead() is " + customerFile.canRead())
        return if (customerFile.canRead()) {
            "$omcPath/customer.xml"
        } else {
            CSC_XML_FILE
        }

    }


    fun isLoaded(): Boolean {
        return document != null
    }

    fun getOmcPath(): String {
        return semSystemPropertiesUtil.omcPath
    }

    companion object {
        const val CSC_XML_FILE = "/system/csc/customer.xml"
    }
}
