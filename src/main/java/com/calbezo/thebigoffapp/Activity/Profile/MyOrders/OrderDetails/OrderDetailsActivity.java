/*
 * Shows one past order read from the Parcelable under the "item" extra, filling in status, date,
 * order number, seller, photo, gift block, unit price, subtotal, transport and total. Prices come
 * either from the discounted price or from the real price with any promotional percentage applied.
 * An attached gift trims one cent from whichever of those prices is used. Taps lead onward: the
 * feedback and shipment screens receive the same model object, the seller label opens the business
 * profile, and the photo fetches the full product over Retrofit behind a progress dialog before
 * opening the product details screen.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calbezo.thebigoffapp.Activity.BusinessProfile.BusinessProfile;
import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Product.ProductGiftActivity;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.Activity.Utils.StringsFormat;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends AppCompatActivity {

    private TextView statusi, transporti, data, id_porosise, seller, sellerGift, my_order_title, my_order_titleGift, my_order_price,
            subtotal,
            total,
            status_color, te_dhenat_dergeses, te_dhenat_shitesit;
    private Button btnFeedBack;
    private ImageView my_order_photo, my_order_photoGift;
    private RelativeLayout rate_rel,  promotional_code_layout;
    private LinearLayout giftHolder;
    private TextView promotional_code_txt;
    private View product_div;


    private View line;


    //Initialize
    private Dialog dialogProgess;
    /**
     * Set from the intent in onCreate and read later by every click handler. Its price fields are
     * changed in place during setup, so the adjusted values travel in the extras sent onward.
     */
    private MyOrdersAdapter.OrderHistoryModel orderHistoryModel;
    private ApiEndpoints apiEndpoints;
    private SharedPrefs prefs;
    /**
     * Holds the most recent product request started from a photo tap.
     */
    private Call<ProductHome> callProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        btnFeedBack = findViewById(R.id.btnFeedBack);
        my_order_photo = findViewById(R.id.my_order_photo);
        my_order_photoGift = findViewById(R.id.my_order_photoGift);
        te_dhenat_dergeses = findViewById(R.id.te_dhenat_dergeses);
        te_dhenat_shitesit = findViewById(R.id.te_dhenat_shitesit);
        statusi = findViewById(R.id.statusi);
        data = findViewById(R.id.data);
        id_porosise = findViewById(R.id.id_porosise);
        seller = findViewById(R.id.seller);
        sellerGift = findViewById(R.id.sellerGift);
        my_order_title = findViewById(R.id.my_order_title);
        my_order_titleGift = findViewById(R.id.my_order_titleGift);
        my_order_price = findViewById(R.id.my_order_price);
        subtotal = findViewById(R.id.subtotal);
        status_color = findViewById(R.id.status_color);
        transporti = findViewById(R.id.transporti);
        total = findViewById(R.id.total);
        rate_rel = findViewById(R.id.rate_rel);


        line = findViewById(R.id.line);


        //Gift Init
        giftHolder = findViewById(R.id.gift_holder);
        product_div = findViewById(R.id.product_div);
        promotional_code_layout = findViewById(R.id.promotional_code_layout);
        promotional_code_txt = findViewById(R.id.promotional_code_txt);



        this.dialogProgess = new Dialog(this);
        this.apiEndpoints = ApiClient.getApiClient().create(ApiEndpoints.class);
        this.prefs = SharedPrefs.getSharedPrefs(getApplicationContext());


        //Get item from Intent
        Intent intent = getIntent();
        // Any exception while filling the views, such as a malformed status color string, ends the
        // block early and shows its message as a toast; views after the failing step keep their
        // layout defaults.
        try {


            orderHistoryModel = intent.getParcelableExtra("item");
            statusi.setText("" + orderHistoryModel.getBuyTypeStatusName());
            if (orderHistoryModel.getOrderDateTime() != null)
                data.setText(orderHistoryModel.getOrderDateTime().substring(0, 10));
            // The rating row is hidden when there is no rating, but status IDs 4 and 17 show it
            // again regardless, so the second check wins.
            if (orderHistoryModel.getOrderRate() == null) {
                rate_rel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            if (orderHistoryModel.getBuyTypeStatusID() == 4 || orderHistoryModel.getBuyTypeStatusID() == 17) {
                rate_rel.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
            id_porosise.setText("" + orderHistoryModel.getOrderNumber());
            Glide.with(this).load(orderHistoryModel.getPhoto()).into(my_order_photo);
            seller.setText(orderHistoryModel.getSupplierBuyerName());
            my_order_title.setText(orderHistoryModel.getTitle());
            // mutate() gives this view its own drawable copy, so recoloring it does not change
            // other views that share the same background resource.
            GradientDrawable sd = (GradientDrawable) status_color.getBackground().mutate(); // Get the root drawable
            sd.setColor(Color.parseColor(orderHistoryModel.getBuyTypeStatusColor()));


            // Must run after orderHistoryModel is set, since it reads the model's gift and seller
            // fields.
            checkForGiftProduct();

            // Discounted branch, for example priceWithDiscount 20, quantity 3, taxes 2 and a gift:
            // the price becomes 19.99, the subtotal 59.97 and the total 61.97. No promotional code
            // is applied on this path.
            if (orderHistoryModel.getPriceWithDiscount() != 0) {
                if(orderHistoryModel.isHasGift()) orderHistoryModel.setPriceWithDiscount(orderHistoryModel.getPriceWithDiscount() - 0.01);
                my_order_price.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getPriceWithDiscount(), 2) + " \u20ac"));
                subtotal.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getPriceWithDiscount() * orderHistoryModel.getQuantity(), 2) + " \u20ac"));
                total.setText(String.valueOf(StringsFormat.formatStringPrice((orderHistoryModel.getPriceWithDiscount() * orderHistoryModel.getQuantity()) + orderHistoryModel.getTaxes(), 2) + " \u20ac"));

            } else {
                // With no discount the gift cent comes off realPrice instead, before the
                // promotional price below is derived from it.
                if(orderHistoryModel.isHasGift()) orderHistoryModel.setRealPrice(orderHistoryModel.getRealPrice() - 0.01);
            }



            double priceWithPromotionalCode;
            if (orderHistoryModel.isHasPromotionalCode()) {
                // Dividing by 100.0 keeps the percentage in floating point; for example, realPrice
                // 50 at 10 percent gives 50 - 5 = 45.
                priceWithPromotionalCode = orderHistoryModel.getRealPrice() - (orderHistoryModel.getRealPrice() * (orderHistoryModel.getPromotionalCodePercentage() / 100.0));
            }else priceWithPromotionalCode = orderHistoryModel.getRealPrice();

            //Promotional Code
            if (orderHistoryModel.isHasPromotionalCode()) {
                promotional_code_layout.setVisibility(View.VISIBLE);
                promotional_code_txt.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getPromotionalCodePercentage(), 2) + " %"));

            }


            // Without a discounted price the shown unit price is realPrice.
            if (orderHistoryModel.getPriceWithDiscount() == 0) {
                my_order_price.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getRealPrice(), 2) + " \u20ac"));
                // Subtotal and total use the promotional price while the unit price row does not.
                // With realPrice 50, 10 percent, quantity 2 and taxes 3, the screen reads 50,
                // subtotal 90 and total 93.
                subtotal.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getQuantity() * priceWithPromotionalCode, 2) + " \u20ac"));
                total.setText(String.valueOf(StringsFormat.formatStringPrice((priceWithPromotionalCode * orderHistoryModel.getQuantity()) + orderHistoryModel.getTaxes(), 2) + " \u20ac"));
            }


            // Taxes are shown as the transport cost, and the same value is added into both totals
            // above.
            transporti.setText(String.valueOf(StringsFormat.formatStringPrice(orderHistoryModel.getTaxes(), 2) + " \u20ac"));



        } catch (Exception e) {
            Toast.makeText(OrderDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // These listeners are attached outside the try, so they are set even if filling the views
        // failed.
        btnFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderFeedBackActivity.class);
                intent.putExtra("orderdetail", orderHistoryModel);
                startActivity(intent);
            }
        });

        my_order_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogProgress();
                // Concatenating with an empty string passes the product ID to the request as text.
                getProductHomeByID(orderHistoryModel.getProductID() + "");

            }
        });
        te_dhenat_dergeses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailsActivity.this, OrderShipmentDetailsActivity.class);
                intent.putExtra("item", orderHistoryModel);
                startActivity(intent);

            }
        });

        te_dhenat_shitesit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OrderDetailsActivity.this, BusinessProfile.class);
                intent.putExtra("SupplierID", orderHistoryModel.getSupplierID());
                startActivity(intent);

            }
        });

    }//End OnCreate

    private void checkForGiftProduct() {
        // A gift order swaps the product block for the gift block and makes that block open the
        // gift screen with the gift's image, title, description, color, size and supplier name.
        if(orderHistoryModel.isHasGift()) {
            giftHolder.setVisibility(View.VISIBLE);
            product_div.setVisibility(View.GONE);
            my_order_titleGift.setText(orderHistoryModel.getGift().getProductGiftsTitle());
            sellerGift.setText(orderHistoryModel.getSupplierBuyerName());
            Glide.with(OrderDetailsActivity.this).load(orderHistoryModel.getGift().getPictureGiftImage()).into(my_order_photoGift);
            giftHolder.setOnClickListener(v -> {
                Intent giftIntent = new Intent(getApplicationContext(), ProductGiftActivity.class);
                giftIntent.putExtra("image", orderHistoryModel.getGift().getPictureGiftImage());
                giftIntent.putExtra("title", orderHistoryModel.getGift().getProductGiftsTitle());
                giftIntent.putExtra("description", orderHistoryModel.getGift().getPictureGiftDescription());
                giftIntent.putExtra("color", orderHistoryModel.getGift().getColor());
                giftIntent.putExtra("size", orderHistoryModel.getGift().getSize());
                giftIntent.putExtra("SuplierName", orderHistoryModel.getSupplierName());
                giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(giftIntent);
            });
        }else{
            giftHolder.setVisibility(View.GONE);
            product_div.setVisibility(View.VISIBLE);
        }
    }

    private void showDialogProgress() {
        // Called on each photo tap; it resets the layout and shows the same dialog instance again.
        dialogProgess.setContentView(R.layout.loading_logging);
        ProgressBar pb = dialogProgess.findViewById(R.id.logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        // Stretches the dialog window to fill the screen once it is shown, over the transparent
        // background set above.
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    private void getProductHomeByID(String id) {
        // The request carries a JSON content type and the stored user token as a bearer
        // authorization value.
        this.callProduct = apiEndpoints.getHomeProductByID("application/json", "bearer " + prefs.getUserToken(), id);
        // Retrofit runs the call off the main thread and delivers both callbacks on the main
        // thread on Android, so they can touch views and start activities.
        this.callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                // The dialog is dismissed on every response; a non-200 status or a missing body
                // then does nothing further.
                dialogProgess.dismiss();
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {

                    Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                    // The fetched product is passed whole under "Item", with "from" set to
                    // "default".
                    intent.putExtra("Item", response.body());
                    intent.putExtra("from", "default");
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                // Network or parsing failures dismiss the dialog and show the error message as a
                // toast.
                dialogProgess.dismiss();
                Toast.makeText(OrderDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
