// Stand-in for the bot-protection client (a sign-in-like service that can't run here): makes a new token for each call.
package com.imperva.abp;

import android.content.Context;

import java.util.UUID;

public class Protection {
    private final Context context;

    public Protection(Context context) {
        this.context = context;
    }

    /** Throws when the client was started without an app to protect. */
    public String blockingGetToken() {
        if (context == null) {
            throw new IllegalStateException("protection not started");
        }
        return context.getPackageName() + ":" + UUID.randomUUID();
    }
}
