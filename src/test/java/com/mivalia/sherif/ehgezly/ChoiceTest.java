/*
 * Checks the round trip from the search screen's city and specialization buttons through their
 * chooser screens and back again. Each choice taps row 1 of a three-row list and expects a new
 * dashboard to be started, whose buttons then show the picked texts.
 */
package com.mivalia.sherif.ehgezly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChoiceTest extends AppSteps {

    /** Opens the chooser behind the search screen's button, taps row i and returns the dashboard it restarts. */
    private static Activity choose(Activity dashboard, int button, Class<?> chooser, int list, int i) throws Exception {
        click(dashboard, button);
        Activity choices = next();
        assertTrue(chooser.isInstance(choices));
        // Three rows are expected in both choosers, as supplied by the per-test database seed for
        // Cities and Specializations.
        assertEquals(3, rows(choices, list));
        row(choices, list, i).performClick();
        // The chooser's row click is what starts the new dashboard; the earlier dashboard object
        // is not used again.
        Activity restarted = next();
        assertTrue(restarted instanceof DashBoardActivityPatient);
        return restarted;
    }

    @Test
    public void chosenCityAndSpecializationShowOnTheSearchButtons() throws Exception {
        patient();
        Activity dashboard = start(DashBoardActivityPatient.class,
                new Intent(RuntimeEnvironment.getApplication(), DashBoardActivityPatient.class));
        dashboard = choose(dashboard, R.id.city_search, AddressActivity.class, R.id.recycler_address, 1);
        dashboard = choose(dashboard, R.id.specialization_search, SpecializationsActivity.class, R.id.recycler_specializations, 1);
        // Both assertions run on the second dashboard, after both choices have been made, so the
        // city picked first must still show after the specialization is picked.
        assertEquals("الجيزة", ((TextView) dashboard.findViewById(R.id.city_search)).getText().toString());
        assertEquals("اسنان", ((TextView) dashboard.findViewById(R.id.specialization_search)).getText().toString());
    }
}
