/*
 * Wires three nav views to one click handler that either swaps a fragment into fragment_container
 * or opens the profile form as a separate activity.
 */
package com.mivalia.sherif.ehgezly.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.intit.EditProfileActivity;

/**
 * The patient's main screen: the search screen first, the bookings list on demand, and a way back
 * to the profile form.
 */
public class DashBoardActivityPatient extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board_patient);
        findViewById(R.id.nav_search).setOnClickListener(this);
        findViewById(R.id.nav_history).setOnClickListener(this);
        findViewById(R.id.nav_profile).setOnClickListener(this);
        // Only on a first start; after a recreation the fragment manager restores the shown
        // fragment itself, and replacing it would throw away the tab the user was on.
        if (savedInstanceState == null) {
            showFragment(new SearchFragment());
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that is neither history nor profile, nav_search included, falls through to the
        // search screen.
        if (v.getId() == R.id.nav_history) {
            showFragment(new HistoryFragment());
        } else if (v.getId() == R.id.nav_profile) {
            startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
        } else {
            showFragment(new SearchFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is showing, and no back-stack entry is added, so Back
        // leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
