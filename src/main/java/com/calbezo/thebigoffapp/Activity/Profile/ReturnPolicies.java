/*
 * Fills the shared text-page layout, full screen, with the return-policies title and text from
 * resources; it has no other behaviour.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

/**
 * Return policies page, opened from the Characteristics menu.
 */
public class ReturnPolicies extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the other text pages, so only the two string resources below set what it
        // shows.
        setContentView(R.layout.activity_profile_text_page);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.profile_return_policies_title);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.profile_return_policies_text);
    }
}
