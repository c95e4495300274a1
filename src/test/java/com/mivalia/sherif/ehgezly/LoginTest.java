/*
 * Drives the launcher screen through sign-in, registration and the profile form against the
 * per-test database, following each activity the app starts with next(). One test takes a new
 * account all the way to the dashboard and back into a prefilled profile form. Another checks that
 * each kind of bad input stops the flow and starts nothing.
 */
package com.mivalia.sherif.ehgezly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivalia.sherif.ehgezly.intit.EditProfileActivity;
import com.mivalia.sherif.ehgezly.intit.LoginPatient;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppSteps {

    private Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivalia.sherif.ehgezly");
        // Guards that the manifest's launcher is still LoginPatient before the test builds that
        // class directly.
        assertEquals(LoginPatient.class.getName(), intent.getComponent().getClassName());
        return start(LoginPatient.class, intent);
    }

    private Activity enter(String email, String password, int button) throws Exception {
        Activity login = launch();
        type(login, R.id.email_login, email);
        type(login, R.id.password_login, password);
        click(login, button);
        // Returns whatever the button started, or null when the attempt started nothing.
        return next();
    }

    @Test
    public void launcherShowsTheSignInFields() {
        Activity login = launch();
        assertNotNull(login.findViewById(R.id.email_login));
        assertNotNull(login.findViewById(R.id.password_login));
    }

    @Test
    public void newAccountSavesProfileThenOpensDashboardAndProfileComesBackPrefilled() throws Exception {
        Activity profile = enter("new@x.eg", "secret", R.id.btn_register);
        assertTrue(profile instanceof EditProfileActivity);
        type(profile, R.id.name_edit, "سارة");
        type(profile, R.id.phone_edit, "01012345678");
        click(profile, R.id.btn_login_edit);

        Activity dashboard = next();
        assertTrue(dashboard instanceof DashBoardActivityPatient);
        // The uid of the account just registered, which is still signed in.
        String uid = com.google.firebase.auth.FirebaseAuth.getInstance().getUid();
        assertEquals("سارة", read("Users/" + uid + "/name").getValue(String.class));
        assertEquals("01012345678", read("Users/" + uid + "/numberPhone").getValue(String.class));
        assertEquals("yes", read("Users/" + uid + "/isProfile").getValue(String.class));
        // After the profile save, numOfTransaction still holds the "0 p" that Register seeded.
        assertEquals("0 p", read("Users/" + uid + "/numOfTransaction").getValue(String.class));

        // Signing in again goes through Login, which sets newUser back to "no"; that is why the
        // profile form opened next from the first dashboard loads the stored name and phone.
        assertTrue(enter("new@x.eg", "secret", R.id.btn_login) instanceof DashBoardActivityPatient);
        click(dashboard, R.id.nav_profile);
        Activity again = next();
        assertEquals("سارة", ((TextView) again.findViewById(R.id.name_edit)).getText().toString());
        assertEquals("01012345678", ((TextView) again.findViewById(R.id.phone_edit)).getText().toString());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndShortPhone() throws Exception {
        Activity login = launch();
        // Both fields are empty, but only the email gets an error because fieldsFilled stops at
        // the first empty field, and no activity starts.
        click(login, R.id.btn_login);
        assertNotNull(((TextView) login.findViewById(R.id.email_login)).getError());
        assertNull(next());

        Activity profile = enter("old@x.eg", "secret", R.id.btn_register);
        type(profile, R.id.name_edit, "سارة");
        // Ten digits, one short of the eleven typed in the success test, must be refused by the
        // profile form.
        type(profile, R.id.phone_edit, "0101234567");
        click(profile, R.id.btn_login_edit);
        assertNotNull(((TextView) profile.findViewById(R.id.phone_edit)).getError());
        assertNull(next());
        // isProfile was never written, so the refused save left no profile flag behind.
        assertNull(read("Users/" + com.google.firebase.auth.FirebaseAuth.getInstance().getUid() + "/isProfile").getValue(String.class));

        assertNull(enter("old@x.eg", "wrong", R.id.btn_login));
        assertEquals("البريد الالكتروني او كلمة المرور غير صحيحة", ShadowToast.getTextOfLatestToast());
    }
}
