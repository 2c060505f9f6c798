/*
 * Loads a customer XML file once, at construction, and answers lookups by a dot-separated element
 * path. The init block picks the file through getCustomerPath, and load parses it with DOM into
 * document. get walks the path one segment at a time from the root element and returns the value
 * of the matched node's first child. If loading fails, document stays null, isLoaded reports false
 * and every lookup returns null.
 */
package com.samsung.knox.common.util.device

import com.samsung.knox.common.debug.dump.History
import java.io.File
import java.io.IOException
import java.util.StringTokenizer
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXException

class CscParserImpl : CscParser, KoinComponent {

    /**
     * This is set only by a successful parse.
     */
    private var document: Document? = null
    private val tag = "CscParserImpl"
    private val history by inject<History>(named("provisioningHistory"))
    private val semSystemPropertiesUtil: SemSystemPropertiesUtil by inject()

    /**
     * The properties above are declared before this block, so tag and the lazy delegates already
     * exist when it runs. Moving the block above them would break load's logging.
     */
    init {
        load(getCustomerPath())
    }

    private fun searchNode(path: String?): Node? {
        if (path == null) {
            history.e(tag, "search: path is null")
            return null
        }

        if (document != null) {
            var node: Node? = document!!.documentElement
            // For example, "Settings.Main.Name" looks for a child named Settings of the root, then
            // Main under it, then Name. The root's own name is never matched against the first
            // token.
            val tokenizer = StringTokenizer(path, ".")

            while (tokenizer.hasMoreTokens()) {
                val nodeName = tokenizer.nextToken()

                // Once a segment finds no match, the whole lookup stops and returns null.
                node = if (node == null) {
                    return null
                } else {
                    searchNode(node, nodeName)
                }
            }
            return node
        } else {
            history.e(tag, "search: document is null")
            return null
        }
    }

    private fun searchNode(parent: Node?, name: String): Node? {
        parent ?: return null

        val childNodes = parent.childNodes
            ?: return null

        // Only direct children are searched, and when names repeat, the first one in document
        // order wins.
        for (i in 0 until childNodes.length) {
            val curNode = childNodes.item(i)
            if (curNode.nodeName == name) {
                return curNode
            }
        }

        return null
    }

    private fun getFile(filePath: String): File = get { parametersOf(filePath) }

    private fun load(fileName: String): Boolean {
        val factory = DocumentBuilderFactory.newInstance()

        val builder = try {
            factory.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            history.e(tag, "ParserConfigurationException occurred: ${e.message}")
            return false
        }

        // The File is built by Koin, with the path as its parameter.
        val file = getFile(fileName)

        if (file.exists()) {
            // A parse error is logged and leaves document unchanged, so the method returns false.
            try {
                document = builder.parse(file)
                return true
            } catch (e: SAXException) {
                history.e(tag, "SAXException occurred: ${e.message}")
            } catch (e: IOException) {
                history.e(tag, "IOException occurred: ${e.message}")
            }
        }

        history.e(tag, "File didn't exist")
        return false
    }

    override fun get(path: String): String? =
        searchNode(path)?.run { firstChild?.nodeValue }

    /**
     * The OMC copy is used only when the OMC path is non-empty and path/customer.xml exists and is
     * readable. Every other case returns the /system/csc default.
     */
    fun getCustomerPath(): String {
        val path = getOmcPath()
        if (path.isEmpty()) {
            history.e(tag, "getCustomerPath : /system/csc/customer.xml file exist")
            return "/system/csc/customer.xml"
        }

        val file = getFile("$path/customer.xml")
        if (!file.exists()) {
            history.i(tag, "getCustomerPath : file is not exist")
            return "/system/csc/customer.xml"
        } else {
            history.i(tag, "getCustomerPath : file.canRead() is ${file.canRead()}")
            if (file.canRead()) {
                return "$path/customer.xml"
            }
        }
        return "/system/csc/customer.xml"
    }


    fun getOmcPath(): String =
        semSystemPropertiesUtil.getOmcPath()

    override fun isLoaded(): Boolean = document != null

    companion object {
    }
}
