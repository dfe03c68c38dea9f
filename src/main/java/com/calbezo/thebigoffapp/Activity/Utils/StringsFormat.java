package com.calbezo.thebigoffapp.Activity.Utils;

import java.util.Locale;

public class StringsFormat {

    /**
     * The value rounded to the given number of decimals, with a dot as the decimal sign whatever
     * the device's language: 27.5 with 2 decimals gives "27.50".
     */
    public static String formatStringPrice(double value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }
}
