/*
 * Checks that formatStringPrice gives two decimals with a dot even under an Albanian default
 * locale.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class StringsFormatTest {

    /**
     * Captured when the test is created, so restoreLocale can put it back and other tests keep
     * their locale.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void twoDecimalsWithADotWhateverTheLanguage() {
        Locale.setDefault(new Locale("sq"));
        assertEquals("27.50", StringsFormat.formatStringPrice(27.5, 2));
        assertEquals("3.00", StringsFormat.formatStringPrice(3, 2));
        // 1234.567 rounds to 1234.57, and no grouping separator is added.
        assertEquals("1234.57", StringsFormat.formatStringPrice(1234.567, 2));
    }
}
