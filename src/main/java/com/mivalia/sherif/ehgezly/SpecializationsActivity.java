/*
 * Loads the Specializations node once, turns each child into a ModelSpecializations and sets an
 * AdapterSpecializations only after the read completes. A single-value listener is used, so later
 * edits to the node leave the shown list as it was, and the recycler stays empty until the
 * callback runs.
 */
package com.mivalia.sherif.ehgezly;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.adapters.AdapterSpecializations;
import com.mivalia.sherif.ehgezly.models.ModelSpecializations;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the specializations under Specializations; tapping one (AdapterSpecializations) chooses it for the doctor search.
 */
public class SpecializationsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<ModelSpecializations> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specializations);
        recyclerView = findViewById(R.id.recycler_specializations);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        // The read is asynchronous; an empty onCancelled means a failed read leaves the recycler
        // with no adapter at all.
        FirebaseDatabase.getInstance().getReference("Specializations").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                list.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // getValue maps each child's keys onto the model by name, so a child without a
                    // specia key gives an object whose getSpecia returns null.
                    list.add(ds.getValue(ModelSpecializations.class));
                }
                recyclerView.setAdapter(new AdapterSpecializations(getApplicationContext(), list));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
