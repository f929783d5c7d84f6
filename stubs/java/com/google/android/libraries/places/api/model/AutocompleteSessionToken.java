/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. The token that groups the
 * requests of one search session; the real service uses it for billing, the stand-in only
 * accepts it.
 */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
