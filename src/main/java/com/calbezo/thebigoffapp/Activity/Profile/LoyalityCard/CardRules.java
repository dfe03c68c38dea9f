/*
 * Reuses the shared text-page layout and fills its title and body with the card-rules strings. The
 * other text pages differ from it only in those two resources.
 */
package com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

/**
 * Rules of the loyalty card, opened from the profile tab and from LoyalityCardActivity.
 */
public class CardRules extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as the other policy pages; only the strings set below change what it
        // shows.
        setContentView(R.layout.activity_profile_text_page);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.profile_card_rules_title);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.profile_card_rules_text);
    }
}
