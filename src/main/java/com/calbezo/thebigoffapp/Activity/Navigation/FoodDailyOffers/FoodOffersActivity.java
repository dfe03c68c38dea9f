/*
 * Shows the daily food offers full screen, with three tab labels that switch which fragment fills
 * one shared holder view. onCreate reads the saved user token into a bearer string, loads two
 * fonts and sets this activity as the click listener of all three tabs. On a fresh start only, it
 * also adds the breakfast fragment under the tag "breakfast". Each later tab click swaps the
 * holder content through setFragment and restyles the three labels.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.FoodDailyOffers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Navigation.OffersCoverModel;
import com.calbezo.thebigoffapp.Activity.ServerData.ApiEndpoints;
import com.calbezo.thebigoffapp.Activity.Utils.SharedPrefs;
import com.calbezo.thebigoffapp.R;

import java.util.List;

import retrofit2.Call;

/**
 * Hosts the daily food offer fragments in one holder view, with the breakfast list shown first and
 * a tab each for breakfast, lunch and dinner.
 */
public class FoodOffersActivity extends AppCompatActivity implements View.OnClickListener{

    //fonts
    private Typeface typeface1, typeface2;

    //tabs
    private TextView breakfast, lunch, dinner;

    //server
    private ApiEndpoints apiEndpoints;
    private Call<List<OffersCoverModel>> callCover;
    private String token;
    private String bearerToken;
    private String contentType = "application/x-www-form-urlencoded";
    private String authorization = "bearer ";

    //fragments
    private BreakfastOffersFragment breakfastOffersFragment;
    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_offers);

        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //server
        token = SharedPrefs.getSharedPrefs(getApplicationContext()).getUserToken();
        // The header value has the form "bearer <token>" and is built once per onCreate from the
        // token kept in shared preferences.
        bearerToken = authorization + token;

        //fonts
        typeface1 = ResourcesCompat.getFont(this, R.font.montserrat_semibold);
        // typeface1 (semibold) marks the chosen tab in onClick. Until the first click, all labels
        // keep the fonts set in the layout.
        typeface2 = ResourcesCompat.getFont(this, R.font.montserrat_medium);

        //tabs
        breakfast = findViewById(R.id.breakfast_tab);
        lunch = findViewById(R.id.lunch_tab);
        dinner = findViewById(R.id.dinner_tab);
        breakfast.setOnClickListener(this);
        lunch.setOnClickListener(this);
        dinner.setOnClickListener(this);

        //fragments
        breakfastOffersFragment = new BreakfastOffersFragment();
        fragmentManager = getSupportFragmentManager();
        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the fragment that was showing. Adding again here would put a second fragment
        // into the holder.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.dailyandweekly_offers_fragment_holder,breakfastOffersFragment,"breakfast");
            transaction.commit();
        }


    }

    @Override
    public void onClick(View v) {

        // Clicking the tab already on screen still builds a new fragment, so its list starts over
        // from the first page.
        switch (v.getId()){
            case R.id.breakfast_tab:
                setFragment(new BreakfastOffersFragment());
                break;
            case R.id.lunch_tab:
                setFragment(new LunchOffersFragment());
                break;
            case R.id.dinner_tab:
                setFragment(new DinnerOffersFragment());
                break;
        }
        // typeface1 marks the chosen tab, and typeface2 is used for the other two.
        for (TextView tab : new TextView[]{breakfast, lunch, dinner}) {
            tab.setTypeface(tab == v ? typeface1 : typeface2);
        }
    }

    /**
     * replace removes whatever fills the holder, including the "breakfast"-tagged fragment added
     * in onCreate. No back stack entry is added, so Back leaves the activity rather than returning
     * to the previous tab.
     */
    private void setFragment(Fragment fragment){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.dailyandweekly_offers_fragment_holder, fragment);
        fragmentTransaction.commit();
    }

}
