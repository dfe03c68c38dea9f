/*
 * Shows a full-screen photo pager for a food product, with a tab strip below it serving as the
 * page indicator. onCreate fills a list with five copies of the same image URL and hands it to
 * ProductDetailAdapterPhotos. The pager uses that adapter, and the TabLayout is linked to the
 * pager.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.Activity.Product.ProductDetailAdapterPhotos;
import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class FoodProductdetails extends AppCompatActivity {

    private ViewPager foodproductphotos;
    private TabLayout product_indicator;
    private ArrayList<String> imgs;
    private ProductDetailAdapterPhotos productDetailAdapterPhotos;
    private LinearLayoutManager layoutManager;
    private FoodProductDetailsPhotosAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView img;
    private boolean liked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_product_details);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        foodproductphotos = findViewById(R.id.foodproductphotos);
        product_indicator = findViewById(R.id.product_indicator);

        // The five entries are identical, so every page shows the same picture.
        imgs = new ArrayList<>();

        imgs.add("https://shop.example/Content/products/productImage1909242750.jpeg");
        imgs.add("https://shop.example/Content/products/productImage1909242750.jpeg");
        imgs.add("https://shop.example/Content/products/productImage1909242750.jpeg");
        imgs.add("https://shop.example/Content/products/productImage1909242750.jpeg");
        imgs.add("https://shop.example/Content/products/productImage1909242750.jpeg");

        // The adapter gets the application context rather than the activity.
        productDetailAdapterPhotos = new ProductDetailAdapterPhotos(imgs,getApplicationContext());
        foodproductphotos.setAdapter(productDetailAdapterPhotos);
        // setupWithViewPager makes one tab per adapter page and follows page changes. With
        // autoRefresh set to true, it rebuilds the tabs when the adapter's data changes.
        product_indicator.setupWithViewPager(foodproductphotos,true);

    }
}
