/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. A place: id, name, formatted
 * address and coordinates, as read from the stand-in's data file.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    private Place(String id, String name, String address, LatLng latLng) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public static Place newInstance(String id, String name, String address, LatLng latLng) {
        return new Place(id, name, address, latLng);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** The fields a fetch can ask for. */
    public enum Field {
        /**
         * The real Place.Field has many more values, and only these four exist here.
         */
        ID, NAME, ADDRESS, LAT_LNG
    }
}
