// Stands in for the feedback web server the app names at http://203.0.113.10:8000 and :8010.
// Serves the three paths on one local port and keeps what it gets under a data folder:
//   .../feedback/insertdb_back.php      JSON body of FeedBackMoreActivity, one line each in feedback.txt
//   .../feedback/reply.php              {"uid":..,"time":ms} -> [{"content":..,"time":ms}] replies for that
//                                       uid newer than time (empty body when none)
//   /user_feedback/get_user_feedback_data.php   multipart text/files/length of FeedBackActivity,
//                                       each post in uploads/<n>/ (fields as <name>.txt, files as <name>-<file>)
// and lets an operator add a reply: POST /operator/reply?uid=<uid> with the reply text as body
// (kept in replies.txt). Point the app at it with -Dfeedback.server=http://127.0.0.1:<port>.
// Usage: java -cp target/classes feedbackserver.FeedbackServer [port, default 8000] [data folder, default feedback-data]
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackServer {
    private final HttpServer server;
    private final File dir;
    private final List<String[]> replies = new ArrayList<>(); // uid, time (ms), text

    public FeedbackServer(int port, File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        File saved = new File(dir, "replies.txt");
        if (saved.exists()) {
            for (String line : Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8)) {
                String[] reply = line.split("\t", 3);
                if (reply.length == 3) {
                    reply[2] = reply[2].replace("\\n", "\n").replace("\\t", "\t").replace("\\\\", "\\");
                    replies.add(reply);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/web_feedback_wallpaper/feedback/insertdb_back.php", this::insert);
        server.createContext("/web_feedback_wallpaper/feedback/reply.php", this::reply);
        server.createContext("/user_feedback/get_user_feedback_data.php", this::upload);
        server.createContext("/operator/reply", this::operatorReply);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a reply for a uid, timed now (whole seconds, as the app keeps times); returns that time. */
    public synchronized long addReply(String uid, String text) throws IOException {
        long time = System.currentTimeMillis() / 1000 * 1000;
        replies.add(new String[]{uid, String.valueOf(time), text});
        String escaped = text.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t");
        append("replies.txt", uid + "\t" + time + "\t" + escaped + "\n");
        return time;
    }

    private synchronized void insert(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.isEmpty()) {
            respond(exchange, 400, "empty feedback");
            return;
        }
        append("feedback.txt", body.replace("\n", " ") + "\n");
        System.out.println("feedback from uid " + field(body, "uid"));
        respond(exchange, 200, "ok");
    }

    private synchronized void reply(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String uid = field(body, "uid");
        Matcher m = Pattern.compile("\"time\"\\s*:\\s*(\\d+)").matcher(body);
        long since = m.find() ? Long.parseLong(m.group(1)) : 0;
        StringBuilder json = new StringBuilder();
        for (String[] reply : replies) {
            if (reply[0].equals(uid) && Long.parseLong(reply[1]) > since) {
                json.append(json.length() == 0 ? "[" : ",").append("{\"content\":\"").append(escape(reply[2]))
                        .append("\",\"time\":").append(reply[1]).append('}');
            }
        }
        respond(exchange, 200, json.length() == 0 ? "" : json.append(']').toString());
    }

    private synchronized void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            respond(exchange, 400, "multipart/form-data expected");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.UTF_8);
        File uploads = new File(dir, "uploads");
        uploads.mkdirs();
        File post = new File(uploads, String.valueOf(uploads.list().length + 1));
        post.mkdirs();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past "\r\n" (or "--" at the end)
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            String out = fileName == null ? name + ".txt" : name + "-" + new File(fileName).getName();
            try (OutputStream file = new FileOutputStream(new File(post, new File(out).getName()))) {
                file.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            }
            start = next;
        }
        System.out.println("upload stored in " + post);
        respond(exchange, 200, "ok");
    }

    private void operatorReply(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        Matcher m = Pattern.compile("(?:^|&)uid=([^&]*)").matcher(query);
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!m.find() || text.isEmpty()) {
            respond(exchange, 400, "POST /operator/reply?uid=<uid> with the reply text as body");
            return;
        }
        respond(exchange, 200, String.valueOf(addReply(URLDecoder.decode(m.group(1), "UTF-8"), text)));
    }

    private void append(String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void respond(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        File dir = new File(args.length > 1 ? args[1] : "feedback-data");
        FeedbackServer server = new FeedbackServer(port, dir);
        server.start();
        System.out.println("feedback server on port " + server.getPort() + ", data in " + dir.getAbsolutePath());
        System.out.println("app: -Dfeedback.server=http://127.0.0.1:" + server.getPort()
                + "   reply: curl --data-binary 'text' 'http://127.0.0.1:" + server.getPort() + "/operator/reply?uid=<uid>'");
    }
}
