/*
 * Shows a vertical list of six order products and a select-all row. The activity and the adapter
 * share one list object, so setting the selected flag on its items here and then notifying the
 * adapter redraws every row's checkbox and highlight. The select-all handler calls the adapter,
 * which is created later in the same onCreate, before any tap can arrive.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.calbezo.thebigoffapp.Activity.Product.Basket.BasketProducts;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends AppCompatActivity {
    RelativeLayout select_all_rel;
    CheckBox ch_1;
    RecyclerView porosite;
    OrderConfirmProductsSelectAdapter orderConfirmProductsSelectAdapter;

    /**
     * This is the same list instance handed to the adapter, so selection changes made through it
     * are what the adapter binds.
     */
    List<OrderConfirmProductsSelectAdapter.OrderConfirmProduct> basketProductsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        select_all_rel = findViewById(R.id.select_all_rel);
        ch_1 = findViewById(R.id.ch_1);

        select_all_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // performClick toggles the checkbox first, so isChecked below reads the new state:
                // an unchecked box becomes checked and every item is selected.
                ch_1.performClick();
                if (ch_1.isChecked()) {
                    madeAllTrue();
                } else madeAllFalse();


            }
        });


        BasketProducts basketProducts = new BasketProducts();
        basketProducts.setPhoto("https://shop.example/Content/products/2018-Fashion-New-Cool-T-shirt-Men-Harajuku-3D-Tshirt-Print-Suicide-Clown-Short-Sleeve-Summer_920180909145441.jpg");
        basketProducts.setTitle("Maice 2018");

        OrderConfirmProductsSelectAdapter.OrderConfirmProduct categoryProduct = new OrderConfirmProductsSelectAdapter.OrderConfirmProduct(basketProducts);
        // Adds six entries that each wrap the same BasketProducts instance, so every row shows the
        // same photo and title but keeps its own selected flag.
        for (int i = 0; i < 6; i++) {
            basketProductsList.add(new OrderConfirmProductsSelectAdapter.OrderConfirmProduct(basketProducts));

        }

        porosite = findViewById(R.id.porosite);

        orderConfirmProductsSelectAdapter = new OrderConfirmProductsSelectAdapter(this, basketProductsList);
        LinearLayoutManager linearLayoutManagerporosite = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        porosite.setLayoutManager(linearLayoutManagerporosite);
        porosite.setAdapter(orderConfirmProductsSelectAdapter);


    }

    /**
     * Clears every item's flag and asks the adapter to rebind; on an empty list the adapter is not
     * notified at all.
     */
    void madeAllFalse() {
        for (int i = 0; i < basketProductsList.size(); i++) {
            basketProductsList.get(i).setSelected(false);
            orderConfirmProductsSelectAdapter.notifyDataSetChanged();
        }
    }

    void madeAllTrue() {
        for (int i = 0; i < basketProductsList.size(); i++) {
            basketProductsList.get(i).setSelected(true);
            orderConfirmProductsSelectAdapter.notifyDataSetChanged();
        }
    }

}
