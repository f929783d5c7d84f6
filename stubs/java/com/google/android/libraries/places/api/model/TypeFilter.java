/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. The kind of place an autocomplete
 * request asks for. The stand-in's data holds addresses (city areas) only.
 */
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    /**
     * Only ADDRESS exists here, while the real enum has more kinds.
     */
    ADDRESS
}
