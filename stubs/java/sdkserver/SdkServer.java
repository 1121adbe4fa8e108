/*
 * Stand-in for the SDK's own server, which belongs to the ad service and is not rebuilt here.
 * It speaks the SDK's envelope: it reads the common-parameter header, decrypts the body with the
 * SDK's EncodeUtils, records each request (in memory and, when given, one JSON line a request in a
 * log file), and answers {code, msg, data} encrypted the same way, with the code, message and data
 * held in its answer file (this folder's answer.json unless another is given). It does not tell
 * endpoints apart. A GET of /files/NAME serves the file NAME of the folder files/ beside the answer
 * file. Start: mvn -B -q compile exec:exec@server [-Dserver.port=8080]
 */
package sdkserver;

import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import strings.codec.util.LogStringHelper;

public class SdkServer implements Runnable {

    private final ServerSocket socket;
    private final File answerFile;
    private final File logFile;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    public SdkServer(int port, File answerFile, File logFile) throws IOException {
        this.answerFile = answerFile;
        this.logFile = logFile;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "sdkserver");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        File log = new File("target/sdkserver/requests.log");
        log.getParentFile().mkdirs();
        SdkServer server = new SdkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File("stubs/java/sdkserver/answer.json"), log);
        System.out.println("sdkserver on " + server.url() + ", requests in " + log);
        Thread.currentThread().join();
    }

    /** The address to give the SDK in its setting sceneadsdk.server. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Each request so far: {method, path, head: the common parameters, body: the decrypted body}. */
    public List<JSONObject> requests() {
        return requests;
    }

    /** Sets the answer file: {"code": 0, "msg": "", "data": {...}}, or a non-zero code. */
    public void answer(String json) throws IOException {
        Files.write(answerFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client.getInputStream(), client.getOutputStream());
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(InputStream in, OutputStream out) throws Exception {
        String[] start = readLine(in).split(" ");
        JSONObject request = new JSONObject().put("method", start[0]).put("path", start[1]);
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(value);
            } else if (name.equals(LogStringHelper.decode(""))) {
                request.put("head", new JSONObject(value));
            }
        }
        String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        File file = new File(answerFile.getParentFile(), "files/" + new File(start[1]).getName());
        if (start[0].equals("GET") && start[1].startsWith("/files/")) {
            reply(out, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        if (!body.isEmpty()) {
            request.put("body", new JSONObject(EncodeUtils.decrypt(body)));
        }
        record(request);
        JSONObject answer = answerFile.isFile()
                ? new JSONObject(new String(Files.readAllBytes(answerFile.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        int code = answer.optInt("code");
        JSONObject envelope = new JSONObject();
        // Keys as the SDK reads them; while they are hidden they are one key, so the last one put stands.
        if (code == 0) {
            envelope.put(LogStringHelper.decode(""), 0);
            envelope.put(LogStringHelper.decode(""), answer.optString("msg"));
            envelope.put(LogStringHelper.decode(""), answer.has("data") ? answer.get("data") : new JSONObject());
        } else {
            envelope.put(LogStringHelper.decode(""), answer.optString("msg"));
            envelope.put(LogStringHelper.decode(""), code);
        }
        reply(out, 200, EncodeUtils.encrypt(envelope.toString()).getBytes(StandardCharsets.UTF_8));
    }

    private void record(JSONObject request) throws IOException {
        requests.add(request);
        if (logFile != null) {
            try (Writer writer = new FileWriter(logFile, StandardCharsets.UTF_8, true)) {
                writer.write(request + "\n");
            }
        }
    }

    private static void reply(OutputStream out, int status, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + " OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }
}
