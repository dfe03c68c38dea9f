/*
 * Reads the cached profile once, in onCreate, and shows the first and last name in capitals on the
 * card. The points button starts PointsActivity and the rules button starts CardRules, both as
 * plain activities with no result.
 */
package com.calbezo.thebigoffapp.Activity.Profile.LoyalityCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calbezo.thebigoffapp.Activity.Activities.RegisterForm.RegisterModel;
import com.calbezo.thebigoffapp.Activity.Profile.PointsActivity;
import com.calbezo.thebigoffapp.Activity.Utils.SQLiteManager;
import com.calbezo.thebigoffapp.R;

/**
 * The loyalty card with the owner's name from the stored profile (blank when nobody is logged
 * in), and the ways on to the points and coupons screen and to the card's rules.
 */
public class LoyalityCardActivity extends AppCompatActivity {
    private TextView card_owner_name, card_owner_surname;
    private Button loyality_points, loyality_rules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_card);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        card_owner_name = findViewById(R.id.card_owner_name);
        card_owner_surname = findViewById(R.id.card_owner_surname);
        loyality_points = findViewById(R.id.loyality_points);
        loyality_rules = findViewById(R.id.loyality_rules);

        // Read on the main thread while the screen is created. A null result, as when no profile
        // is cached, leaves both name fields as the layout sets them.
        RegisterModel registerModel = new SQLiteManager(this).getUserInfo();
        if (registerModel != null) {
            // String.valueOf turns a null name into "null", so a profile with no first name shows
            // NULL.
            card_owner_name.setText(String.valueOf(registerModel.getFirstName()).toUpperCase());
            card_owner_surname.setText(String.valueOf(registerModel.getLastName()).toUpperCase());
        }

        loyality_points.setOnClickListener(v -> startActivity(new Intent(LoyalityCardActivity.this, PointsActivity.class)));
        loyality_rules.setOnClickListener(v -> startActivity(new Intent(LoyalityCardActivity.this, CardRules.class)));
    }
}
