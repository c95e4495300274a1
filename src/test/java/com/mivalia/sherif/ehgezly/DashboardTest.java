/*
 * Tests what the patient dashboard shows: the search fragment on a fresh start, and a history list
 * cut down to the signed-in patient's standing bookings. Bookings are written straight into the
 * database before the dashboard starts and the history tab is clicked. The empty-list notice is
 * checked both when rows exist and when none do.
 */
package com.mivalia.sherif.ehgezly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;
import com.mivalia.sherif.ehgezly.patient.SearchFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class DashboardTest extends AppSteps {

    private static Activity dashboard() {
        return start(DashBoardActivityPatient.class, new Intent(RuntimeEnvironment.getApplication(), DashBoardActivityPatient.class));
    }

    /**
     * Writes only the fields the list checks need, with key serving as both the node name and its
     * key field. DoctorName and count are fixed, and the two flags decide whether the booking
     * counts as standing.
     */
    private static void booking(String key, String patient, String disagree, String disagreePatient) {
        Map<String, Object> node = new HashMap<>();
        node.put("key", key);
        node.put("patient", patient);
        node.put("DoctorName", "احمد علي");
        node.put("day", "الاحد");
        node.put("count", 2);
        node.put("disagree", disagree);
        node.put("disagreePatient", disagreePatient);
        write("Bookings/" + key, node);
    }

    @Test
    public void opensOnTheSearchScreen() throws Exception {
        patient();
        Activity dashboard = dashboard();
        assertTrue(((AppCompatActivity) dashboard).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof SearchFragment);
        // The city button starts with the value that AppSteps resets SearchFragment.pub_city to.
        assertEquals("اختر المنطقة", ((TextView) dashboard.findViewById(R.id.city_search)).getText().toString());
    }

    @Test
    public void bookingsListShowsOnlyThePatientsStandingBookings() throws Exception {
        String uid = patient();
        // Of the four bookings only b1 belongs to this patient with both flags "no": b2 is dropped
        // by disagree, b3 by disagreePatient and b4 by its other patient, so exactly one row is
        // expected.
        booking("b1", uid, "no", "no");
        booking("b2", uid, "yes", "no");
        booking("b3", uid, "no", "yes");
        booking("b4", "someone-else", "no", "no");
        Activity dashboard = dashboard();
        click(dashboard, R.id.nav_history);
        assertEquals(1, rows(dashboard, R.id.recycler_history_fragment));
        View row = row(dashboard, R.id.recycler_history_fragment, 0);
        assertEquals("احمد علي", ((TextView) row.findViewById(R.id.patient_name_book)).getText().toString());
        // The int 2 written as count shows up as the text "2".
        assertEquals("2", ((TextView) row.findViewById(R.id.counter_booking)).getText().toString());
        // With at least one row present, the no-bookings notice stays hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.bookings_ensure_history).getVisibility());
    }

    @Test
    public void bookingsListSaysSoWhenThereAreNone() throws Exception {
        patient();
        booking("b1", "someone-else", "no", "no");
        Activity dashboard = dashboard();
        click(dashboard, R.id.nav_history);
        assertEquals(0, rows(dashboard, R.id.recycler_history_fragment));
        // Zero comes either from an adapter with no items or from no adapter at all, since rows()
        // counts both as 0.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.bookings_ensure_history).getVisibility());
    }
}
