/*
 * Lets the signed-in user set a name and phone number under Users/<uid> in Firebase Realtime
 * Database. When LoginPatient.newUser is "no", onCreate first loads the stored values into the
 * fields behind a progress dialog; otherwise the fields start empty. Pressing the button validates
 * the input and merges name, phone and an isProfile flag into the node. On success it marks the
 * user as no longer new and replaces the whole task with the patient dashboard. One dialog
 * instance covers both the load and the save.
 */
package com.mivalia.sherif.ehgezly.intit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;

import java.util.HashMap;

public class EditProfileActivity extends AppCompatActivity {

    EditText Name,Phone;
    Button btn_log;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    /**
     * Taken once in onCreate and used as the key under Users for both the read and the write.
     */
    String userUid;
    FirebaseAuth firebaseAuth;
    ACProgressFlower dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference("Users");
        firebaseAuth = FirebaseAuth.getInstance();
        userUid = firebaseAuth.getUid();
        Name = findViewById(R.id.name_edit);
        Phone = findViewById(R.id.phone_edit);
        btn_log = findViewById(R.id.btn_login_edit);
        dialog = new ACProgressFlower.Builder(this)
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        // Taps outside the dialog do not dismiss it, so it stays up until a load or save callback
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateProfile();
            }
        });

        // LoginPatient.newUser must be non-null when this screen opens, since equals is called on
        // it.
        if (LoginPatient.newUser.equals("no")){
            dialog.show();
            // Read once, so later changes to the node do not rewrite what the user types.
            databaseReference.child(userUid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // A missing child yields null, and setText(null) shows an empty field.
                    String name= dataSnapshot.child("name").getValue(String.class);
                    String numberPhone = dataSnapshot.child("numberPhone").getValue(String.class);
                    Name.setText(name);
                    Phone.setText(numberPhone);
                    dialog.dismiss();
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    dialog.dismiss();
                    Toast.makeText(EditProfileActivity.this, "تعذر تحميل البيانات", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void UpdateProfile() {

        String PhoneNumber= Phone.getText().toString();
        String NameN= Name.getText().toString();
        // Checks run in order and stop at the first failure, putting the error message and focus
        // on that field.
        if (NameN.isEmpty()){
            Name.setError("ادخل الاسم");
            Name.requestFocus();
        }else if (PhoneNumber.isEmpty()){
            Phone.setError("ادخل رقم الهاتف رجاء");
            Phone.requestFocus();
        }else if (!(PhoneNumber.length()<=11 && PhoneNumber.length()>=11)){
            Phone.setError("ادخل الرقم الصحيح");
            Phone.requestFocus();
        }else {
            dialog.show();
            HashMap<String, Object> hashMap= new HashMap<>();
            hashMap.put("name",NameN);
            // isProfile is written as "yes" on every save.
            hashMap.put("isProfile","yes");
            hashMap.put("numberPhone",PhoneNumber);
            // updateChildren merges, so other fields under the user's node are kept.
            databaseReference.child(userUid).updateChildren(hashMap).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Set before navigating, so a later visit to this screen loads the saved
                    // values instead of starting blank.
                    LoginPatient.newUser="no";
                    dialog.dismiss();
                    Intent intent= new Intent(getApplicationContext(), DashBoardActivityPatient.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and those below it in the task, so Back
                    // from the dashboard does not return here.
                    finishAffinity();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    dialog.dismiss();
                    // Shows the Firebase exception message as is; the fields keep what the user
                    // typed, so pressing the button again retries.
                    Toast.makeText(EditProfileActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
