// Small working replacement for the Adobe Campaign client library (not served here), written from its callers:
// posts the device registration to the marketing host and message receipts and openings to the tracking host.
package com.neolane.android.v1;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Neolane {
    private static final Neolane instance = new Neolane();
    private String integrationKey;
    private String marketingHost;
    private String trackingHost;

    public static Neolane getInstance() {
        return instance;
    }

    public void setIntegrationKey(String integrationKey) {
        this.integrationKey = integrationKey;
    }

    public void setMarketingHost(String marketingHost) {
        this.marketingHost = marketingHost;
    }

    public void setTrackingHost(String trackingHost) {
        this.trackingHost = trackingHost;
    }

    /** Returns the marketing server's answer. */
    public String registerDevice(String token, String userKey, Map<String, ?> params, Context context)
            throws NeolaneException, IOException {
        if (integrationKey == null || integrationKey.isEmpty()) {
            throw new NeolaneException("no integration key");
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("key", integrationKey);
        form.put("token", token);
        form.put("userKey", userKey);
        form.put("params", new JSONObject(params).toString());
        if (context != null) {
            form.put("application", context.getPackageName());
        }
        return post(marketingHost, "/register", form);
    }

    public String notifyReceive(Integer messageId, String deliveryId) throws NeolaneException, IOException {
        return track(messageId, deliveryId, "receive");
    }

    public String notifyOpening(Integer messageId, String deliveryId) throws NeolaneException, IOException {
        return track(messageId, deliveryId, "opening");
    }

    private String track(Integer messageId, String deliveryId, String event) throws NeolaneException, IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("id", String.valueOf(messageId));
        form.put("deliveryId", deliveryId);
        form.put("event", event);
        return post(trackingHost, "/track", form);
    }

    private static String post(String host, String path, Map<String, String> form) throws NeolaneException, IOException {
        if (host == null || host.isEmpty()) {
            throw new NeolaneException("no host for " + path);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL((host.contains("://") ? host : "http://" + host) + path).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            String answer = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            if (status >= 400) {
                throw new NeolaneException("HTTP " + status + " " + answer);
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
