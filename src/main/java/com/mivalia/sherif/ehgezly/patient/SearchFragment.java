/*
 * Lets a patient pick an area and a specialization and then open SearchDoctor, either filtered by
 * those picks or with both set to "all". The picks live in two static strings shared with other
 * screens, and the button labels are read from them when the view is built. Both search buttons
 * are gated by Check, which a Firebase listener on Users/<uid> keeps filled with the isReport
 * field. The listener is replaced on every search tap and detached in onDestroyView.
 */
package com.mivalia.sherif.ehgezly.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.AddressActivity;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.SpecializationsActivity;

public class SearchFragment  extends Fragment
{
    Button ser_city,ser_special,ser_doctor,searAllDoctors;
    /**
     * Static, so the picks outlive this fragment. The initial text doubles as the "nothing chosen"
     * marker that the doctor search handler tests for.
     */
    public static String pub_city="اختر المنطقة";
    public static String pub_specia="اختر التخصص المناسب";
    FirebaseAuth firebaseAuth;
    String userUid;
    /**
     * Starts as "no", so both search buttons refuse until a snapshot from Users/<uid> has been
     * delivered; only the listener in checkAccountActivated changes it.
     */
    String Check = "no";
    /**
     * Kept so the exact listener object can be detached later; without it, each call would leave
     * another live listener on the same path.
     */
    ValueEventListener checkListener;
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        firebaseAuth = FirebaseAuth.getInstance();
        userUid = firebaseAuth.getUid();


        ser_city = rootView.findViewById(R.id.city_search);
        ser_special = rootView.findViewById(R.id.specialization_search);
        ser_doctor = rootView.findViewById(R.id.doctor_search);
        searAllDoctors = rootView.findViewById(R.id.search_all);

        // The labels read the statics only here, when the view is created.
        ser_city.setText(pub_city);
        ser_special.setText(pub_specia);

        // Registered early so Check can already hold a delivered value by the time a search button
        // is tapped.
        checkAccountActivated();

        ser_city.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), AddressActivity.class);
                startActivity(intent);
            }
        });


        ser_special.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), SpecializationsActivity.class);
                startActivity(intent);
            }
        });


        ser_doctor.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Firebase delivers onDataChange later on the main thread, so the test below sees
                // Check as stored by an earlier snapshot, not by the listener registered by this
                // call.
                checkAccountActivated();
                if("yes".equals(Check))
                {
                    // Uses contains, not equals. A value still holding the placeholder, such as
                    // the initial pub_city, counts as not chosen, and both must be chosen before
                    // SearchDoctor opens.
                    if(pub_city.contains("اختر المنطقة") || pub_specia.contains("اختر التخصص المناسب"))
                    {
                        Toast.makeText(getContext(),"من فضلك تأكد من اختيار المركز والتخصص المراد البحث عنهم",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Intent intent = new Intent(getContext(), SearchDoctor.class);
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(getContext(),"من فضلك انتظر تفعيل الحساب",Toast.LENGTH_SHORT).show();
                }

            }
        });

        searAllDoctors.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                checkAccountActivated();
                if("yes".equals(Check))
                {
                    // "all" replaces both picks. Because the statics keep "all" afterwards, a
                    // later tap on the filtered search also passes the placeholder check.
                    pub_city = "all";
                    pub_specia = "all";
                    Intent intent = new Intent(getContext(), SearchDoctor.class);
                    startActivity(intent);
                }
                else
                {
                    Toast.makeText(getContext(),"من فضلك انتظر تفعيل الحساب",Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }

    /**
     * This listens on Users/<uid> and stores isReport in Check on every change. Only the exact
     * string "yes" unlocks searching. If the field is missing, Check becomes null, which fails the
     * "yes" test. A cancelled read leaves Check unchanged. Each call replaces the listener of the
     * one before it.
     */
    private void checkAccountActivated()
    {
        // Removes the previous listener from the same Users/<uid> path before adding a new one.
        if (checkListener != null)
        {
            FirebaseDatabase.getInstance().getReference("Users").child(userUid).removeEventListener(checkListener);
        }
        // addValueEventListener returns the listener it was given, which is stored here for later
        // removal.
        checkListener = FirebaseDatabase.getInstance().getReference("Users")
                .child(userUid)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                        Check = snapshot.child("isReport").getValue(String.class);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // checkListener is set here, since onCreateView calls checkAccountActivated before
        // returning the view.
        FirebaseDatabase.getInstance().getReference("Users").child(userUid).removeEventListener(checkListener);
    }
}
