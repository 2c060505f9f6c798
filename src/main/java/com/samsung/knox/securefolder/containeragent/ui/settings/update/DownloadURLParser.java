/*
 * Reads an update-check XML response with SAX and collects one DownloadInfo from it. parse plugs
 * this handler into an XMLReader and drives the callbacks: startElement resets the text buffer and
 * opens a new DownloadInfo at a result element, characters appends text while a tag is open, and
 * endElement copies the buffered text into the matching field. getParsedData is only meaningful
 * after parse has run.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DownloadURLParser extends DefaultHandler {
    private final String TAG = getClass().getSimpleName();

    /**
     * Set on every start tag and cleared at each end tag. currTagVal is reset at each
     * start tag, so text never carries over between elements.
     */
    private Boolean currTag = false;
    /**
     * SAX may split one element's text over several characters calls, so the pieces are
     * concatenated here until the end tag.
     */
    private String currTagVal = "";
    /**
     * Null until a result element starts, so fields seen before it are dropped. A second result
     * element replaces the object, leaving only the last one.
     */
    private DownloadInfo mDownloadInfo = null;

    public DownloadURLParser() {
    }

    /**
     * Returns null if no result element was seen; after a failed parse it may still hold a partly
     * filled object, so check parse's return value first.
     */
    public DownloadInfo getParsedData() {
        return mDownloadInfo;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (currTag) {
            currTagVal = currTagVal + new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Clearing the flag here means text that follows a closing child, such as whitespace
        // inside the parent, is not appended to anything.
        currTag = false;
        if (mDownloadInfo == null) {
            return;
        }
        // Names are compared without case, so appid and APPID both fill the app id; unknown tags,
        // result included, are skipped.
        if (localName.equalsIgnoreCase("appId")) {
            mDownloadInfo.setAppId(currTagVal);
        } else if (localName.equalsIgnoreCase("resultCode")) {
            mDownloadInfo.setResultCode(currTagVal);
        } else if (localName.equalsIgnoreCase("resultMsg")) {
            mDownloadInfo.setResultMsg(currTagVal);
        } else if (localName.equalsIgnoreCase("versionCode")) {
            mDownloadInfo.setAppVersionCode(currTagVal);
        } else if (localName.equalsIgnoreCase("versionName")) {
            mDownloadInfo.setAppVersionName(currTagVal);
        } else if (localName.equalsIgnoreCase("downloadURI")) {
            mDownloadInfo.setDownloadURI(currTagVal);
        } else if (localName.equalsIgnoreCase("contentSize")) {
            mDownloadInfo.setContentSize(currTagVal);
        } else if (localName.equalsIgnoreCase("productID")) {
            mDownloadInfo.setProductID(currTagVal);
        } else if (localName.equalsIgnoreCase("productName")) {
            mDownloadInfo.setProductName(currTagVal);
        } else if (localName.equalsIgnoreCase("signature")) {
            mDownloadInfo.setSignature(currTagVal);
        }
    }

    public boolean parse(InputStream input) {
        // Any reader or I/O error is logged and turns the result to false; the collected data is
        // left as it was when the error struck.
        boolean success = true;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(this);
            // Never resolve external entities from the server response
            xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            InputSource xmlInputSource = new InputSource(input);
            xr.parse(xmlInputSource);
        } catch (IOException | SAXException | ParserConfigurationException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            success = false;
        }
        return success;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        currTag = true;
        currTagVal = "";
        // Unlike the field tags, this match is case-sensitive.
        if (localName.equals("result")) {
            mDownloadInfo = new DownloadInfo();
        }
    }
}
