/*
 * Serves as the base class for every test, resetting shared state before each one and offering
 * helpers that drive the app under Robolectric. Each write, start and click ends by draining the
 * main looper, so Firebase callbacks and posted work have settled before the test checks anything.
 * An activity the app starts is only recorded; next() is what builds it, which lets a test follow
 * the app screen by screen.
 */
package com.mivalia.sherif.ehgezly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.intit.LoginPatient;
import com.mivalia.sherif.ehgezly.patient.DatesSearchDoctor;
import com.mivalia.sherif.ehgezly.patient.SearchFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Steps the tests share: a fresh database (from the seed file) and sign-in per test, the app's
 * statics back at their defaults, and ways to follow the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSteps {

    @Before
    public void freshApp() throws Exception {
        // Nulls the static field named instance on both classes by reflection, with setAccessible,
        // so that nothing left over from the previous test is reused.
        for (Class<?> stub : new Class<?>[]{FirebaseDatabase.class, FirebaseAuth.class}) {
            Field instance = stub.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Statics keep their values between tests unless reset here; newUser goes back to its
        // declared "no", and the search and booking statics to the values the tests expect on a
        // fresh start.
        LoginPatient.newUser = "no";
        SearchFragment.pub_city = "اختر المنطقة";
        SearchFragment.pub_specia = "اختر التخصص المناسب";
        DatesSearchDoctor.PatientName = "no";
        DatesSearchDoctor.PatientPhone = "no";
        DatesSearchDoctor.statusBooking = "no";
    }

    /** Opens an account with the given Users/<uid> fields besides a new account's own; returns the uid. */
    protected static String patient(String... fields) throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("p@x.eg", "secret");
        Map<String, Object> node = new HashMap<>();
        node.put("isDoctor", "no");
        node.put("numOfTransaction", "0 p");
        for (int i = 0; i < fields.length; i += 2) {
            node.put(fields[i], fields[i + 1]);
        }
        write("Users/" + auth.getUid(), node);
        return auth.getUid();
    }

    /**
     * updateChildren merges the given children into the node at path, and the idle that follows
     * lets the write and any listeners run.
     */
    protected static void write(String path, Map<String, Object> children) {
        FirebaseDatabase.getInstance().getReference(path).updateChildren(children);
        idle();
    }

    protected static DataSnapshot read(String path) {
        // A one-element array, because the anonymous listener can only assign through a final
        // reference.
        final DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                got[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // If no snapshot has arrived once the looper is idle, the method returns null.
        idle();
        return got[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup drives the activity through create, start and resume to visible; the idle that follows
     * then runs whatever those steps posted, such as database callbacks.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity the app started last, or null when it started none. */
    protected static Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed once and a second call moves on to the next one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Assumes an explicit intent; an intent without a component would fail here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Row i of a list as the screen lays it out. */
    protected static View row(Activity activity, int list, int i) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Without a layout pass there are no row views; the 1080 by 5000 box lays out the rows
        // that fit, and findViewByPosition returns null for a row outside it.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1080, 5000);
        return recyclerView.getLayoutManager().findViewByPosition(i);
    }

    protected static int rows(Activity activity, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        // A list whose data has not arrived has no adapter yet, and that counts as 0 rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
