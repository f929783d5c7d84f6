/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. Set-up and client factory: once
 * initialized, it gives clients that answer from the data file places.json on the class path.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static boolean initialized;

    private Places() {
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** The API key is not checked: the stand-in calls no service. */
    public static synchronized void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new LocalPlacesClient();
    }
}
