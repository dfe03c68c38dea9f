/*
 * Profile settings menu in which each row is a RelativeLayout that opens another screen when
 * tapped. onCreate inflates the layout, switches the window to full screen, looks up the rows by
 * id and attaches a click listener to each row. The privacy, conditions, return policies,
 * invite-friends, language and country rows each start their own activity. The activity holds no
 * other state and does no network work, so all of its behaviour lives in these listeners.
 */
package com.calbezo.thebigoffapp.Activity.Profile.Characteristics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calbezo.thebigoffapp.Activity.Profile.Country.CountryActivity;
import com.calbezo.thebigoffapp.Activity.Profile.InviteFriends.InviteFriendsActivity;
import com.calbezo.thebigoffapp.Activity.Profile.LanguageActivity;
import com.calbezo.thebigoffapp.Activity.Profile.ReturnPolicies;
import com.calbezo.thebigoffapp.Activity.Profile.TermsOfCondition;
import com.calbezo.thebigoffapp.Activity.Profile.TermsOfPrivacy;
import com.calbezo.thebigoffapp.R;

public class CharacteristicsActivity extends AppCompatActivity {

    /**
     * These rows are kept as fields so that onCreate can attach listeners to them. The casts
     * assume that each id names a RelativeLayout in activity_characteristics; otherwise a
     * ClassCastException is thrown.
     */
    private RelativeLayout invite_firends_holder, language_holder, state_holder;
    private RelativeLayout return_policies_holder, privacy_holder, condition_holder, te_drejtat_e_autorit_holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_characteristics);
        // The full-screen flag hides the status bar, as the ChangePassword and CountryActivity
        // screens also do.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        privacy_holder = (RelativeLayout) findViewById(R.id.privacy_holder);
        condition_holder = (RelativeLayout) findViewById(R.id.condition_holder);
        return_policies_holder = (RelativeLayout) findViewById(R.id.return_policies_holder);
        te_drejtat_e_autorit_holder = (RelativeLayout) findViewById(R.id.te_drejtat_e_autorit_holder);
        invite_firends_holder = (RelativeLayout) findViewById(R.id.invite_firends_holder);
        language_holder = (RelativeLayout) findViewById(R.id.language_holder);
        state_holder = (RelativeLayout) findViewById(R.id.state_holder);

        // The Intents are built from the application context but started by this activity, so the
        // new screens join the current task without needing a new-task flag.
        privacy_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), TermsOfPrivacy.class)));

        condition_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), TermsOfCondition.class)));

        return_policies_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), ReturnPolicies.class)));

        te_drejtat_e_autorit_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        invite_firends_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), InviteFriendsActivity.class)));

        language_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), LanguageActivity.class)));

        state_holder.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CountryActivity.class)));

    }
}
