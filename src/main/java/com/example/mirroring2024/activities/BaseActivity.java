/*
 * Common base for the app's screens. Before the framework builds a screen, it switches the app's
 * resources to the language saved in preferences. It also exposes the screen and the application
 * context as fields that the listener classes read.
 */
package com.example.mirroring2024.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Base of the app's screens. The listeners read the screen through these fields: activity and
 * currentActivity are the screen itself, context the screen as a Context, appContext the
 * application context.
 */
public class BaseActivity extends AppCompatActivity {
    public BaseActivity activity = this;
    public BaseActivity currentActivity = this;
    public Context context = this;
    public Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language picked on the language screen (LanguageConfirmListener) holds for every
        // screen, on later runs too.
        String languageCode = getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getString("SELECTED_LANGUAGE", null);
        // With no saved language, the device's own locale stays in force.
        if (languageCode != null) {
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // The locale is changed before super.onCreate so that the layout and strings, inflated
        // later, already use it.
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
