/*
 * Full-screen contact page whose four public methods each open WebViewProfile with a fixed address
 * in the URL_TO_DISPLAY extra. onCreate only inflates the layout and looks up four views; it sets
 * no listeners. The public void (View) signature of the display methods is the shape the
 * android:onClick layout attribute requires.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbezo.thebigoffapp.R;

public class Contact extends AppCompatActivity {

    private ImageView bigoffFacebookProfile, bigoffInstagramProfile, bigoffTwitterProfile;
    private LinearLayout bigoffWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        bigoffFacebookProfile = findViewById(R.id.bigoff_facebook_profile);
        bigoffWeb = findViewById(R.id.bigoff_web);
        bigoffInstagramProfile = findViewById(R.id.bigoff_instagram_profile);
        bigoffTwitterProfile = findViewById(R.id.twiter_bigoff_profile);

    }

    /**
     * Opens the page in WebViewProfile inside this app rather than in an external app. All four
     * methods use the extra key URL_TO_DISPLAY, and the receiving activity must read the same key.
     */
    public void displayFacebookProfile(View view) {
        Intent facebookIntent = new Intent(getApplicationContext(), WebViewProfile.class);
        facebookIntent.putExtra("URL_TO_DISPLAY", "https://www.facebook.com");
        startActivity(facebookIntent);
    }

    /**
     * Follows the same pattern as displayFacebookProfile, with a different fixed address.
     */
    public void displayBigOffWeb(View view) {
        Intent bigOffWebIntent = new Intent(getApplicationContext(), WebViewProfile.class);
        bigOffWebIntent.putExtra("URL_TO_DISPLAY","https://shop.example/");
        startActivity(bigOffWebIntent);
    }

    public void displayInstagramProfile(View view) {
        Intent instagramIntent = new Intent(getApplicationContext(), WebViewProfile.class);
        instagramIntent.putExtra("URL_TO_DISPLAY", "https://www.instagram.com/");
        startActivity(instagramIntent);
    }

    public void displayTwitterProfile(View view) {
        Intent twitterIntent = new Intent(getApplicationContext(), WebViewProfile.class);
        twitterIntent.putExtra("URL_TO_DISPLAY", "https://twitter.com/?lang=en");
        startActivity(twitterIntent);
    }
}
