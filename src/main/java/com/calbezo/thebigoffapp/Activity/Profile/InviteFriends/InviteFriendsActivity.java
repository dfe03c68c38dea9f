/*
 * Shows the invite screen full screen. Its button builds a text/plain ACTION_SEND carrying the
 * invite message from resources and opens it through the system chooser.
 */
package com.calbezo.thebigoffapp.Activity.Profile.InviteFriends;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;

import com.calbezo.thebigoffapp.R;

/**
 * Invite friends: the button shares a link to the shop through any app that takes text.
 */
public class InviteFriendsActivity extends AppCompatActivity {
    private Button invite_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        invite_share = findViewById(R.id.invite_share);

        // The intent is rebuilt on each tap, and the chooser appears each time, even if the user
        // has a default share app.
        invite_share.setOnClickListener(v -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.profile_invite_message));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.profile_invite_title)));
        });
    }
}
