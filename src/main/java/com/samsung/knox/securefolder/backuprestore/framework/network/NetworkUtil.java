package com.samsung.knox.securefolder.backuprestore.framework.network;

import com.samsung.knox.securefolder.backuprestore.auth.common.KnoxBNRException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLException;

/**
 * Runs the backup server requests built by HttpRequestBuilder and hands their responses to the
 * caller's handler. Requests are grouped by their request code (the client id): cancelRequestes
 * stops a group's running requests and refuses its new ones until clearRequestes.
 */
public class NetworkUtil {

    /** Bytes sent or received: the time of the report and the size of the chunk. */
    public interface DataTransferProgressListener {
        void transferred(long time, long size);
    }

    /** Receives a successful (2xx) response. */
    public abstract static class ResponseHandler {
        abstract void handleResponse(HttpURLConnection con) throws IOException;
    }

    /** Gets the response body as text. */
    public abstract static class StringResponseHandler extends ResponseHandler {
        public abstract void handle(String response);

        @Override
        void handleResponse(HttpURLConnection con) throws IOException {
            try (InputStream in = con.getInputStream()) {
                handle(readAll(in));
            }
        }
    }

    /** Gets the response body as a stream (a downloaded file). */
    public abstract static class FileResponseHandler extends ResponseHandler {
        private final DataTransferProgressListener progressListener;

        public FileResponseHandler(DataTransferProgressListener progressListener) {
            this.progressListener = progressListener;
        }

        public DataTransferProgressListener getProgressListener() {
            return progressListener;
        }

        public abstract void handle(InputStream ins);

        @Override
        void handleResponse(HttpURLConnection con) throws IOException {
            try (InputStream in = con.getInputStream()) {
                handle(in);
            }
        }
    }

    private static final Map<String, List<HttpURLConnection>> sRunning = new HashMap<>();
    private static final Set<String> sCancelled = new HashSet<>();

    public static void cancelRequestes(String requestCode) {
        List<HttpURLConnection> running;
        synchronized (sRunning) {
            sCancelled.add(requestCode);
            running = sRunning.remove(requestCode);
        }
        if (running != null) {
            for (HttpURLConnection con : running) {
                con.disconnect();
            }
        }
    }

    public static void clearRequestes(String requestCode) {
        synchronized (sRunning) {
            sCancelled.remove(requestCode);
            sRunning.remove(requestCode);
        }
    }

    /**
     * Sends the request and hands a 2xx response to the handler. A cancelled group gives 302, a
     * network failure 303 (SSL 323, timeout 418); another status gives 315 with the error body.
     */
    static void execute(HttpRequestData request, ResponseHandler handler) {
        String code = request.getRequestCode();
        synchronized (sRunning) {
            if (sCancelled.contains(code)) {
                throw new KnoxBNRException(302, "request cancelled");
            }
        }
        HttpURLConnection con = request.build();
        synchronized (sRunning) {
            if (sCancelled.contains(code)) {
                con.disconnect();
                throw new KnoxBNRException(302, "request cancelled");
            }
            sRunning.computeIfAbsent(code, k -> new ArrayList<>()).add(con);
        }
        try {
            int status = con.getResponseCode();
            if (status / 100 != 2) {
                InputStream err = con.getErrorStream();
                throw new KnoxBNRException(315, "HTTP " + status + ": " + (err == null ? "" : readAll(err)));
            }
            handler.handleResponse(con);
        } catch (SSLException e) {
            throw new KnoxBNRException(323, e);
        } catch (SocketTimeoutException e) {
            throw new KnoxBNRException(418, e);
        } catch (IOException e) {
            boolean cancelled;
            synchronized (sRunning) {
                cancelled = sCancelled.contains(code);
            }
            throw new KnoxBNRException(cancelled ? 302 : 303, e);
        } finally {
            synchronized (sRunning) {
                List<HttpURLConnection> running = sRunning.get(code);
                if (running != null) {
                    running.remove(con);
                }
            }
            con.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
