/*
 * Shows one order's details and lets the user rate it. onCreate reads the order from the
 * "orderdetail" extra, fills the product, quantity, transport and total fields, and hides the
 * rating form for statuses 4 and 17. Pressing the rate button sends the three star ratings with
 * the order detail ID, and a 200 response swaps the form for the thank-you panel.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderFeedBackActivity extends AppCompatActivity {
    private Dialog dialog;
    /**
     * The three rating bars whose values are sent, in this order, as the rating arguments of
     * rateOrder.
     */
    private RatingBar rb_me_porosine, rb_me_shitesin, rb_shpejtesia;
    private TextView txtProductName, txtProductPrice, sasia, transporti, totali;
    private ImageView img;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs sharedPrefs;
    private MyOrdersAdapter.OrderHistoryModel orderDetail;
    LinearLayout thanks_for_rate, rate_stars;
    Button btnvlereso;
    private Call<Void> rateOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_feed_back);
        final OrderFeedBackActivity activity = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        sharedPrefs = SharedPrefs.getSharedPrefs(activity);
        img = findViewById(R.id.my_order_photo);
        txtProductName = findViewById(R.id.my_order_title);
        txtProductPrice = findViewById(R.id.my_order_price);
        sasia = findViewById(R.id.sasia);
        transporti = findViewById(R.id.transporti);
        totali = findViewById(R.id.totali);
        rb_me_porosine = findViewById(R.id.rating_porosia);
        rb_me_shitesin = findViewById(R.id.rating_shitesi);
        rb_shpejtesia = findViewById(R.id.rating_shpejt);
        btnvlereso = findViewById(R.id.btn_vlereso);
        thanks_for_rate = findViewById(R.id.thanks_for_rate);
        rate_stars = findViewById(R.id.rate_stars);
        // If the extra is missing this is null, and the try block then fails at its first use and
        // shows the exception message as a toast.
        orderDetail = getIntent().getParcelableExtra("orderdetail");
        try {
            // For these order statuses the rating form is not offered
            if (orderDetail.getBuyTypeStatusID() == 4 || orderDetail.getBuyTypeStatusID() == 17) {
                thanks_for_rate.setVisibility(View.VISIBLE);
                rate_stars.setVisibility(View.GONE);
                btnvlereso.setVisibility(View.GONE);
            }
            txtProductName.setText(orderDetail.getTitle());
            Glide.with(activity).load(orderDetail.getPhoto()).into(img);
            // The discount percentage, not the discounted price, decides which price is used; the
            // total is that unit price times the quantity, e.g. a discounted price of 8 and
            // quantity 3 give 24 before formatting.
            if (orderDetail.getPercentage() != 0) {
                txtProductPrice.setText(StringsFormat.formatStringPrice(orderDetail.getPriceWithDiscount(), 2) + "€");
                totali.setText(StringsFormat.formatStringPrice(orderDetail.getPriceWithDiscount() * orderDetail.getQuantity(), 2) + "€");
            } else {
                txtProductPrice.setText(StringsFormat.formatStringPrice(orderDetail.getRealPrice(), 2) + "€");
                totali.setText(StringsFormat.formatStringPrice(orderDetail.getRealPrice() * orderDetail.getQuantity(), 2) + "€");
            }
            sasia.setText(orderDetail.getQuantity() + "");
            // The transport field shows the order's taxes value, formatted the same way as the
            // prices.
            transporti.setText(String.valueOf(StringsFormat.formatStringPrice(orderDetail.getTaxes(), 2) + "€"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        dialog = new Dialog(OrderFeedBackActivity.this);


        btnvlereso.setOnClickListener(v -> {
            // The casts drop fractions, so a half-star rating of 3.5 is sent as 3.
            int porosia = (int) activity.rb_me_porosine.getRating();
            int shitesia = (int) activity.rb_me_shitesin.getRating();
            int shpejtesia = (int) activity.rb_shpejtesia.getRating();
            // The request carries the stored user token as a bearer value and is keyed by the
            // order detail ID.
            activity.rateOrder = activity.apiEndpoints.rateOrder("application/json", "bearer " + activity.sharedPrefs.getUserToken(), orderDetail.getOrderDetailsID(), porosia, shitesia, shpejtesia);
            activity.rateOrder.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    // Success hides the stars and button exactly as the status check in onCreate
                    // does, so the button is gone once a rating is accepted.
                    if (response.code() == 200) {
                        thanks_for_rate.setVisibility(View.VISIBLE);
                        rate_stars.setVisibility(View.GONE);
                        btnvlereso.setVisibility(View.GONE);
                    }
                }

                // Failures are ignored, leaving the form visible so the user can press the button
                // again.
                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                }
            });
        });

    }
}
