/*
 * Stand-in for Firebase Instance ID (com.google.firebase.iid). The served library needs its init
 * provider, which Robolectric does not run, and gets its tokens only from Google's servers. This
 * one makes an id for this install: a random UUID generated on first use and kept in a
 * SharedPreferences file of its own, so it stays the same until the app's data is cleared. The
 * token is that id.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid.standin";
    private static final String KEY_ID = "instance_id";

    private final String id;

    private FirebaseInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, stored).apply();
        }
        id = stored;
    }

    /** Reads the id afresh each time, so it always belongs to the running Application. */
    public static synchronized FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(currentApplication());
    }

    /**
     * This is never null here. The real getToken() returns null until a token has come from the
     * server.
     */
    public String getToken() {
        return id;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(id));
    }

    /**
     * The real library gets its context from FirebaseApp, set up by an init provider; without
     * one, the process's Application is taken from the framework.
     */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // fall through
        }
        throw new IllegalStateException("No Application yet: FirebaseInstanceId needs one");
    }
}
