/*
 * Gives activities a lookup of string resources by name and applies the language saved under
 * "language" in the private "Preference" store. attachBaseContext runs before the activity reads
 * its resources, so strings fetched afterwards, including through getStringByName, come in that
 * language.
 */
package com.velmerex.softstarsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    public final String getStringByName(final String name) {
        @SuppressLint("DiscouragedApi")
        int id = getResources().getIdentifier(name, "string", getPackageName());
        // getIdentifier returns 0 when this package has no string of that name, so an unknown name
        // throws here instead of reaching getString.
        if (id == 0) {
            throw new IllegalArgumentException("Invalid resource ID for string: " + name);
        }
        try {
            return getString(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Applies the language saved in the preferences to this activity's context.
    @Override
    public final void attachBaseContext(Context base) {
        String defaultLanguage = Locale.getDefault().getLanguage();
        SharedPreferences prefs = base.getSharedPreferences("Preference", Activity.MODE_PRIVATE);
        String languageToLoad = prefs.getString("language", defaultLanguage);
        // A stored tag such as "pt_BR" becomes "pt-BR", the form forLanguageTag parses; setDefault
        // below also changes the process-wide default locale.
        Locale locale = Locale.forLanguageTag(languageToLoad.replace('_', '-'));
        Locale.setDefault(locale);
        Resources resources = base.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
