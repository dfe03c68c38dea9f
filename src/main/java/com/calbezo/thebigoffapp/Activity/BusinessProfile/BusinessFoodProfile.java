/*
 * Shows a full-screen food business page with three horizontal carousels of offer cards, a
 * schedule dialog and a map launcher. onCreate builds a sample list and wraps it in three
 * BusinessFoodSliderAdapter instances, each attached to its own horizontally scrolling
 * RecyclerView. showSchedule and showMap take a View parameter, which matches the signature of a
 * layout onClick handler. showSchedule reuses the single Dialog created in onCreate, so it depends
 * on onCreate having run first.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessFoodProfile extends AppCompatActivity{

    private ImageView business_food_photo;

    private List<BusinessProductModel> breakfasList;
    private BusinessFoodSliderAdapter businessFoodSliderAdapterBreakfast;
    private BusinessFoodSliderAdapter businessFoodSliderAdapterLunch;
    private BusinessFoodSliderAdapter businessFoodSliderAdapterDinner;
    private RecyclerView recyclerViewBreakfast;
    private RecyclerView recyclerViewLunch;
    private RecyclerView recyclerViewDinner;

    private List<BusinessProductModel> dinnerList;
    private List<BusinessProductModel> lunchList;

    /**
     * Created once in onCreate and reused by every showSchedule call, which replaces its content
     * view each time.
     */
    private Dialog scheduleDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_business_food_profile);

        scheduleDialog = new Dialog(this);

        recyclerViewBreakfast = findViewById(R.id.breakfast_offers);
        recyclerViewLunch = findViewById(R.id.lunch_offers);
        recyclerViewDinner = findViewById(R.id.dinner_offers);
        business_food_photo = findViewById(R.id.business_food_photo);
        // Tapping the photo finishes this instance and starts a fresh one, so onCreate runs again
        // and the carousels are rebuilt from scratch.
        business_food_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(getApplicationContext(),BusinessFoodProfile.class);
                startActivity(intent);
            }
        });


        breakfasList = new ArrayList<>();

        // One instance is built and the same reference is added five times, so all five cards show
        // identical data and a change to this object appears on every card.
        BusinessProductModel productModel = new BusinessProductModel();
        productModel.setImage("https://offers.example/Content/brands/kfc-cover.jpeg");
        productModel.setTitle("Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake Pancake");
        productModel.setPrice(2.5);
        productModel.setOldPrice(2.8);
        productModel.setDiscount(1.2);

        for (int i=0; i<5; i++) {
            breakfasList.add(productModel);
        }

        businessFoodSliderAdapterBreakfast = new BusinessFoodSliderAdapter(this,breakfasList);
        businessFoodSliderAdapterLunch = new BusinessFoodSliderAdapter(this,breakfasList);
        businessFoodSliderAdapterDinner = new BusinessFoodSliderAdapter(this,breakfasList);
        // Each RecyclerView gets its own LayoutManager, because one LayoutManager cannot be
        // attached to two RecyclerViews. HORIZONTAL with reverseLayout false lays the cards out
        // left to right.
        recyclerViewBreakfast.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewLunch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDinner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewBreakfast.setAdapter(businessFoodSliderAdapterBreakfast);
        recyclerViewLunch.setAdapter(businessFoodSliderAdapterLunch);
        recyclerViewDinner.setAdapter(businessFoodSliderAdapterDinner);
    }

    /**
     * Inflates the schedule layout into the shared dialog on every call, so the close button must
     * be looked up and wired again each time.
     */
    public void showSchedule(View view) {
        ImageView cancel_schedule;
        scheduleDialog.setContentView(R.layout.business_food_schedule);
        cancel_schedule = scheduleDialog.findViewById(R.id.imageButton2);
        cancel_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scheduleDialog.dismiss();
            }
        });

        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing is visible.
        scheduleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scheduleDialog.show();
        // Called after show() so that the match-parent size applies to the window that is now
        // displayed, stretching the dialog over the whole screen.
        scheduleDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The geo URI, e.g.
     * "geo:42.656906,21.164746?q=42.656906,21.164746(Demo Center)"; the text in
     * parentheses is the pin label.
     */
    public void showMap(View view) {
        // Fixed coordinates, used both for the map centre and for the pin query. Concatenating a
        // Double goes through Double.toString, so 42.656906 appears in the URI unchanged.
        Double latitide = 42.656906;
        Double longitude = 21.164746;
        startActivity(new Intent(Intent.ACTION_VIEW ,
                Uri.parse("geo:"+latitide+","+longitude+"?q="+latitide+","+longitude+"(Demo Center)")
        ));
    }
}
