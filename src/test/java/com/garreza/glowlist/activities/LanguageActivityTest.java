/*
 * Drives the language picker in Robolectric from two entry points: a first launch from the splash
 * screen, and a later change made from Settings. Both paths check the choice in the "Registration"
 * shared preferences the app screens read. The stored "language" value is what carries the choice
 * to later screens, their resources, their layout direction and the language of server calls.
 */
package com.garreza.glowlist.activities;

import static com.garreza.glowlist.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.garreza.glowlist.R;
import com.garreza.glowlist.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /**
     * This is the same preferences file the app uses, so tests seed keys and check results here
     * without going through screens.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication()
            .getSharedPreferences("Registration", Context.MODE_PRIVATE);


    @Test
    public void firstLaunchStoresTheChoiceAndOpensSearch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        LanguageActivity language = open(splash, LanguageActivity.class);
        language.findViewById(R.id.tv_english).performClick();

        assertEquals("en", pref.getString("language", null));
        open(language, Search_Screen.class);
    }

    @Test
    public void arabicFromSettingsTurnsTheAppArabicAndRightToLeft() {
        // Seeds an English, signed-in customer so Settings opens directly. commit rather than
        // apply makes the values present before the activity is built.
        pref.edit().putString("language", "en").putString("user_id", "2").putString("permission_type", "customer").commit();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.change_language_layout).performClick();
        // Settings starts the picker for a result, so the picker is built from that exact intent,
        // and its result is handed back to Settings later.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, request.intent).setup().get();
        language.findViewById(R.id.tv_arabic).performClick();

        assertEquals("ar", pref.getString("language", null));
        // Delivering the picker's result is what makes Settings start itself again. open returns
        // that new screen, which must carry the Arabic locale, a right-to-left layout and the
        // Arabic label.
        shadowOf(settings).receiveResult(request.intent, shadowOf(language).getResultCode(), shadowOf(language).getResultIntent());
        Settings shown = open(settings, Settings.class);
        assertEquals("ar", shown.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, shown.getWindow().getDecorView().getLayoutDirection());
        assertEquals("تغيير اللغة", ((TextView) shown.findViewById(R.id.change_language_layout)).getText().toString());

        // A later call asks in Arabic: the server answers with the page's Arabic text.
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        TextView text = about.findViewById(R.id.about_us);
        TestApp.await(() -> text.getText().toString().startsWith("يجد لك GlowList"));
    }
}
