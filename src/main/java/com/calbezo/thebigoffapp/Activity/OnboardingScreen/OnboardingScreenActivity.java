/*
 * Shows a three-page onboarding pager with a tab indicator and returns RESULT_OK to its caller
 * when the user either skips or finishes on the last page. The adapter supplies the pages, and the
 * page-change listener relabels the advance button on the last page. The button's click handler
 * reads that label back to decide whether to step forward or finish, so the label text is the
 * state shared between them.
 */
package com.calbezo.thebigoffapp.Activity.OnboardingScreen;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Utils.DisplayUtils;
import com.calbezo.thebigoffapp.R;


public class OnboardingScreenActivity extends AppCompatActivity {

    //Variables

    private OnboardingSlider onboardingSlider;
    private TabLayout slider_indicator;
    private ViewPager slider_viewpager;

    private TextView largo;
    private TextView vazhdo_perfundo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        largo = findViewById(R.id.largo);
        vazhdo_perfundo = findViewById(R.id.vazhdo_perfundo);

        slider_indicator = (TabLayout) findViewById(R.id.slider_indicator);
        slider_viewpager = (ViewPager) findViewById(R.id.slider_viewpager);

        onboardingSlider = new OnboardingSlider(this);
        slider_viewpager.setAdapter(onboardingSlider);
        slider_indicator.setupWithViewPager(slider_viewpager);

        // Skipping reports the same RESULT_OK as finishing, so the caller cannot tell the two
        // apart.
        largo.setOnClickListener(view -> {

            setResult(RESULT_OK);
            finish();
        });

        vazhdo_perfundo.setOnClickListener(view -> {

            try {
                // The label decides the action: while it still matches the resource text, each tap
                // moves one page forward, e.g. from page 0 to page 1.
                if(vazhdo_perfundo.getText().toString().equals(getResources().getString(R.string.vazhdo_slider))) {

                    slider_viewpager.setCurrentItem(slider_viewpager.getCurrentItem() + 1);
                }

                else if(vazhdo_perfundo.getText().toString().equals("P\u00ebrfundo")) {

                    // Disabling the button first keeps a second fast tap from calling finish
                    // again.
                    vazhdo_perfundo.setEnabled(false);
                    setResult(RESULT_OK);
                    finish();
                }
            }catch (Exception e) {}
        });

        // Without this listener the label never changes to the finishing text, and the finish
        // branch above cannot be reached by tapping.
        slider_viewpager.setOnPageChangeListener(onClickListener);

        setMrginToIndicators();
    }

    ViewPager.OnPageChangeListener onClickListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Index 2 is the last of the three pages the adapter reports; any other page,
            // including scrolling back from the last one, restores the advance label.
            if(position == 2) {

                vazhdo_perfundo.setText("P\u00ebrfundo");
            }
            else {

                vazhdo_perfundo.setText(getResources().getString(R.string.vazhdo_slider));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Puts a 20dp right margin on every child of the indicator's first child except the last,
     * spacing the dots without adding a gap after the final one.
     */
    private void setMrginToIndicators() {

        int size = DisplayUtils.dpToPx(20, OnboardingScreenActivity.this);

        ViewGroup firstTab = (ViewGroup) slider_indicator.getChildAt(0);

            for(int i = 0; i < firstTab.getChildCount() - 1; i++) {

                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams)firstTab.getChildAt(i).getLayoutParams();
                marginLayoutParams.rightMargin = size;
            }
    }

}
