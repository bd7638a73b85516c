// Stand-in replacement of the app's backend (the real one can't be had): a small working server on 127.0.0.1.
package com.evranex.server;

import com.evranex.core.util.DESedeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Transport and protocol of the replacement server: routing, parameters (plain, encrypted in
 * "t", multipart), signs, envelopes, the encrypted /broker replies and the served pictures and
 * update file. The endpoints and their data work are in {@link Endpoints}.
 */
public class AgentServer {

    /** The server's own copies of the two sign constants of HttpApi. */
    static final String AGENT_MD5 = "YOUR_AGENT_SIGN_KEY";
    static final String ENCRYPT_STR = "YOUR_SIGN_SALT";

    static final String DATA_FILE = "stubs/server/data.json";
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Charset UTF8 = StandardCharsets.UTF_8;

    static String base;
    static JsonObject db;
    /** phone -> "type:code" of the last SMS code issued. */
    static final Map<String, String> codes = new HashMap<String, String>();
    static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private static int uploadSeq;

    /** Starts the server once per JVM and returns its base URL (also set as System property agent.server). */
    public static synchronized String start() {
        if (base != null)
            return base;
        int port = Integer.parseInt(System.getProperty("agent.server.port", "18080"));
        String url = "http://127.0.0.1:" + port + "/crmcode";
        reset();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", AgentServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (BindException e) {
            // Already started in this JVM by another class loader (e.g. a second test sandbox).
            if (!url.equals(System.getProperty("agent.server")))
                throw new IllegalStateException("port " + port + " is in use", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("agent.server", url);
        base = url;
        return base;
    }

    /** Reloads the data file and forgets codes and uploads: a clean state for tests. */
    public static synchronized void reset() {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), UTF8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        codes.clear();
        uploads.clear();
    }

    /** The live in-memory data; tests may change it inside synchronized (AgentServer.class). */
    public static JsonObject data() {
        return db;
    }

    /** The last SMS code issued for the phone (the SMS gateway is a stand-in), or null. */
    public static synchronized String smsCode(String phone) {
        String typeAndCode = codes.get(phone);
        return typeAndCode == null ? null : typeAndCode.substring(typeAndCode.indexOf(':') + 1);
    }

    static synchronized String storeUpload(Upload u) {
        int dot = u.filename.lastIndexOf('.');
        String ext = dot > 0 ? u.filename.substring(dot).toLowerCase() : ".jpg";
        String name = "u" + (++uploadSeq) + ext;
        uploads.put(name, u.data);
        return name;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/crmcode/"))
                path = path.substring("/crmcode".length());
            String type = "image/png";
            byte[] body;
            if (path.startsWith("/staticimage")) {
                body = png(400, 240, 0xB4D2B4);
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5);
                synchronized (AgentServer.class) {
                    body = uploads.get(name);
                }
                if (body == null)
                    body = png(160, 120, 0x606060 + (name.hashCode() & 0x7F7F7F));
                else if (!name.endsWith(".png"))
                    type = "image/jpeg";
            } else if (path.startsWith("/download/")) {
                body = Endpoints.updateFile(path.substring(10));
                type = "application/vnd.android.package-archive";
            } else {
                body = answer(path, ex);
                type = "application/json; charset=utf-8";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static byte[] answer(String path, HttpExchange ex) throws IOException {
        Endpoints.Handler handler = Endpoints.ROUTES.get(path);
        if (handler == null)
            return null;
        boolean broker = path.startsWith("/broker/");
        JsonObject env = new JsonObject();
        try {
            Req q = new Req(ex);
            if (broker ? !AGENT_MD5.equals(q.get("sign")) : !q.signOk(Endpoints.SIGNED.get(path)))
                throw new Fail("签名错误，请求无效");
            Object data;
            synchronized (AgentServer.class) {
                data = handler.handle(q);
            }
            env.addProperty("status", 1);
            env.addProperty("message", "操作成功");
            env.add("data", GSON.toJsonTree(data));
        } catch (Fail f) {
            env.addProperty("status", 0);
            env.addProperty("message", f.getMessage());
        }
        String json = GSON.toJson(env);
        if (broker) {
            JsonObject wrap = new JsonObject();
            wrap.addProperty("data", crypt(json, true));
            json = GSON.toJson(wrap);
        }
        return json.getBytes(UTF8);
    }

    /** DESede/ECB/PKCS5Padding under DESedeUtil.KEY, Base64 standard alphabet, UTF-8 text. */
    static String crypt(String text, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(DESedeUtil.KEY.getBytes(UTF8), "DESede"));
            if (encrypt)
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF8)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), UTF8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(pixels);
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++)
                z.write(row);
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An error answered as an envelope with status 0 and this message. */
    static class Fail extends Exception {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    static class Upload {
        String field;
        String filename;
        byte[] data;
    }

    /** A request's parameters in arrival order (decrypted from "t" where sent so) and its file parts. */
    static class Req {
        final List<String[]> params = new ArrayList<String[]>();
        final List<Upload> files = new ArrayList<Upload>();

        Req(HttpExchange ex) throws IOException, Fail {
            if (ex.getRequestURI().getRawQuery() != null)
                addQuery(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find())
                    multipart(ex.getRequestBody().readAllBytes(), m.group(1));
            }
            for (int i = 0; i < params.size(); i++) {
                if (params.get(i)[0].equals("t")) {
                    String t = params.remove(i)[1];
                    try {
                        addQuery(crypt(t, false));
                    } catch (IllegalArgumentException e) {
                        throw new Fail("参数错误，无法解密");
                    }
                    break;
                }
            }
        }

        private void addQuery(String query) {
            for (String pair : query.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.add(new String[] { URLDecoder.decode(name, UTF8), URLDecoder.decode(value, UTF8) });
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int head = indexOf(body, headEnd, start);
                if (next < 0 || head < 0 || head > next)
                    break;
                String headers = new String(body, start, head - start, UTF8);
                byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(headers, "name");
                String filename = attr(headers, "filename");
                if (filename == null) {
                    params.add(new String[] { name, new String(content, UTF8) });
                } else {
                    Upload u = new Upload();
                    u.field = name;
                    u.filename = filename;
                    u.data = content;
                    files.add(u);
                }
                pos = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer: for (int i = from; i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++)
                    if (data[i + j] != what[j])
                        continue outer;
                return i;
            }
            return -1;
        }

        /** The value of a parameter, "" when absent. */
        String get(String name) {
            for (String[] p : params)
                if (p[0].equals(name))
                    return p[1];
            return "";
        }

        /** A value the client may have sent as empty or "null" for "not set". */
        String opt(String name) {
            String v = get(name).trim();
            return v.isEmpty() || v.equals("null") ? null : v;
        }

        int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<Upload> files(String field) {
            List<Upload> list = new ArrayList<Upload>();
            for (Upload u : files)
                if (field.equals(u.field))
                    list.add(u);
            return list;
        }

        /**
         * /Api sign: MD5 hex of the values of the named parameters (default: every parameter before
         * "sign", in order) followed by ENCRYPT_STR. The signed values are ASCII (ids, numbers, keys).
         */
        boolean signOk(String[] names) {
            StringBuilder text = new StringBuilder();
            if (names == null) {
                for (String[] p : params) {
                    if (p[0].equals("sign"))
                        break;
                    text.append(p[1]);
                }
            } else {
                for (String name : names)
                    text.append(get(name));
            }
            text.append(ENCRYPT_STR);
            return get("sign").equals(md5(text.toString()));
        }
    }
}
