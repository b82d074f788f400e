package com.solletor.games.base;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own preferences, such as the chosen "difficulty"; the Application class sets it up. */
public class UserPreferenceManager {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("magic_square", Context.MODE_PRIVATE);
    }

    public static String preferenceGetString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void preferencePutString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
