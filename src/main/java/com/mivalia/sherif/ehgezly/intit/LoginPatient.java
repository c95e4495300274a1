/*
 * Handles the launcher screen's two buttons, both passed through the same empty-field check before
 * any Firebase Auth call. A successful sign-in puts newUser back to "no" and opens the patient
 * dashboard, while a failed one shows a toast. Registration creates the auth account, then seeds
 * its Users/<uid> node. Only after that write succeeds does it set newUser to "yes" and open
 * EditProfileActivity, so the form can tell a new account from a returning one.
 */
package com.mivalia.sherif.ehgezly.intit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;

import java.util.HashMap;

/**
 * The launcher: signs a patient in and opens the dashboard, or opens a new account and sends it to
 * the profile form.
 */
public class LoginPatient extends AppCompatActivity {

    /**
     * "yes" while a new account has no saved profile yet; EditProfileActivity loads the stored
     * profile only when this is "no".
     */
    public static String newUser = "no";
    EditText Email, Password;
    Button btn_login, btn_register;
    /**
     * Fetched once in onCreate; Login and Register both use it, and Register reads its uid after
     * the account is created.
     */
    FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_patient);
        firebaseAuth = FirebaseAuth.getInstance();
        Email = findViewById(R.id.email_login);
        Password = findViewById(R.id.password_login);
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register();
            }
        });
    }

    /**
     * Checks email before password and stops at the first empty one, so at most one field gets an
     * error and the focus; text of only spaces passes, since only isEmpty is tested.
     */
    private boolean fieldsFilled() {
        if (Email.getText().toString().isEmpty()) {
            Email.setError("ادخل البريد الالكتروني");
            Email.requestFocus();
            return false;
        } else if (Password.getText().toString().isEmpty()) {
            Password.setError("ادخل كلمة المرور");
            Password.requestFocus();
            return false;
        }
        return true;
    }

    private void Login() {
        if (!fieldsFilled()) {
            return;
        }
        // The text is read when the button is tapped, and the listener runs later on completion,
        // on the main thread.
        firebaseAuth.signInWithEmailAndPassword(Email.getText().toString(), Password.getText().toString())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The flag is static and outlives activities, so a registration
                            // earlier in the same process would otherwise leave it at "yes" for
                            // this sign-in.
                            newUser = "no";
                            startActivity(new Intent(getApplicationContext(), DashBoardActivityPatient.class));
                        } else {
                            Toast.makeText(LoginPatient.this, "البريد الالكتروني او كلمة المرور غير صحيحة", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void Register() {
        if (!fieldsFilled()) {
            return;
        }
        firebaseAuth.createUserWithEmailAndPassword(Email.getText().toString(), Password.getText().toString())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Every failure, for example an address already registered or a password
                        // the service rejects, gives the same toast and keeps the user on this
                        // screen.
                        if (!task.isSuccessful()) {
                            Toast.makeText(LoginPatient.this, "تعذر انشاء الحساب", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The doctor search reads isDoctor of every user, and a booking parses
                        // numOfTransaction, so a new account starts with both.
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("isDoctor", "no");
                        hashMap.put("numOfTransaction", "0 p");
                        // createUserWithEmailAndPassword signs the new account in, so getUid here
                        // is that account; updateChildren merges, keeping any other keys already
                        // under the node.
                        FirebaseDatabase.getInstance().getReference("Users").child(firebaseAuth.getUid())
                                .updateChildren(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // Runs only when the write succeeds; if it fails, the flag
                                        // keeps its old value and no screen opens.
                                        newUser = "yes";
                                        startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                                    }
                                });
                    }
                });
    }
}
