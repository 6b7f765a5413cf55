// Stands in for the obfuscated HTTP client's POST request (OkGo-like PostRequest): collects text,
// file and number parameters, sends them as multipart/form-data on a background thread and reports
// to the callback on the main thread.
package com.e.a.j;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class a_2 {
    private final String url;
    private final List<Object[]> params = new ArrayList<>();
    private final String boundary = "----feedback" + UUID.randomUUID().toString().replace("-", "");

    public a_2(String url) {
        this.url = url;
    }

    /** Tags the request with its caller; nothing here reads it. */
    public a_2 a(Object tag) {
        return this;
    }

    public a_2 a(String name, String value) {
        params.add(new Object[]{name, value});
        return this;
    }

    public a_2 a(String name, File file) {
        params.add(new Object[]{name, file});
        return this;
    }

    public a_2 a(String name, int value) {
        params.add(new Object[]{name, String.valueOf(value)});
        return this;
    }

    public void a(final com.e.a.c.c_2 callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                try {
                    final byte[] body = multipartBody();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is reported once, with the full body size, only after the
                            // whole body is written, whereas OkGo's upload callback is called
                            // repeatedly while the body is sent.
                            callback.a(new com.e.a.i.c_2(body.length, body.length));
                        }
                    });
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    final String text = in == null ? "" : new String(readAll(in), "UTF-8");
                    connection.disconnect();
                    final com.e.a.i.d_2<String> response = new com.e.a.i.d_2<>(code, text, null);
                    final boolean ok = code >= 200 && code < 300;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.a(response);
                            } else {
                                callback.b(response);
                            }
                        }
                    });
                } catch (final IOException e) {
                    final com.e.a.i.d_2<String> response = new com.e.a.i.d_2<>(code, null, e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.b(response);
                        }
                    });
                }
            }
        }).start();
    }

    private byte[] multipartBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] param : params) {
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (param[1] instanceof File) {
                File file = (File) param[1];
                out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    out.write(readAll(in));
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n" + param[1])
                        .getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
