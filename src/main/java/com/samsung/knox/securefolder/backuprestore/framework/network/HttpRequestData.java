/*
 * Collects the parts of one HTTP request and turns them into an open HttpURLConnection whose body
 * has already been sent. Callers set the method, timeout, headers and a payload, then call
 * build(), which applies them in that order and writes either a single body part or a multipart
 * form. writeBody and streaming serve both body forms, copying strings, files, file descriptors or
 * streams into the connection's output. The retry flag starts true and is cleared either by
 * setRetryable() or when an InputStream body is consumed.
 */
package com.samsung.knox.securefolder.backuprestore.framework.network;

import android.content.Context;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

class HttpRequestData {
    private static final String TAG = "HttpRequestData";
    private static final String NETWORK_HEADER = "x-sc-network";
    private static final String TRIGGER_HEADER = "x-sc-trigger";
    private static final String REQUEST_TIME_HEADER = "x-sc-reqTime";
    private static final String MCC = "mcc=";
    private static final String MNC = "mnc=";
    private static final String LINE_FEED = "\r\n";


    private String url;
    private String method;
    private String requestCode;
    private Map<String, String> header;
    private BodyPart payload;
    private List<BodyPart> multipartPayload;
    private String boundary;
    private String charset;
    private int timeout;
    private boolean isRetryable = true;
    /**
     * Taken from the application when the object is created; build() reads the network type,
     * MNC/MCC and the auto-backup state through it.
     */
    private Context context = SFApplication.getAppContext();


    /**
     * content may be a String, File, FileDescriptor or InputStream; writeBody writes nothing for
     * any other type. name and fileName are used only in multipart headers, and listener only for
     * non-string content.
     */
    static class BodyPart {
        Object content;
        String contentType;
        NetworkUtil.DataTransferProgressListener listener;
        String name;
        String fileName;
    }

    HttpRequestData(String requestCode, String url) {
        this.requestCode = requestCode;
        this.url = url;
    }

    String getRequestCode() {
        return requestCode;
    }

    void setURL(String url) {
        this.url = url;
    }

    public String getURL() {
        return url;
    }

    boolean isRetryable() {
        return isRetryable;
    }

    /**
     * Only ever clears the flag; nothing sets it back to true.
     */
    void setRetryable() {
        this.isRetryable = false;
    }

    void setMethod(String method) {
        this.method = method;
    }

    void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The map is created on first use, and a repeated key replaces the earlier value. A non-null
     * map is also what makes build() add the x-sc-* headers.
     */
    void addHeader(String key, String value) {
        if (header == null) {
            header = new HashMap<>();
        }
        header.put(key, value);
    }

    /**
     * Replaces any earlier single payload; only one is kept.
     */
    void setPayload(String contentType, String content) {
        BodyPart bodyPart = new BodyPart();
        bodyPart.contentType = contentType;
        bodyPart.content = content;

        payload = bodyPart;
    }

    void setPayload(String contentType, InputStream inputStream, NetworkUtil.DataTransferProgressListener listener) {
        BodyPart bodyPart = new BodyPart();
        bodyPart.contentType = contentType;
        bodyPart.content = inputStream;
        bodyPart.listener = listener;

        payload = bodyPart;
    }

