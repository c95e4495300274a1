/*
 * Reads every child of the Cities node once, maps each to a ModelAddress and only then gives the
 * finished list to an AdapterAddress on the recycler. Because the listener is a single-value one,
 * later changes under Cities do not refresh the screen, and until the data arrives the recycler
 * has no adapter and shows nothing.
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
import com.mivalia.sherif.ehgezly.adapters.AdapterAddress;
import com.mivalia.sherif.ehgezly.models.ModelAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities under Cities; tapping one (AdapterAddress) chooses the city for the doctor search.
 */
public class AddressActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<ModelAddress> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        recyclerView = findViewById(R.id.recycler_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        list = new ArrayList<>();
        // The callback runs after onCreate has returned; when onCancelled fires instead, no
        // adapter is ever set and the list stays blank.
        FirebaseDatabase.getInstance().getReference("Cities").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first means the list holds exactly this snapshot's cities, in the order
                // the snapshot returns its children.
                list.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    list.add(ds.getValue(ModelAddress.class));
                }
                recyclerView.setAdapter(new AdapterAddress(getApplicationContext(), list));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }
}
