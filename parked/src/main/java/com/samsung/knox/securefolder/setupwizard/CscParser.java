package com.samsung.knox.securefolder.setupwizard;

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

/**
 * Reads values from the customer XML. An OMC copy is used when one is configured and readable,
 * otherwise the system copy.
 */
public class CscParser {

    /** Used to identify the caller of that log tag. */
    private static final String TAG = "CscParser";

    /** Path to the XML file that is going to be parsed. */
    private static final String CSC_XML_FILE = "/system/csc/customer.xml";
    private static CscParser sCustomerInstance = null;
    private static final String SALES_CODE_PATH = "/efs/imei/mps_code.dat";
    /** A variable to hold contents of the XML file. */
    private Document mDocument = null;

    /**
     * The file is parsed again on every call, even when the instance already exists. A failed load
     * keeps the previously parsed document.
     */
    public static synchronized CscParser getCustomerInstance() {
        String csc_xml_file = CscParser.getCustomerPath();

        if (sCustomerInstance == null) {
            sCustomerInstance = new CscParser();
            sCustomerInstance.load(csc_xml_file);
        } else {
            sCustomerInstance.load(csc_xml_file);
        }
        return sCustomerInstance;
    }


    /**
     * Loads the XML file.
     *
     * @param xmlFilename
     *            is path of the XML file to be loaded.
     * @return true if XML file is parsed successfully.
     */
    public boolean load(String xmlFilename) {
        DocumentBuilder db = null;
        try {
            db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException pce) {
            // Handle error
            Log.e(TAG, "ParserConfigurationException occured: " + pce.getMessage());
            return false;
        }
        File f = new File(xmlFilename);

        // A missing file, a parse error and an IO error all end in the same false return.
        if (f.exists()) {
            try {
                // Parse the document using 'document builder'
                mDocument = db.parse(f);
                return true;
            } catch (SAXException sxe) {
                // Handle error
                Log.e(TAG, "SAXException occured: " + sxe.getMessage());
            } catch (IOException ioe) {
                // Handle error
                Log.e(TAG, "IOException occured: " + ioe.getMessage());
            }
        }
        Log.d(TAG, "File didn't exist");

        return false;
    }

    /**
     * Indicates whether the XML was loaded or not.
     */
    public boolean isLoaded()
    {
        return (mDocument!=null);
    }

    /**
     * Searches for the feature using given string.
     *
     * @param aSearchString
     *            dot-separated string to allow the search for the last
     *            occurrence. Use '.' character to combine feature name and its
     *            attributes (e.g.: feature.attribute )
     * @return contents of the last tag.
     */
    public String get(String aSearchString) {
        String strRet = null;
        Node node = search(aSearchString);
        if (node != null && node.getFirstChild() != null) {
            // A matched element with no child node gives null. For
            // <Customer><A><B>x</B></A></Customer>, get("A.B") returns "x".
            strRet = node.getFirstChild().getNodeValue();
        }
        return strRet;
    }

    /**
     * Searches for the feature using given tag/tags. Use '.' as
     * delimiter to separate every node name.
     *
     * @param str
     *            Dot separated string to search (e.g.: child1.child2 )
     * @return Node associated with last child if found, else null.
     */
    public Node search(String str) {
        Node node = null;
        Node nodeTemp = null;

        if (str != null) {
            // load must have succeeded first. Paths start below the root element, so the first
            // token names a child of the root.
            nodeTemp = mDocument.getDocumentElement();
            StringTokenizer tk = new StringTokenizer(str, ".");
            while (tk.hasMoreTokens()) {
                String nodeName = tk.nextToken();
                // After one step misses, the remaining tokens are skipped and null is returned.
                if (nodeTemp == null) {
                    break;
                }

                nodeTemp = search(nodeTemp, nodeName);
            }
            node = nodeTemp;
        }

        return node;
    }

    /**
     * Searches for the feature using the parent node and child names.
     *
     * @param aParent
     *            is the candidate parent node.
     * @param aChildName
     *            is the candidate child name.
     * @return the child node if it is found; otherwise it returns null.
     */
    private Node search(Node aParent, String aChildName) {
        Node retVal = null;
        Node nodeTemp = null;

        if (aParent == null) {
            retVal = null;
        } else {
            NodeList nodes = aParent.getChildNodes();
            if (nodes != null) {
                int index = 0;
                int cnt = nodes.getLength();
                while (index < cnt) {
                    nodeTemp = nodes.item(index);
                    // Only direct children are checked, and the first one with a matching name
                    // wins. Later duplicates are never reached.
                    if ((nodeTemp.getNodeName()).equals(aChildName)) {
                        retVal = nodeTemp;
                        break;
                    }
                    retVal = null;
                    ++index;
                }
            }
        }

        return retVal;
    }

    public static String getCustomerPath(){
        String omcFileLocation = CscParser.getOmcPath();
        // An empty property means no OMC path, so the system file is used.
        if (!omcFileLocation.isEmpty()) {
            File f = new File(omcFileLocation + "/customer.xml");
            if (f.exists()) {
                if (f.canRead()) {
                    Log.i(TAG, "getCustomerPath : omc customer file can read");
                    return omcFileLocation + "/customer.xml";
                } else {
                    Log.e(TAG, "getCustomerPath : omc customer file exist but can't read");
                    return CSC_XML_FILE;
                }
            }
        }
        Log.e(TAG, "getCustomerPath : "+CSC_XML_FILE +" file exist");
        return CSC_XML_FILE;
    }

    /**
     * get MPS SalesCode
     */
    public static String getSalesCode() {
        String sales_code = null;
		FileReader fr = null;
        BufferedReader br = null;

        try {
            File f = new File(SALES_CODE_PATH);
            if (f.exists()) {
			    fr = new FileReader(SALES_CODE_PATH);
                br = new BufferedReader(fr);

                // Only the first line is returned. The result is null if the file is missing or
                // cannot be read.
                sales_code = br.readLine();
            } else {
                Log.e(TAG, "mps_code.dat does not exist");
            }
        } catch(FileNotFoundException fex) {
            Log.e(TAG, "File not Found exception: " + fex.getMessage());
        } catch(IOException ioe) {
            Log.e(TAG, "IOException on file: " + ioe.getMessage());
        } finally {
            try {
                if (null != fr) {
                    fr.close();
                }

                if (null != br) {
                    br.close();
                }
            } catch(IOException ioe) {
                Log.e(TAG, "IOException while closing: " + ioe.getMessage());
            }
        }
        return sales_code;
    }

    public static String getOmcPath() {
        // Defaults to an empty string when the property is unset.
        return SemSystemProperties.get("persist.sys.omc_path", "");
    }

}
