/*
 * Parses backend-shaped JSON into a Business with Gson and passes it through an Android Parcel.
 * Reading it back checks that the nested locations and categories maps and the rating all survive
 * writeToParcel and CREATOR.
 */
package com.garreza.glowlist.model_classes.Recycler;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {

    @Test
    public void keepsLocationsAndCategoriesThroughAParcel() {
        Business sent = new Gson().fromJson("{\"bus_id\":\"1\",\"locations\":{\"city\":\"Dubai\"},"
                + "\"categories\":{\"3\":\"Hair\"},\"rating\":\"4.5\"}", Business.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first written byte, not from where
        // writing ended.
        parcel.setDataPosition(0);
        Business got = Business.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("Dubai Hair 4.5", got.getLocations().get("city") + " " + got.getCategories().get("3") + " " + got.getRating());
    }
}
