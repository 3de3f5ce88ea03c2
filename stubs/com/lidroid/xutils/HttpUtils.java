/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), written from the app's calls.
 * send() makes a real HTTP request with HttpURLConnection on a background thread and posts the
 * outcome to the main thread: 2xx -> onSuccess(body, status); other status ->
 * onFailure(HttpException(status, reason), body); no answer -> onFailure(HttpException(0,
 * message), message). Bodies are read as UTF-8; the params' body fields go out as a UTF-8
 * form-encoded body.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Outcome outcome = request(method, url, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(outcome, callBack);
                    }
                });
            }
        });
    }

    /** What one request gave: an answer (status >= 0) or an I/O error (status < 0). */
    private static final class Outcome {
        final int status;
        final String reason;
        final String body;

        Outcome(int status, String reason, String body) {
            this.status = status;
            this.reason = reason;
            this.body = body;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Outcome outcome, RequestCallBack<T> callBack) {
        if (callBack == null) {
            return;
        }
        if (outcome.status < 0) {
            callBack.onFailure(new HttpException(0, outcome.reason), outcome.reason);
        } else if (outcome.status >= 200 && outcome.status < 300) {
            // The app only asks for String answers, so the body is the result.
            callBack.onSuccess((ResponseInfo<T>) new ResponseInfo<String>(outcome.body, outcome.status));
        } else {
            callBack.onFailure(new HttpException(outcome.status, outcome.reason), outcome.body);
        }
    }

    private static Outcome request(HttpRequest.HttpMethod method, String url, RequestParams params) {
        HttpURLConnection conn = null;
        try {
            // Characters that an address may not hold as they are (a Chinese name) are
            // percent-encoded, as the library's request builder does.
            conn = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            if (params != null && !params.getBodyParams().isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> field : params.getBodyParams().entrySet()) {
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int status = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = readUtf8(in);
            if (reason == null) {
                reason = "HTTP " + status;
            }
            return new Outcome(status, reason, body);
        } catch (IOException | URISyntaxException | RuntimeException e) {
            // No answer (also an address that is not http(s)): reported like a failed connection.
            return new Outcome(-1, messageOf(e), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String messageOf(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static String readUtf8(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
