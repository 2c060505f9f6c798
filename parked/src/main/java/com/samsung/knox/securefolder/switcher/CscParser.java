/*
 * Parses a customer XML file into a DOM tree held by one shared instance and answers dot-separated
 * path lookups against it, alongside static helpers that read a sales code file and a system
 * property. getCustomerInstance chooses the file through getCustomerPath, which consults
 * getOmcPath, and reparses it into the shared instance on each call. get and search then walk the
 * tree from the root one element name at a time, so they depend on a load having succeeded.
 */
package com.samsung.knox.securefolder.switcher;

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
    private static CscParser sCustomerInstance = null;
    private static final String CSC_XML_FILE = "/system/csc/customer.xml";
    private static final String SALES_CODE_PATH = "/efs/imei/mps_code.dat";
    private static final String TAG = "CscParser";
    /**
     * Tree from the last successful load; null until one succeeds, and a failed load leaves the
     * previous tree in place.
     */
    private Document mDocument = null;

    /**
     * Every call, not only the first, reparses the chosen file; synchronization on the class keeps
     * two first callers from creating two instances.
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

    /**
     * Returns true only when the file exists and parses; a missing file, a SAX or I/O error, or a
     * parser setup error each logs and returns false.
     */
    public boolean load(String fileName) {
        DocumentBuilder builder = null;
        try {
            builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            File file = new File(fileName);
            if (file.exists()) {
                try {
                    this.mDocument = builder.parse(file);
                    return true;
                } catch (SAXException e) {
                    Log.e(TAG, "SAXException occured: " + e.getMessage());
                } catch (IOException e2) {
                    Log.e(TAG, "IOException occured: " + e2.getMessage());
                }
            }
            Log.d(TAG, "File didn't exist");
        } catch (ParserConfigurationException e3) {
            Log.e(TAG, "ParserConfigurationException occured: " + e3.getMessage());
        }
        return false;
    }

    /**
     * Stays true after any successful load, even if a later load failed.
     */
    public boolean isLoaded() {
        return this.mDocument != null;
    }

    /**
     * Returns the value of the element's first child, so <a>xyz</a> yields "xyz"; null when the
     * path matches nothing or the element has no children.
     */
    public String get(String query) {
        Node node = search(query);
        return node != null && node.getFirstChild() != null ? node.getFirstChild().getNodeValue() : null;
    }

    /**
     * For query "a.b" it takes the root's first child named a, then that node's first child named
     * b; the root itself is never matched by name. A step that finds nothing makes the result
     * null, as does a null query.
     */
    public Node search(String query) {
        if (query != null) {
            Node node = this.mDocument.getDocumentElement();
            StringTokenizer tokenizer = new StringTokenizer(query, ".");
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();
                if (node == null) {
                    return null;
                }
                node = search(node, token);
            }
            return node;
        }
        return null;
    }

    /**
     * Checks only direct children, in document order, and returns the first whose node name equals
     * name exactly, so later siblings with the same name are never reached.
     */
    private Node search(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList childList = parent.getChildNodes();
        if (childList != null) {
            int len = childList.getLength();
            for (int i = 0; i < len; i++) {
                Node node = childList.item(i);
                if (node.getNodeName().equals(name)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Returns a file path, not a directory; when getOmcPath gives its empty default the OMC check
     * is skipped, and both an unreadable and a missing OMC file fall back to CSC_XML_FILE.
     */
    public static String getCustomerPath() {
        String path = getOmcPath();
        // Prefer the OMC customer file when it exists and is readable
        if (path == null || !path.isEmpty()) {
            File omcFile = new File(path + "/customer.xml");
            if (omcFile.exists()) {
                if (omcFile.canRead()) {
                    Log.i(TAG, "getCustomerPath : omc customer file can read");
                    return path + "/customer.xml";
                }
                Log.e(TAG, "getCustomerPath : omc customer file exist but can't read");
                return CSC_XML_FILE;
            }
        }
        Log.e(TAG, "getCustomerPath : /system/csc/customer.xml file exist");
        return CSC_XML_FILE;
    }

    /**
     * Returns only the first line, without its terminator; null when the file is missing, empty or
     * unreadable. Each exit closes both readers, and throwables other than I/O errors are rethrown
     * after closing.
     */
    public static String getSalesCode() {
        String fullSalesCode = null;
        FileReader fileReader = null;
        BufferedReader bufferReader = null;
        try {
            File fileCheck = new File(SALES_CODE_PATH);
            if (fileCheck.exists()) {
                fileReader = new FileReader(SALES_CODE_PATH);
                bufferReader = new BufferedReader(fileReader);
                fullSalesCode = bufferReader.readLine();
            } else {
                Log.e(TAG, "mps_code.dat does not exist");
            }
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException while closing: " + e.getMessage());
            }
        } catch (FileNotFoundException e2) {
            Log.e(TAG, "File not Found exception: " + e2.getMessage());
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e3) {
                Log.e(TAG, "IOException while closing: " + e3.getMessage());
            }
        } catch (IOException e4) {
            Log.e(TAG, "IOException on file: " + e4.getMessage());
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e5) {
                Log.e(TAG, "IOException while closing: " + e5.getMessage());
            }
        } catch (Throwable th) {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException e6) {
                Log.e(TAG, "IOException while closing: " + e6.getMessage());
            }
            throw th;
        }
        return fullSalesCode;
    }

    /**
     * Yields the empty string, not null, when the property is unset.
     */
    public static String getOmcPath() {
        return SemSystemProperties.get("persist.sys.omc_path", "");
    }
}
