/*
 * Shows the given message as a short toast in the given context.
 */
package com.calbezo.thebigoffapp.Activity.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
