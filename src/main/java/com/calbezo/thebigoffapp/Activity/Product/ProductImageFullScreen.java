/*
 * Shows product photos full screen in a swipeable pager, starting at a chosen photo. The URL list
 * and start index come from the launching Intent's urlImages and position extras, and a close
 * button drawn above the pager finishes the activity.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;

public class ProductImageFullScreen extends AppCompatActivity {

    private ViewPager viewpager;
    private FrameLayout fr;
    private ProductDetailAdapterPhotosFullScreen productDetailAdapterPhotos;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image_full_screen);

        //no status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ArrayList<String> list=getIntent().getStringArrayListExtra("urlImages");
        // A missing position extra starts the pager at the first photo.
        int position=getIntent().getIntExtra("position",0);

        viewpager = findViewById(R.id.product_photos_viewpager);

        productDetailAdapterPhotos=new ProductDetailAdapterPhotosFullScreen(list,this);
        viewpager.setAdapter(productDetailAdapterPhotos);

        fr=findViewById(R.id.close_photos);

        // Raising the close button's elevation to 20 draws it above the pager's pages; setZ needs
        // API 21, which the NewApi suppression covers.
        fr.setZ(20);

        // The current item is set after the adapter is attached, since the pager has no pages to
        // move to before that.
        viewpager.setCurrentItem(position);

        fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

    }
}
