package com.mivalia.sherif.ehgezly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.mivalia.sherif.ehgezly.adapters.AdapterSearchDoctor;
import com.mivalia.sherif.ehgezly.models.ModelSearchDoctor;
import com.mivalia.sherif.ehgezly.patient.ChooseAnotherDayDates;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;
import com.mivalia.sherif.ehgezly.patient.DatesSearchDoctor;
import com.mivalia.sherif.ehgezly.patient.SearchDoctor;
import com.mivalia.sherif.ehgezly.patient.SearchFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import fcm.FcmServer;

public class SearchAndBookingTest extends AppSteps {

    /**
     * Each call launches a new dashboard, so every click runs against the static choices and user
     * data set just before it.
     */
    private static Activity dashboard() {
        return start(DashBoardActivityPatient.class, new Intent(RuntimeEnvironment.getApplication(), DashBoardActivityPatient.class));
    }

    /**
     * Reads the shown name from row i of the search list.
     */
    private static String name(Activity search, int i) {
        return ((TextView) row(search, R.id.recycler_search_doctor, i).findViewById(R.id.name_search_doctor)).getText().toString();
    }

    @Test
    public void searchIsRefusedUntilActivatedAndWhileAChoiceIsMissing() throws Exception {
        // The patient is made without the isReport flag, so both the search-all click and the
        // later doctor_search click are expected to be refused with a toast and to open no screen.
        patient();
        click(dashboard(), R.id.search_all);
        assertEquals("من فضلك انتظر تفعيل الحساب", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Setting isReport to yes on the signed-in user's node changes the refusal to the
        // missing-choice toast, so the activation check has passed.
        write("Users/" + com.google.firebase.auth.FirebaseAuth.getInstance().getUid(),
                Collections.<String, Object>singletonMap("isReport", "yes"));
        // Only the city is set, so the click stops at the check that both a centre and a
        // specialization were chosen.
        SearchFragment.pub_city = "القاهرة";
        click(dashboard(), R.id.doctor_search);
        assertEquals("من فضلك تأكد من اختيار المركز والتخصص المراد البحث عنهم", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void searchFindsAgreedDoctorsOfTheChosenCityAndSpecializationAndByName() throws Exception {
        patient("isReport", "yes");
        SearchFragment.pub_city = "القاهرة";
        SearchFragment.pub_specia = "باطنة";
        click(dashboard(), R.id.doctor_search);
        Activity search = next();
        // The counts and names rest on the doctors present in the database when the test starts.
        assertEquals(1, rows(search, R.id.recycler_search_doctor));
        assertEquals("احمد علي", name(search, 0));

        // Search-all ignores the chosen city and specialization and lists both doctors.
        click(dashboard(), R.id.search_all);
        search = next();
        assertEquals(2, rows(search, R.id.recycler_search_doctor));
        Toolbar toolbar = search.findViewById(R.id.main_page_toolbar_s);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("منى", false);
        idle();
        assertEquals(1, rows(search, R.id.recycler_search_doctor));
        assertEquals("منى حسن", name(search, 0));

        // A second targeted search after the name filter must again give only the matching doctor.
        SearchFragment.pub_specia = "باطنة";
        click(dashboard(), R.id.doctor_search);
        search = next();
        assertEquals(1, rows(search, R.id.recycler_search_doctor));
        assertEquals("احمد علي", name(search, 0));
    }

    @Test
    public void aRecycledDoctorRowTakesTheNextDoctorsOwnDays() throws Exception {
        Map<String, Object> closed = new HashMap<>(), open = new HashMap<>();
        for (String day : new String[]{"sn", "mo", "tu", "we", "th", "fr", "st"}) {
            closed.put(day, "yes");
            open.put(day, "no");
        }
        // doctor1 has every day flagged yes and doctor2 every day flagged no, so a click handled
        // with doctor1's data would be refused.
        write("Users/doctor1", closed);
        write("Users/doctor2", open);
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView.Adapter adapter = new AdapterSearchDoctor(app, Arrays.asList(
                read("Users/doctor1").getValue(ModelSearchDoctor.class), read("Users/doctor2").getValue(ModelSearchDoctor.class)));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), 0);
        // One holder is bound to row 0 and then rebound to row 1. Both booking buttons must then
        // start a screen for doctor2, which shows that the click listeners use the row's current
        // doctor, not the first one bound.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        for (int button : new int[]{R.id.book_today, R.id.book_tomorrow}) {
            holder.itemView.findViewById(button).performClick();
            assertEquals("doctor2", shadowOf(app).getNextStartedActivity().getStringExtra("idFTD"));
        }
    }

