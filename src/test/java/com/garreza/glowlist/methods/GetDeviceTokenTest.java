/*
 * Checks that constructing GetDeviceToken, once a user id and push token are stored in the
 * Registration preferences, registers that device on the backend. The test seeds the preferences,
 * builds the object, waits until the backend's devices array holds an entry for user 2, and then
 * compares that entry's token.
 */
package com.garreza.glowlist.methods;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.garreza.glowlist.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDeviceTokenTest {

    @Test
    public void registersTheDeviceWithUserAndToken() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so both values are stored before
        // GetDeviceToken is built on the next line.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("user_id", "2").putString("device_unique_token", "token-42").commit();

        new GetDeviceToken(app.getApplicationContext());

        JsonArray devices = TestApp.backend.data().getAsJsonArray("devices");
        TestApp.await(() -> tokenOf(devices, "2") != null);
        assertEquals("token-42", tokenOf(devices, "2"));
    }

    private static String tokenOf(JsonArray devices, String userId) {
        // The backend changes this same array on its own server thread while holding a lock on the
        // store object, so the test reads it under that lock too.
        synchronized (TestApp.backend.data()) {
            for (JsonElement d : devices) {
                if (userId.equals(d.getAsJsonObject().get("user_id").getAsString())) {
                    return d.getAsJsonObject().get("device_token").getAsString();
                }
            }
        }
        // Null means no device is stored for that user yet, and the await keeps waiting.
        return null;
    }
}
