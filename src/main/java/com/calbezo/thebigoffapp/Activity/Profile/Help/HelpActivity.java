/*
 * Shows the help layout full screen and wires its suggestion button to open the Suggestion screen.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Help;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;

import com.calbezo.thebigoffapp.R;

/**
 * Help page: where things are found in the app, and the way to send a suggestion.
 */
public class HelpActivity extends AppCompatActivity {
    private Button help_suggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        help_suggestion = findViewById(R.id.help_suggestion);

        // Started as a plain activity with no result, so Help stays on the back stack beneath
        // Suggestion.
        help_suggestion.setOnClickListener(v -> startActivity(new Intent(HelpActivity.this, Suggestion.class)));
    }
}
