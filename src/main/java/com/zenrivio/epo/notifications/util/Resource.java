package com.zenrivio.epo.notifications.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The texts of the DataStrings bundle beside this class, which the database lookups fall back on.
 */
public class Resource {
    /** Chooses the bundle by the language asked for alone, not by the default locale. */
    private static final ResourceBundle.Control LANGUAGE_ONLY = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /** The text of key in a two-letter language (English where that has none), or key itself. */
    public static String getDataString(String key, String language) {
        ResourceBundle bundle = ResourceBundle.getBundle("com.zenrivio.epo.notifications.util.DataStrings", new Locale(language), LANGUAGE_ONLY); // not localizable
        return bundle.containsKey(key) ? bundle.getString(key) : key;
    }
}
