/*
 * Shows a full-screen page with three image buttons, each opening a fixed social-network page.
 * onCreate inflates the layout, finds the three ImageViews and gives each a click listener that
 * passes its own URL to goToWeb, which hands it to whichever installed app handles an ACTION_VIEW
 * intent.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbezo.thebigoffapp.R;

public class About extends AppCompatActivity {

    /**
     * Fixed page addresses; onCreate pairs each one with one ImageView.
     */
    private final String faceBookUrl = "https://www.facebook.com/sampleshop/?modal=admin_todo_tour";
    private final String instagramUrl = "https://www.instagram.com/sampleshop/";
    private final String twitterUrl = "https://twitter.com/sampleshop";
    ImageView bigoff_facebook_profile,bigoff_instagram_profile,twiter_bigoff_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bigoff_facebook_profile = findViewById(R.id.bigoff_facebook_profile);
        bigoff_instagram_profile = findViewById(R.id.bigoff_instagram_profile);
        twiter_bigoff_profile = findViewById(R.id.twiter_bigoff_profile);

        bigoff_facebook_profile.setOnClickListener(view-> goToWeb(faceBookUrl));
        bigoff_instagram_profile.setOnClickListener(view-> goToWeb(instagramUrl));
        twiter_bigoff_profile.setOnClickListener(view-> goToWeb(twitterUrl));
    }

    /** Move to the out web*/
    private void goToWeb(String url){
        // The system chooses the app that opens the link, and startActivity throws
        // ActivityNotFoundException when no installed app can handle the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
