/*
 * Shows the card full screen with the window's status bar hidden, filled from three intent extras:
 * "name", "surname" and "points". The name fields are upper-cased, and the points value is
 * followed by a space and the pikenew string. The fields are filled only when all three extras are
 * present, so a caller that leaves one out gets the layout's default texts.
 */
package com.calbezo.thebigoffapp.Activity.Navigation.Card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

public class CardFullScreen extends AppCompatActivity {
    private TextView card_owner_name;
    private TextView card_owner_surname;
    private TextView points_card;
    private ImageView closeFullScreen;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_full_screen);
        // FLAG_FULLSCREEN is set as both value and mask, which hides the status bar for this
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        closeFullScreen = findViewById(R.id.close_card);
        card_owner_name = findViewById(R.id.card_owner_name);
        card_owner_surname = findViewById(R.id.card_owner_surname);
        points_card = findViewById(R.id.points_card);

        Intent intent = getIntent();

        if(intent.getStringExtra("name") != null && intent.getStringExtra("surname") != null && intent.getStringExtra("points") != null) {
            card_owner_name.setText(intent.getStringExtra("name").toUpperCase());
            card_owner_surname.setText(intent.getStringExtra("surname").toUpperCase());
            points_card.setText(intent.getStringExtra("points") + " " + getResources().getString(R.string.pikenew));
        }
        // Any touch on the close icon, starting with the first down event, finishes the activity.
        // Returning false leaves the event unconsumed.
        closeFullScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });
    }
}
