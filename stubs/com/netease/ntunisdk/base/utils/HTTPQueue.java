/*
 * Stand-in for the base SDK's HTTPQueue: each named queue sends its items one by one on a thread
 * of its own, so no request runs on the UI thread; bSync items wait their turn like the rest.
 */
package com.netease.ntunisdk.base.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HTTPQueue {
    private static final Map<String, HTTPQueue> queues = new HashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static class QueueItem {
        public String method;
        public String url;
        public HTTPCallback callback;
        /**
         * bSync is never read in this class, so a bSync item runs on the queue's own thread like
         * any other item, and addItem returns before its request is sent.
         */
        public boolean bSync;
        public int leftRetry = 2;
        public String transParam;
        private Map<String, String> headers = new HashMap<>();
        private Map<String, String> body;

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public void setBody(Map<String, String> body) {
            this.body = body;
        }
    }

    public static QueueItem NewQueueItem() {
        return new QueueItem();
    }

    public static synchronized HTTPQueue getInstance(String name) {
        return queues.computeIfAbsent(name, n -> new HTTPQueue());
    }

    public void addItem(QueueItem item) {
        executor.execute(() -> {
            String result = "";
            while (true) {
                try {
                    result = send(item);
                    break;
                } catch (IOException e) {
                    // With the default leftRetry of 2, an item is tried at most three times. If
                    // all three throw IOException, the callback gets "" as its result.
                    if (item.leftRetry-- <= 0) {
                        break;
                    }
                }
            }
            if (null != item.callback) {
                item.callback.processResult(result, item.transParam);
            }
        });
    }

    /** The form body is built from the map as SdkCdKey builds its signing string. */
    private static String send(QueueItem item) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(item.url).openConnection();
        conn.setRequestMethod(item.method);
        for (Map.Entry<String, String> h : item.headers.entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        if (null != item.body) {
            StringBuilder content = new StringBuilder();
            for (Map.Entry<String, String> entry : item.body.entrySet()) {
                if (content.length() > 0) {
                    content.append("&");
                }
                content.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
                if (!TextUtils.isEmpty(entry.getValue())) {
                    content.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(content.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (null != in) {
                in.transferTo(reply);
            }
            return reply.toString(StandardCharsets.UTF_8);
        }
    }
}
