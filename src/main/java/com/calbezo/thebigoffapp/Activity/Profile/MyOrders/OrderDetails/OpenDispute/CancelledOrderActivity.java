/*
 * Shows the cancelled-order layout full screen with one button; pressing it sets the shared static
 * flag MyOrdersActivity.changed to true and closes this screen, leaving the flag set for
 * MyOrdersActivity.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;

import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersActivity;
import com.calbezo.thebigoffapp.R;

public class CancelledOrderActivity extends AppCompatActivity {
    private Button btn_anulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_order);
        final CancelledOrderActivity activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btn_anulo = findViewById(R.id.btn_anulo);
        btn_anulo.setOnClickListener(v -> {
            // The flag is set before finish(), so it is already true by the time the screen below
            // in the back stack resumes.
            MyOrdersActivity.changed = true;
            activity.finish();
        });
    }
}