    @Test
    public void aFlaggedDayIsRefusedAndOtherDaysOpenTheirSlots() throws Exception {
        patient("isReport", "yes");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so flags[today] picks the matching
        // key. For example, Tuesday is 3, which gives "tu". Index 0 is never used.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String[] flags = {"", "sn", "mo", "tu", "we", "th", "fr", "st"};
        write("Users/doctor1", Collections.<String, Object>singletonMap(flags[today], "yes"));
        SearchFragment.pub_city = "القاهرة";
        SearchFragment.pub_specia = "باطنة";
        click(dashboard(), R.id.doctor_search);
        View doctor = row(next(), R.id.recycler_search_doctor, 0);

        doctor.findViewById(R.id.book_today).performClick();
        assertEquals("هذا اليوم غير متاح حاليا ", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        doctor.findViewById(R.id.book_tomorrow).performClick();
        Activity dates = next();
        // Tomorrow wraps around the week: Saturday (7) gives 1 and Tuesday (3) gives 4.
        assertEquals("" + (today % 7 + 1), dates.getIntent().getStringExtra("dayC"));

        doctor.findViewById(R.id.book_another).performClick();
        Activity days = next();
        assertTrue(days instanceof ChooseAnotherDayDates);
        ((LinearLayout) days.findViewById(R.id.days_choose)).getChildAt(0).performClick();
        dates = next();
        assertEquals("doctor1", dates.getIntent().getStringExtra("idFTD"));
        // The first entry in the day list is expected to be day 1, on the same Sunday-first
        // numbering, with two slots for doctor1.
        assertEquals("1", dates.getIntent().getStringExtra("dayC"));
        assertEquals(2, rows(dates, R.id.recycler_dates_search));
    }

    @Test
    public void bookingASlotWritesItCountsItAndNotifiesTheDoctor() throws Exception {
        String uid = patient("isReport", "yes");
        // Port 0 lets the system pick a free port. The fcm.url property then points the app's
        // notification sender at it.
        HttpServer fcm = FcmServer.start(0);
        System.setProperty("fcm.url", "http://127.0.0.1:" + fcm.getAddress().getPort() + "/");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Activity dates = start(DatesSearchDoctor.class, new Intent(RuntimeEnvironment.getApplication(), DatesSearchDoctor.class)
                    .putExtra("idFTD", "doctor1").putExtra("dayC", "1"));
            // Both slot buttons are fetched before any click.
            View book = row(dates, R.id.recycler_dates_search, 0).findViewById(R.id.delete_date_fragment);
            View second = row(dates, R.id.recycler_dates_search, 1).findViewById(R.id.delete_date_fragment);
            book.performClick();
            idle();
            // With the form still empty, the booking is refused and no Bookings node is written.
            assertEquals("من فضلك اضف البيانات المطلوبة", ShadowToast.getTextOfLatestToast());
            assertFalse(read("Bookings").exists());

            type(dates, R.id.name_patient_date, "سارة");
            type(dates, R.id.phone_patient_date, "02123456789");
            click(dates, R.id.kashf_dates);
            click(dates, R.id.enter_data_date);
            // A number starting 02 is refused with an error on the phone field. The later 0101…
            // number is accepted.
            assertEquals("ادخل الرقم الصحيح", String.valueOf(((TextView) dates.findViewById(R.id.phone_patient_date)).getError()));
            type(dates, R.id.phone_patient_date, "01012345678");
            click(dates, R.id.enter_data_date);
            // Two slots are booked back to back, giving two bookings and a count of 2.
            book.performClick();
            second.performClick();
            idle();

            Calendar sunday = Calendar.getInstance();
            // This moves the date to the next Sunday, or keeps today if it is Sunday. For example,
            // on Wednesday (4) it adds (1-4+7)%7 = 3 days.
            sunday.add(Calendar.DAY_OF_YEAR, (Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
            // The stub hands children out in key order, so the checks take the first child as
            // booking 1 and the next as booking 2.
            Iterator<DataSnapshot> bookings = read("Bookings").getChildren().iterator();
            DataSnapshot booking = bookings.next();
            assertEquals(uid, booking.child("patient").getValue(String.class));
            assertEquals("doctor1", booking.child("doctor").getValue(String.class));
            assertEquals("احمد علي", booking.child("DoctorName").getValue(String.class));
            assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(sunday.getTime()),
                    booking.child("date").getValue(String.class));
            assertEquals("01012345678", booking.child("phoneNumber").getValue(String.class));
            assertEquals(Integer.valueOf(1), booking.child("count").getValue(Integer.class));
            assertEquals(Integer.valueOf(2), bookings.next().child("count").getValue(Integer.class));
            String day = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH).format(sunday.getTime());
            // The counter key is the ddMMyyyy date followed by the doctor id.
            assertEquals(Integer.valueOf(2), read("CheckBookings/" + day + "doctor1/sumCount").getValue(Integer.class));
            assertEquals("2 p", read("Users/" + uid + "/numOfTransaction").getValue(String.class));

            // The message is printed on the server's own thread, so the test polls for up to 100 ×
            // 50 ms = 5 s before checking.
            for (int wait = 0; wait < 100 && !printed.toString("UTF-8").contains("to=token-doctor1"); wait++) {
                Thread.sleep(50);
            }
            assertTrue(printed.toString("UTF-8").contains("to=token-doctor1 title=تنبيه ! body=سارة :"));
        } finally {
            // Restoring System.out and stopping the server in finally keeps a failed assertion
            // from leaking either into later tests.
            System.setOut(out);
            fcm.stop(0);
        }
    }
}