    HttpURLConnection build() {
        KnoxLog.d(TAG, "build" + " - request : " + requestCode + ", method : " + method + ", boundary : " + boundary);
        // Declared outside the try so that finally can close the writers and stream on every path.
        HttpURLConnection con = null;
        OutputStream os = null;
        OutputStreamWriter writer = null;
        PrintWriter pw = null;
        try {
            con = (HttpURLConnection) (new URL(url)).openConnection();
            if (method != null) {
                con.setRequestMethod(method);
            }
            // The three x-sc-* headers are sent only when at least one caller header exists.
            // Caller entries are applied afterwards, so a caller header with the same name
            // overrides them.
            if (header != null) {
                String networkTypeString = BNRUtils.getNetworkTypeName(context);
                StringBuilder requestNetWorkHeader = new StringBuilder(networkTypeString);
                // On mobile with a type name containing MOBILE, the value becomes
                // "<type>,mnc=<mnc>,mcc=<mcc>"; otherwise it is just the type name.
                if (BNRUtils.isConnectedMobile(context)) {
                    if (networkTypeString.contains("MOBILE")) {
                        requestNetWorkHeader.append(',');
                        requestNetWorkHeader.append(MNC);
                        requestNetWorkHeader.append(StubApiRequestUtil.getMnc(context));
                        requestNetWorkHeader.append(',');
                        requestNetWorkHeader.append(MCC);
                        requestNetWorkHeader.append(StubApiRequestUtil.getMcc(context));
                    }
                }
                con.setRequestProperty(NETWORK_HEADER, requestNetWorkHeader.toString());
                con.setRequestProperty(REQUEST_TIME_HEADER, String.valueOf(System.currentTimeMillis()));
                con.setRequestProperty(TRIGGER_HEADER, FrontController.getInstance(context).getAutoBackupState() ? "system" : "user");
                for (Map.Entry<String, String> requestProperty : header.entrySet()) {
                    con.setRequestProperty(requestProperty.getKey(), requestProperty.getValue());
                }
            }
            // One value serves both timeouts. If setTimeout was never called it stays 0, which
            // HttpURLConnection treats as no timeout.
            con.setReadTimeout(timeout);
            con.setConnectTimeout(timeout);

            // A single payload wins. The multipart form is written only when there is no single
            // payload, a boundary is set and the part list is non-empty.
            if (payload != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", payload.contentType);
                // A chunk length of 0 selects the default chunk size, so the body is streamed
                // without knowing its total length.
                con.setChunkedStreamingMode(0);
                os = con.getOutputStream();
                writeBody(os, payload);

            } else if (boundary != null && multipartPayload != null && multipartPayload.size() > 0) {
                con.setDoInput(true);
                con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                con.setChunkedStreamingMode(0);

                os = con.getOutputStream();
                writer = new OutputStreamWriter(os, charset);
                pw = new PrintWriter(writer, true);

                // The body starts with CRLF and "--boundary". Each part then begins after the
                // previous delimiter, and the trailing "--" added after the loop turns the last
                // delimiter into the closing one.
                pw.append(LINE_FEED).append("--").append(boundary);

                for (BodyPart item : multipartPayload) {
                    pw.append(LINE_FEED);

                    pw.append("Content-Disposition: form-data; name=\"").append(item.name)
                            .append("\";");

                    if (item.fileName != null) {
                        pw.append(" filename=\"")
                                .append(item.fileName)
                                .append("\";");
                    }

                    pw.append(LINE_FEED);

                    pw.append("Content-Type: ").append(item.contentType).append("; charset=").append(charset)
                            .append(LINE_FEED);

                    pw.append(LINE_FEED);

                    if (item.content instanceof String) {
                        pw.append((String) item.content);
                    } else {
                        // Flushing pushes the header text still buffered in the PrintWriter to os
                        // before writeBody writes raw bytes directly to os. Without it, the part's
                        // headers would land after its content.
                        pw.flush();
                        writeBody(os, item);
                    }

                    pw.append(LINE_FEED).append("--").append(boundary);
                }

                // Appended straight after the last "--boundary", giving the closing delimiter
                // "--boundary--".
                pw.append("--");
                pw.append(LINE_FEED);
                pw.flush();
            }

        } catch (KnoxBNRException e) {
            if (con != null) {
                con.disconnect();
            }
            throw e;
        } catch (IOException e) {
            if (con != null) {
                con.disconnect();
            }
            throw new KnoxBNRException(303, e);
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return con;
    }


    /**
     * Closes os before mapping failures: SSLException gives code 323, SocketTimeoutException gives
     * 418, and any other exception gives 303.
     */
    private void writeBody(OutputStream os, BodyPart bodyPart) {
        try {
            if (bodyPart.content instanceof String) {
                // Uses the platform default charset, not the charset field. The writer is flushed
                // but not closed, so os stays open for later multipart text.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os));
                bw.write((String) bodyPart.content);
                bw.flush();
            } else if (bodyPart.content instanceof File) {
                // try-with-resources closes only the file input; os stays open.
                try (FileInputStream fis = new FileInputStream((File) bodyPart.content)) {
                    streaming(fis, os, bodyPart.listener);
                }
            } else if (bodyPart.content instanceof FileDescriptor) {
                try (FileInputStream fis = new FileInputStream((FileDescriptor) bodyPart.content)) {
                    streaming(fis, os, bodyPart.listener);
                }

            } else if (bodyPart.content instanceof InputStream) {
                // Cleared before copying starts, so a copy that fails halfway still marks the
                // request as not retryable.
                isRetryable = false;
                InputStream is = ((InputStream) bodyPart.content);
                streaming(is, os, bodyPart.listener);
            }
        } catch (SSLException e) {
            closeQuietly(os);
            throw new KnoxBNRException(323, e);
        } catch (SocketTimeoutException e) {
            closeQuietly(os);
            throw new KnoxBNRException(418, e);
        } catch (Exception e) {
            closeQuietly(os);
            throw new KnoxBNRException(303, e);
        }
    }

    private static void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 128 * 1024 = 131072 bytes per read.
     */
    private static final int BUFFER_SIZE = 128 * 1024;

    // The streams are left open: the caller may still write further parts to the same output stream.
    private static void streaming(InputStream bodyContentIs, OutputStream os, NetworkUtil.DataTransferProgressListener listener) throws IOException {
        int len;
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream bis = new BufferedInputStream(bodyContentIs);
        BufferedOutputStream bos = new BufferedOutputStream(os);
        // The loop ends when read returns -1 at end of stream, or 0. Each listener call reports
        // only that chunk's byte count and a timestamp, not a running total.
        while ((len = bis.read(buffer)) > 0) {
            bos.write(buffer, 0, len);

            if (listener != null) {
                listener.transferred(System.currentTimeMillis(), len);
            }
        }
        // Needed because bos is never closed. Without the flush, the last bytes could stay in
        // BufferedOutputStream's buffer and never reach os.
        bos.flush();
    }
}
