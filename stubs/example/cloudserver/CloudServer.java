// Stand-in for the cloud account server (sign-in and device list) that DeviceOnCloud's
// CloudDeviceClient talks to; the code names no host for it. A plain stand-in written from this
// project's requests only, not the real service. It listens with TLS on 127.0.0.1, takes each
// command as a POSTed JSON object {"cmd":..., "usr":..., "pwd":..., ...}, keeps it, and answers
// {"status":n}: 0 ok; -2 unknown account or wrong password; 3 the device is already on the account;
// -3 the request is not a JSON object; -4 unknown command. "list" adds "devices":[{"name","uid"}].
// Its certificate (for 127.0.0.1 and localhost) is made by the JDK's keytool at the first start; the
// client checks certificates against the system trust store, so a run points
// javax.net.ssl.trustStore at trustStore() (password "changeit") and the system property
// ihomekit.cloud.url at url().
package example.cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {
    private static final char[] PASS = "changeit".toCharArray();
    private static File keyStore;
    private static File trustStore;

    /** Each command taken, as its JSON text. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();
    private final Map<String, List<JSONObject>> devices = new LinkedHashMap<String, List<JSONObject>>();
    private final HttpsServer server;

    /** Starts on 127.0.0.1 at any free port. */
    public CloudServer() throws Exception {
        makeKeys();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, PASS);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/", this::take);
        server.start();
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A JKS trust store that holds this server's certificate. */
    public static String trustStore() {
        return trustStore.getPath();
    }

    public void addAccount(String user, String password) {
        passwords.put(user, password);
        devices.put(user, new CopyOnWriteArrayList<JSONObject>());
    }

    public void addDevice(String user, String name, String uid) throws Exception {
        devices.get(user).add(new JSONObject().put("name", name).put("uid", uid));
    }

    public void stop() {
        server.stop(0);
    }

    private void take(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(body);
        JSONObject reply = new JSONObject();
        try {
            reply.put("status", -3);
            JSONObject request = new JSONObject(body);
            String cmd = request.optString("cmd");
            String user = request.optString("usr");
            boolean known = passwords.containsKey(user)
                    && passwords.get(user).equals(request.optString("pwd"));
            if (!cmd.equals("login") && !cmd.equals("list") && !cmd.equals("create")) {
                reply.put("status", -4);
            } else if (!known) {
                reply.put("status", -2);
            } else if (cmd.equals("list")) {
                reply.put("status", 0).put("devices", new JSONArray(devices.get(user)));
            } else if (cmd.equals("create")) {
                String uid = request.optString("uid");
                int status = 0;
                for (JSONObject device : devices.get(user)) {
                    if (device.getString("uid").equals(uid)) {
                        status = 3;
                    }
                }
                if (status == 0) {
                    addDevice(user, request.optString("name"), uid);
                }
                reply.put("status", status);
            } else {
                reply.put("status", 0);
            }
        } catch (Exception e) {
            // not a JSON object: status stays -3
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized void makeKeys() throws Exception {
        if (keyStore != null) {
            return;
        }
        File dir = Files.createTempDirectory("cloudserver").toFile();
        File keys = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        List<String> command = new ArrayList<String>(List.of(keytool, "-genkeypair", "-alias", "cloud",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "changeit", "-keypass", "changeit"));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore loaded = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            loaded.load(in, PASS);
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("cloud", loaded.getCertificate("cloud"));
        File trustFile = new File(dir, "trust.jks");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASS);
        }
        dir.deleteOnExit();
        keys.deleteOnExit();
        trustFile.deleteOnExit();
        keyStore = keys;
        trustStore = trustFile;
    }
}
