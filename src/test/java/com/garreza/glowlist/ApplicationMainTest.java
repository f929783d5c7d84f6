/*
 * Checks that the app's start reads "language" from the "Registration" preferences and applies it:
 * for "ar", the resources' first locale, an RTL layout direction and the JVM default Locale.
 */
package com.garreza.glowlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ApplicationMainTest {

    @Test
    public void startAppliesTheStoredLanguage() {
        ApplicationMain app = (ApplicationMain) RuntimeEnvironment.getApplication();
        // commit so the value is stored before onCreate reads it.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit()
                .putString("language", "ar").commit();

        // Called again after Robolectric's own start, so the value just stored is the one read.
        app.onCreate();

        Configuration configuration = app.getResources().getConfiguration();
        assertEquals("ar", configuration.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, configuration.getLayoutDirection());
        assertEquals("ar", Locale.getDefault().getLanguage());
    }
}
