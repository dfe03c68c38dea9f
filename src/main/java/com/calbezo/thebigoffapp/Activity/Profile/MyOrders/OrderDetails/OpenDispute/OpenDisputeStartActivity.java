/*
 * Entry screen of the dispute flow for one ordered product received as the "item" extra. It shows
 * the order's status name and tints a status marker with the order's color. Tapping the product
 * loads it by id and opens ProductDetails. The continue button passes the same item on to
 * OpenDisputeActivity and closes this screen.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbezo.thebigoffapp.Activity.Navigation.HomeFragment.Home.ProductHome;
import com.calbezo.thebigoffapp.Activity.Product.ProductDetails;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.MyOrdersAdapter;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiClient;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenDisputeStartActivity extends AppCompatActivity{
    private MyOrdersAdapter.OrderHistoryModel basketProduct;
    private TextView status;
    private TextView status_color;
    private TextView product;
    private Button btn_vazhdo;
    private SharedPrefs sharedPrefs;
    private Call<ProductHome> callProduct;
    private  Dialog dialogProgess;
    private ApiEndpoints apiEndpoints;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_dispute_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPrefs= SharedPrefs.getSharedPrefs(this);
        apiEndpoints= ApiClient.getApiClient().create(ApiEndpoints.class);
        status= findViewById(R.id.status);
        status_color= findViewById(R.id.status_color);
        product=findViewById(R.id.product);
        btn_vazhdo=findViewById(R.id.btn_vazhdo);
        dialogProgess=new Dialog(this);

        Intent myIntent = getIntent();
        // If the extra is absent, basketProduct stays null. The try below then catches the
        // resulting exception and shows its message as a toast instead of crashing.
        if(myIntent.getParcelableExtra("item")!=null){
            basketProduct=myIntent.getParcelableExtra("item");
        }
        try {
            status.setText(basketProduct.getBuyTypeStatusName());
            // Color.parseColor accepts strings such as "#FF0000" and throws for malformed ones.
            // That exception is caught and shown as a toast as well.
            ViewCompat.setBackgroundTintList(status_color, ColorStateList.valueOf(Color.parseColor(basketProduct.getBuyTypeStatusColor())));
        }catch (Exception ex){
            Toast.makeText(this,ex.getMessage() ,Toast.LENGTH_SHORT).show();
        }
        product.setOnClickListener((v) -> {
            try {
                showDialogProgress();
                // The product id is converted to text because getProductHomeByID sends it as a
                // String parameter.
                getProductHomeByID(basketProduct.getProductID() + "");
            }catch (Exception ex){
                Toast.makeText(this,ex.getMessage() ,Toast.LENGTH_SHORT).show();
            }
        });
        btn_vazhdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OpenDisputeActivity.class);
                // The intent is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("item", basketProduct);
                // Finishing first removes this screen from the back stack, so Back from
                // OpenDisputeActivity does not return here.
                finish();
                startActivity(intent);
            }
        });

    }
    /**
     * Reuses the one Dialog created in onCreate as a full-screen loading overlay with a
     * transparent background.
     */
    private void showDialogProgress(){
        dialogProgess.setContentView(R.layout.loading_logging);
        dialogProgess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogProgess.show();
        dialogProgess.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    private void getProductHomeByID(String productID){
        callProduct=apiEndpoints.getHomeProductByID("application/json","bearer "+sharedPrefs.getUserToken(),productID);
        callProduct.enqueue(new Callback<ProductHome>() {
            @Override
            public void onResponse(Call<ProductHome> call, Response<ProductHome> response) {
                // Dismissed first in both callbacks, so the overlay never outlives the request.
                dialogProgess.dismiss();
                // ProductDetails opens only for a 200 reply with a non-null body. Any other reply
                // just closes the overlay without a message.
                if(response.isSuccessful()){
                    if(response.code()==200){
                        if(response.body()!=null){
                            Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                            intent.putExtra("Item", response.body());
                            intent.putExtra("from","default");
                            startActivity(intent);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ProductHome> call, Throwable t) {
                dialogProgess.dismiss();
            }
        });
    }
}
