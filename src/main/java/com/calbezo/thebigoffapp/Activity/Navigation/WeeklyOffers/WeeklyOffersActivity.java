/*
 * Hosts the daily, weekly and monthly offer lists in one container, R.id.fragment_holder, and
 * switches among them from three tab layouts. onCreate adds only DailyOffersFragment, tagged
 * daily, and only on a fresh start; the weekly and monthly fragments are created and added the
 * first time their tab is clicked. Each click restyles the labels and marker views, then shows or
 * adds the chosen fragment and hides the other two. A list, once added, is therefore kept with its
 * loaded pages instead of being rebuilt on every switch.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.WeeklyOffers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

public class WeeklyOffersActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Three tab layouts; their clicks all go to onClick, which tells them apart by view ID.
     */
    private LinearLayout ditore;
    private LinearLayout javore;
    private LinearLayout mujore;
    private AppCompatTextView ditore_text;
    private AppCompatTextView javore_text;
    private AppCompatTextView mujore_text;
    /**
     * Marker views under the tabs; each click leaves one VISIBLE and the other two INVISIBLE, so
     * they keep their space in the layout.
     */
    private TextView v1,v2,v3;
    /**
     * Semibold marks the selected tab label; typeface2, the medium font, marks the other two.
     */
    private Typeface typeface1;
    private Typeface typeface2;

    /**
     * Kept so an instance can be added when no fragment with its tag is found; weekly and monthly
     * stay null until their tab is first clicked.
     */
    private DailyOffersFragment dailyOffersFragment;
    private WeeklyOffersFragment weeklyOffersFragment;
    private MonthlyOffersFragment monthlyOffersFragment;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_offers);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ditore = (LinearLayout) findViewById(R.id.ditore);
        javore = (LinearLayout) findViewById(R.id.javore);
        mujore = (LinearLayout) findViewById(R.id.mujore);
        ditore_text = (AppCompatTextView) findViewById(R.id.ditore_text);
        javore_text = (AppCompatTextView) findViewById(R.id.javore_text);
        mujore_text = (AppCompatTextView) findViewById(R.id.mujore_text);
        v1 = (TextView) findViewById(R.id.v1);
        v2 = (TextView) findViewById(R.id.v2);
        v3 = (TextView) findViewById(R.id.v3);
        typeface1 = ResourcesCompat.getFont(this, R.font.montserrat_semibold);
        typeface2 = ResourcesCompat.getFont(this, R.font.montserrat_medium);
        ditore.setOnClickListener(this);
        javore.setOnClickListener(this);
        mujore.setOnClickListener(this);
        // Created on every onCreate but added only on a fresh start, because after recreation the
        // FragmentManager restores the fragments it held under their tags.
        dailyOffersFragment = new DailyOffersFragment();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (savedInstanceState == null) {
            ft.add(R.id.fragment_holder, dailyOffersFragment, "daily");
        }
        // Committed even when nothing was added, as happens after a restore.
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Each case selects one tab: its label turns black and semibold and the other two turn
        // gray (#BEBEBE) and medium, then the matching fragment is shown and the others are
        // hidden.
        switch (v.getId()){
            case R.id.ditore:
                ditore_text.setTextColor(Color.BLACK);
                javore_text.setTextColor(Color.parseColor("#BEBEBE"));
                mujore_text.setTextColor(Color.parseColor("#BEBEBE"));
                ditore_text.setTypeface(typeface1);
                javore_text.setTypeface(typeface2);
                mujore_text.setTypeface(typeface2);
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.INVISIBLE);
                // Lookup by tag also works after a restore, when the restored fragments are not
                // the instances held in the fields.
                if(fragmentManager.findFragmentByTag("daily") != null){
                    FragmentManager newFragmentManager = getSupportFragmentManager();
                    newFragmentManager.beginTransaction().show(newFragmentManager.findFragmentByTag("daily")).commit();
                }
                else if(dailyOffersFragment != null){
                    // Reached when no fragment carries the tag; the held instance is added under
                    // it.
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,dailyOffersFragment, "daily").commit();
                } else {
                    dailyOffersFragment = new DailyOffersFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,dailyOffersFragment, "daily").commit();
                }
                // Each hide is its own transaction, committed only if that fragment exists.
                if(fragmentManager.findFragmentByTag("weekly") != null ){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("weekly")).commit();
                }
                if(fragmentManager.findFragmentByTag("monthly") != null){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("monthly")).commit();
                }
                break;
            case R.id.javore:
                javore_text.setTextColor(Color.BLACK);
                ditore_text.setTextColor(Color.parseColor("#BEBEBE"));
                mujore_text.setTextColor(Color.parseColor("#BEBEBE"));
                ditore_text.setTypeface(typeface2);
                javore_text.setTypeface(typeface1);
                mujore_text.setTypeface(typeface2);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.INVISIBLE);
                if(fragmentManager.findFragmentByTag("weekly") != null){
                    FragmentManager newFragmentManager = getSupportFragmentManager();
                    newFragmentManager.beginTransaction().show(newFragmentManager.findFragmentByTag("weekly")).commit();
                }
                else if(weeklyOffersFragment != null){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,weeklyOffersFragment, "weekly").commit();
                } else {
                    // The weekly fragment is created here on first use and then kept in its field.
                    weeklyOffersFragment = new WeeklyOffersFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,weeklyOffersFragment, "weekly").commit();
                }
                if(fragmentManager.findFragmentByTag("daily") != null ){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("daily")).commit();
                }
                if(fragmentManager.findFragmentByTag("monthly") != null){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("monthly")).commit();
                }
                break;
            case R.id.mujore:
                mujore_text.setTextColor(Color.BLACK);
                ditore_text.setTextColor(Color.parseColor("#BEBEBE"));
                javore_text.setTextColor(Color.parseColor("#BEBEBE"));
                ditore_text.setTypeface(typeface2);
                javore_text.setTypeface(typeface2);
                mujore_text.setTypeface(typeface1);
                v1.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.INVISIBLE);
                v3.setVisibility(View.VISIBLE);
                if(fragmentManager.findFragmentByTag("monthly") != null){
                    FragmentManager newFragmentManager = getSupportFragmentManager();
                    newFragmentManager.beginTransaction().show(newFragmentManager.findFragmentByTag("monthly")).commit();
                }
                else if(monthlyOffersFragment != null){
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,monthlyOffersFragment, "monthly").commit();
                } else {
                    // Created the first time this tab is clicked, then kept in the field for later
                    // clicks.
                    monthlyOffersFragment = new MonthlyOffersFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_holder ,monthlyOffersFragment, "monthly").commit();
                }
                if(fragmentManager.findFragmentByTag("daily") != null ){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("daily")).commit();
                }
                if(fragmentManager.findFragmentByTag("weekly") != null){
                    fragmentManager.beginTransaction().hide(fragmentManager.findFragmentByTag("weekly")).commit();
                }
                break;
        }
    }
}
