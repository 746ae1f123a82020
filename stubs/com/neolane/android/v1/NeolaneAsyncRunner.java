// Part of the small working replacement for the Adobe Campaign client library (not served here):
// runs each call off the calling thread and reports its outcome to the listener.
package com.neolane.android.v1;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public class NeolaneAsyncRunner {
    public interface RequestListener {
        void onComplete(String response, Object state);

        void onNeolaneException(NeolaneException e, Object state);

        void onIOException(IOException e, Object state);
    }

    private interface Request {
        String send() throws NeolaneException, IOException;
    }

    private final Neolane neolane;

    public NeolaneAsyncRunner(Neolane neolane) {
        this.neolane = neolane;
    }

    public void registerDevice(String token, String userKey, Map<String, ?> params, Context context, RequestListener listener) {
        run(() -> neolane.registerDevice(token, userKey, params, context), listener);
    }

    public void notifyReceive(Integer messageId, String deliveryId, RequestListener listener) {
        run(() -> neolane.notifyReceive(messageId, deliveryId), listener);
    }

    public void notifyOpening(Integer messageId, String deliveryId, RequestListener listener) {
        run(() -> neolane.notifyOpening(messageId, deliveryId), listener);
    }

    private static void run(Request request, RequestListener listener) {
        new Thread(() -> {
            try {
                listener.onComplete(request.send(), null);
            } catch (NeolaneException e) {
                listener.onNeolaneException(e, null);
            } catch (IOException e) {
                listener.onIOException(e, null);
            }
        }, "NeolaneAsyncRunner").start();
    }
}
