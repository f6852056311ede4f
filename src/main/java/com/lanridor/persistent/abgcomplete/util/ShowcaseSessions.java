/*
 * Keeps one boolean per key in a private shared-preferences file. saveSession sets the key to
 * true; isSessionAvailable reads it and gives false until it has been saved. The flag outlives the
 * activity, so a key saved once stays set across later launches.
 */
package com.lanridor.persistent.abgcomplete.util;

import android.content.Context;

/**
 * Remembers, per key, that a walkthrough was shown.
 */
public class ShowcaseSessions {

    private static final String PREFERENCES = "showcase_sessions";

    public static boolean isSessionAvailable(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveSession(Context context, String key) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
