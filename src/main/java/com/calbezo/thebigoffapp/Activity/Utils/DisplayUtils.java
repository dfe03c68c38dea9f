/*
 * Converts dp to pixels for the display's density, rounded; 10dp at density 2.0 gives 20.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
