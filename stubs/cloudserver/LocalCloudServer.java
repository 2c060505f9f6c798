// Stand-in for the cloud backup server the backup and restore code talks to (the real service can't
// be had here). A small working server on 127.0.0.1 (a free port) that serves the endpoints of
// backupandrestore.cloud.v4.api.BackupAndRestoreCloudV4Api: it keeps what is uploaded (files by
// hash, items by device and content id), returns it for restore, and answers the device list,
// device delete and quota calls. start() sets the system property the cloud SDK stand-in
// (scspconfig.ConfigStore) reads as the base URL. Run on its own: java cloudserver.LocalCloudServer (prints its URL).
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalCloudServer {
    public static final String URL_PROPERTY = "securefolder.cloud.url";
    /** Total space each account gets, in bytes. */
    public static final long QUOTA_BYTES = 5L * 1024 * 1024 * 1024;

    /** One backed-up device: what start-backup said about it and its items by content id. */
    public static final class DeviceRecord {
        public final String deviceId;
        public String deviceType = "";
        public String alias = "";
        public String model = "";
        public long latestBackupTime;
        public final Map<String, Map<String, JsonObject>> items = new LinkedHashMap<>();
        public final Map<String, Long> backupTimes = new LinkedHashMap<>();
        DeviceRecord(String deviceId) { this.deviceId = deviceId; }
    }

    private final Gson gson = new Gson();
    private final Map<String, DeviceRecord> devices = new ConcurrentHashMap<>();
    private final Map<String, String> traceToDevice = new ConcurrentHashMap<>();
    private final Map<String, String> uploadIdToHash = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Every request as "METHOD path", in order (tests read it). */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String url = baseUrl();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    public Map<String, DeviceRecord> devices() { return devices; }

    public Map<String, byte[]> files() { return files; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("/+", "/");
            Map<String, String> q = query(uri.getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            requests.add(method + " " + path);
            String auth = ex.getRequestHeaders().getFirst("authorization");
            if (auth == null || auth.isEmpty()) { send(ex, 401, "{\"rcode\":401}"); return; }
            String trace = ex.getRequestHeaders().getFirst("x-sc-backup-trace-id");

            if (method.equals("POST") && path.equals("/backup/v4/start-backup")) {
                JsonObject b = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                String model = str(b, "model"), alias = str(b, "alias");
                String deviceId = "dev-" + Integer.toHexString((model + "/" + alias).hashCode());
                DeviceRecord d = devices.computeIfAbsent(deviceId, DeviceRecord::new);
                d.model = model; d.alias = alias; d.deviceType = str(b, "device_type");
                String id = UUID.randomUUID().toString();
                traceToDevice.put(id, deviceId);
                send(ex, 200, "{\"backupTraceId\":\"" + id + "\",\"lastSnapshot\":null}");
            } else if (method.equals("POST") && path.equals("/backup/v4/start-restore")) {
                send(ex, 200, "{\"backupTraceId\":\"" + UUID.randomUUID() + "\"}");
            } else if (method.equals("GET") && path.equals("/quota/v3/usage")) {
                send(ex, 200, gson.toJson(quota()));
            } else if (method.equals("GET") && path.equals("/backup/v4/devices")) {
                send(ex, 200, gson.toJson(deviceList()));
            } else if (method.equals("DELETE") && path.startsWith("/backup/v4/devices/")) {
                String id = path.substring("/backup/v4/devices/".length());
                send(ex, devices.remove(id) != null ? 200 : 404, "{}");
            } else if (method.equals("POST") && path.equals("/backup/v4/files/upload-url")) {
                JsonObject b = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonArray out = new JsonArray();
                for (JsonElement e : b.getAsJsonArray("file_list")) {
                    String uploadId = UUID.randomUUID().toString();
                    uploadIdToHash.put(uploadId, str(e.getAsJsonObject(), "hash"));
                    JsonObject r = new JsonObject();
                    r.addProperty("rcode", 0); r.addProperty("rmsg", "OK");
                    r.addProperty("upload_id", uploadId); r.addProperty("url", baseUrl() + "upload/" + uploadId);
                    out.add(r);
                }
                JsonObject resp = new JsonObject(); resp.add("file_list", out);
                send(ex, 200, resp.toString());
            } else if (method.equals("PUT") && path.startsWith("/upload/")) {
                String uploadId = path.substring("/upload/".length());
                String hash = uploadIdToHash.get(uploadId);
                if (hash == null) { send(ex, 404, "{}"); return; }
                files.put(hash, body);
                send(ex, 200, "{\"rcode\":0,\"rmsg\":\"OK\",\"upload_id\":\"" + uploadId + "\",\"url\":null}");
            } else if (method.equals("POST") && path.equals("/backup/v4/items/multi-set")) {
                DeviceRecord d = deviceOf(trace);
                if (d == null) { send(ex, 400, "{}"); return; }
                Map<String, JsonObject> items = d.items.computeIfAbsent(q.getOrDefault("cid", ""), k -> new LinkedHashMap<>());
                JsonArray list = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject item = e.getAsJsonObject();
                    if (!item.has("value")) item.addProperty("value", "");
                    items.put(str(item, "key"), item);
                }
                send(ex, 200, "{\"next_count\":0,\"list\":[]}");
            } else if (method.equals("POST") && path.equals("/backup/v4/items/commit")) {
                DeviceRecord d = deviceOf(trace);
                if (d == null) { send(ex, 400, "{}"); return; }
                long now = System.currentTimeMillis();
                d.latestBackupTime = now;
                d.backupTimes.put(q.getOrDefault("cid", ""), now);
                d.items.computeIfAbsent(q.getOrDefault("cid", ""), k -> new LinkedHashMap<>());
                send(ex, 200, "{\"backup_time\":\"" + now + "\"}");
            } else if (method.equals("GET") && path.equals("/backup/v4/items/preview")) {
                DeviceRecord d = devices.get(q.getOrDefault("tdid", ""));
                JsonArray list = new JsonArray();
                if (d != null) {
                    Map<String, JsonObject> items = d.items.get(q.getOrDefault("cid", ""));
                    if (items != null) items.values().forEach(list::add);
                }
                JsonObject resp = new JsonObject(); resp.add("list", list);
                send(ex, 200, resp.toString());
            } else if (method.equals("GET") && path.startsWith("/backup/v4/items/") && path.endsWith("/file")) {
                byte[] data = files.get(q.getOrDefault("hash", ""));
                if (data == null) { send(ex, 404, "{}"); return; }
                ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
                sendBytes(ex, 200, data);
            } else if (method.equals("POST") && path.startsWith("/backup/v4/statistics/")) {
                send(ex, 200, "{}");
            } else if (method.equals("GET") && path.equals("/odi/v2/link/status")) {
                send(ex, 200, "{\"oneDriveLinkStatus\":\"NOT_LINKED\",\"isNewUser\":\"false\",\"eofStatus\":\"\",\"rcode\":\"0\"}");
            } else {
                send(ex, 404, "{}");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "{\"rmsg\":\"" + e + "\"}");
        }
    }

    private DeviceRecord deviceOf(String trace) {
        String id = trace == null ? null : traceToDevice.get(trace);
        return id == null ? null : devices.get(id);
    }

    private long usage(DeviceRecord d, String cid) {
        long size = 0;
        Map<String, JsonObject> items = d.items.get(cid);
        if (items == null) return 0;
        for (JsonObject item : items.values()) {
            if (!item.has("file_list")) continue;
            for (JsonElement f : item.getAsJsonArray("file_list")) size += f.getAsJsonObject().get("size").getAsLong();
        }
        return size;
    }

    private List<Map<String, Object>> deviceList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (DeviceRecord d : devices.values()) {
            if (d.backupTimes.isEmpty()) continue;
            List<Map<String, Object>> contents = new ArrayList<>();
            for (String cid : d.items.keySet()) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("cid", cid);
                c.put("backup_time", d.backupTimes.getOrDefault(cid, d.latestBackupTime));
                c.put("usage", usage(d, cid));
                c.put("count", d.items.get(cid).size());
                contents.add(c);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("device_id", d.deviceId);
            m.put("device_type", d.deviceType);
            m.put("latest_backup_time", d.latestBackupTime);
            m.put("alias", d.alias);
            m.put("model", d.model);
            m.put("contents_list", contents);
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> quota() {
        List<Map<String, Object>> usage = new ArrayList<>();
        long total = 0;
        for (DeviceRecord d : devices.values()) {
            for (String cid : d.items.keySet()) {
                long size = usage(d, cid);
                total += size;
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("cid", cid); u.put("did", d.deviceId); u.put("count", (long) d.items.get(cid).size());
                u.put("size", size); u.put("quota_check", true); u.put("cid_type", "backup");
                usage.add(u);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("usage_info", usage);
        m.put("total_info", Map.of("size", String.valueOf(total)));
        m.put("quota_info", Map.of("size", String.valueOf(QUOTA_BYTES)));
        return m;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i < 0) continue;
            m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "application/json");
        sendBytes(ex, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    public static void main(String[] args) throws Exception {
        LocalCloudServer s = new LocalCloudServer();
        System.out.println("cloud stand-in listening at " + s.start());
        Thread.currentThread().join();
    }
}
