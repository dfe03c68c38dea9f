// Stand-in for es.dmoral.toasty.Toasty (Toasty library), which Maven Central does not serve.
// Project-written: builds a plain Toast (not yet shown, the caller shows it) whose frame is tinted
// red for errors and blue for information.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return tinted(context, message, duration, Color.parseColor("#D50000"));
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return tinted(context, message, duration, Color.parseColor("#1565C0"));
    }

    private static Toast tinted(Context context, CharSequence message, int duration, int colour) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) {
            view.getBackground().mutate().setColorFilter(colour, PorterDuff.Mode.SRC_IN);
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
            }
        }
        return toast;
    }
}
