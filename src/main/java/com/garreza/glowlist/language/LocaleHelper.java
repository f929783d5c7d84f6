package com.garreza.glowlist.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app language ("en" or "ar") to the whole process: the default locale, and the
 * configuration (locale and layout direction) of the given context's resources and of the
 * application's resources. Screens created afterwards load their strings in that language.
 */
public class LocaleHelper {

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // The application context can share the same Resources object. The second update then runs
        // only when they differ.
        if (app != null && app.getResources() != context.getResources()) {
            update(app.getResources(), locale);
        }
        return context;
    }

    private static void update(Resources resources, Locale locale) {
        // Works on a copy, so the live configuration stays unchanged until updateConfiguration
        // applies the whole change at once.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The direction follows the locale, so "ar" lays screens out right-to-left and "en"
        // left-to-right.
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
