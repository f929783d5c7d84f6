/*
 * Stand-in for the Google Places SDK (com.google.android.libraries.places), which is served only
 * in versions this build cannot use and needs Google's servers. A rectangle given by its south-west
 * and north-east corners, used as a location bias. The bias only ranks results in the real
 * service; the stand-in does not rank, so it only accepts it.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class RectangularBounds {

    private RectangularBounds() {
    }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        // Both corners are dropped here, while the real class keeps them.
        return new RectangularBounds();
    }
}
