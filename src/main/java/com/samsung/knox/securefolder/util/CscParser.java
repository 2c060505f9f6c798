/*
 * Reads customer settings from an XML file and answers dotted-path lookups against it.
 * getCustomerInstance picks the file through getCustomerPath, preferring the customer.xml under
 * the OMC path property when it exists, and re-parses it into the shared instance on every call.
 * get and search then walk the parsed DOM one child element per path segment, so a document must
 * be loaded first. getSalesCode works apart from the rest and returns the first line of a separate
 * file.
 */
package com.samsung.knox.securefolder.util;

import android.os.SemSystemProperties;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CscParser {
    private static final String TAG = "CscParser";

    private static final String CSC_XML_FILE = "/system/csc/customer.xml";

    private static final String SALES_CODE_PATH = "/efs/imei/mps_code.dat";

    /**
     * Holds the last successfully parsed document; a failed load leaves the previous one in place,
     * and the field stays null until some load succeeds.
     */
    private Document mDocument = null;
    private static CscParser sCustomerInstance = null;

    private CscParser() {
    }

    /**
     * Synchronized so that concurrent first callers cannot create two instances; the reload runs
     * on every call, even when the instance already exists.
     */
    public static synchronized CscParser getCustomerInstance() {
        String csc_xml_file = getCustomerPath();
        if (sCustomerInstance == null) {
            sCustomerInstance = new CscParser();
            sCustomerInstance.load(csc_xml_file);
        } else {
            sCustomerInstance.load(csc_xml_file);
        }
        return sCustomerInstance;
    }

    public boolean load(String fileName) {
        DocumentBuilder builder = null;

        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException occured: " + e.getMessage());
            return false;
        }

        // A missing file, or a parse or read error, returns false without touching mDocument.
        File cscFile = new File(fileName);
        if (cscFile.exists()) {
            try {
                mDocument = builder.parse(cscFile);
                return true;
            } catch (SAXException e) {
                Log.e(TAG, "SAXException occured: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException occured: " + e.getMessage());
            }
        }

        Log.d(TAG, "File didn't exist");

        return false;
    }

    public boolean isLoaded() {
        return (mDocument != null);
    }

    /**
     * Returns the value of the first child of the matched element, or null when the path is null
     * or not found, or the element is empty.
     */
    public String get(String path) {
        String returnValue = null;
        Node node;

        node = search(path);

        // For an element holding text, the first child is a text node and its value is that text;
        // if the first child is itself an element, its value is null.
        if (node != null && node.getFirstChild() != null) {
            returnValue = node.getFirstChild().getNodeValue();
        }
        return returnValue;
    }

    public Node search(String path) {
        Node currentNode = null;
        if (path != null) {
            // Requires a loaded document. The walk starts below the root element, so the first
            // segment names a child of the root: for "a.b" it finds the root's first child named
            // a, then that node's first child named b. The result is null once any segment is
            // missing, and a path with no segments, such as "", returns the root element itself.
            currentNode = mDocument.getDocumentElement();
            StringTokenizer tokens;
            tokens = new StringTokenizer(path, ".");
            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                if (currentNode == null) {
                    return null;
                }
                currentNode = search(currentNode, token);
            }
        }
        return currentNode;
    }

    /*
     * Function : search the first child node named nodeName among the child nodes of a given node.
     * Param : Node currentNode - the node which has child nodes to be searched. Param : String nodeName - the name of next
     * element. Return : return the node searched. if result node is not found, return null
     */
    private Node search(Node currentNode, String nodeName) {
        Node node = null;
        if (currentNode == null) {
            return node;
        }

        NodeList nodes = currentNode.getChildNodes();
        if (nodes != null) {
            int NumNodes = nodes.getLength(); // Count the number of child nodes
            Node item;
            for (int i = 0; i < NumNodes; i++) {
                item = nodes.item(i);
                String itemNodeName = item.getNodeName();
                // Names are compared exactly and case-sensitively, and the first match in document
                // order wins, so duplicate sibling names resolve to the earliest.
                if (itemNodeName.equals(nodeName)) {
                    return item;
                }
            }
        }
        return node;
    }

    public static String getCustomerPath() {
        String om_path = getOmcPath();
        // An empty property goes straight to the system file; otherwise <om_path>/customer.xml is
        // used only when it exists and is readable, e.g. an OMC path of /omc gives
        // /omc/customer.xml.
        if (om_path == null || (om_path.isEmpty() == false)) {
            File om_file = new File(om_path + "/customer.xml");
            if (om_file.exists() == true) {
                if (om_file.canRead() == true) {
                    Log.i(TAG, "getCustomerPath : omc customer file can read");
                    return (om_path + "/customer.xml");
                } else {
                    Log.e(TAG, "getCustomerPath : omc customer file exist but can't read");
                    return CSC_XML_FILE;
                }
            }
        }

        Log.e(TAG, "getCustomerPath : /system/csc/customer.xml file exist");
        return CSC_XML_FILE;
    }

    /**
     * Returns null when the file is missing, empty or unreadable; otherwise returns the first line
     * without its line terminator.
     */
    public static String getSalesCode() {
        String sales_code = null;
        FileReader fileIn = null;
        BufferedReader buffer = null;

        try {
            File mpsFile = new File(SALES_CODE_PATH);
            if (!mpsFile.exists()) {
                Log.e(TAG, "mps_code.dat does not exist");
            } else {
                fileIn = new FileReader(SALES_CODE_PATH);
                buffer = new BufferedReader(fileIn);
                sales_code = buffer.readLine();
            }
        } catch (FileNotFoundException fex) {
            Log.e(TAG, "File not Found exception: " + fex.getMessage());
        } catch (IOException ioe) {
            Log.e(TAG, "IOException on file: " + ioe.getMessage());
        } finally {
            // Both readers are closed separately in finally, so they are released on every path,
            // including after exceptions.
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (IOException iex) {
                Log.e(TAG, "IOException while closing: " + iex.getMessage());
            }
        }
        return sales_code;
    }

    public static String getOmcPath() {
        // Returns an empty string when the property is unset.
        return SemSystemProperties.get("persist.sys.omc_path", "");
    }
}
