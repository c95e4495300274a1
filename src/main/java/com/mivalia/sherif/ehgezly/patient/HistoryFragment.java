/*
 * Lists the signed-in patient's bookings that neither side has declined, in a fragment with a
 * progress dialog and an empty-state label. onCreateView resets the static ensureBooking, builds
 * the dialog and the RecyclerView, then calls getSpecBookings to attach a listener to the Bookings
 * node. Each update rebuilds the list from scratch, sets the empty label and installs a new
 * adapter. onDestroyView detaches that listener.
 */
package com.mivalia.sherif.ehgezly.patient;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.adapters.AdapterHistoryBooking;
import com.mivalia.sherif.ehgezly.models.ModelBookings;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {
    RecyclerView recyclerView;
    FirebaseAuth firebaseAuth;
    FirebaseDatabase firebaseDatabase;
    FirebaseUser user;
    String userUid;

    DatabaseReference databaseReference;
    List<ModelBookings> list;
    AdapterHistoryBooking adapterHistoryBooking;
    /**
     * Public static flag reset to 0 each time the view is created. While it is 0, each booking is
     * filtered; otherwise each child only raises a refresh toast and the list stays empty.
     */
    public  static  int ensureBooking;
    /**
     * Counts the bookings shown by the latest update.
     */
    int ensure_booking_text=0;
    ValueEventListener bookingsListener;
    /**
     * Shown before the listener attaches and dismissed on a result or on cancel;
     * setCanceledOnTouchOutside(false) keeps a tap outside from closing it early.
     */
    ACProgressFlower dialog;
    TextView ensureBookingText;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_history,container,false);
        ensureBooking=0;

        firebaseAuth = FirebaseAuth.getInstance();
        // Uid of the signed-in account, the value each booking's patient field is tested against.
        userUid = firebaseAuth.getUid();

        firebaseDatabase = FirebaseDatabase.getInstance();
        user = firebaseAuth.getCurrentUser();
        databaseReference = firebaseDatabase.getReference("Users");
        recyclerView=view.findViewById(R.id.recycler_history_fragment);
        ensureBookingText=view.findViewById(R.id.bookings_ensure_history);



        dialog = new ACProgressFlower.Builder(getContext())
                .direction(100)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCanceledOnTouchOutside(false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        list = new ArrayList<>();

        getSpecBookings();
        return view;
    }

    private void getSpecBookings() {
        dialog.show();
                // Reads the whole Bookings node and filters on the client; the listener stays live
                // until the view is destroyed and reruns the filter on every change.
                bookingsListener = FirebaseDatabase.getInstance().getReference("Bookings")
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                list.clear();
                                ensure_booking_text=0;
                                for (DataSnapshot ds:dataSnapshot.getChildren()) {
                                    ModelBookings model = ds.getValue(ModelBookings.class);
                                    if (ensureBooking==0){
                                         // A booking is kept when its patient field contains the
                                         // user's uid and both disagree fields contain "no". These
                                         // are substring tests, so a disagree value of "no" passes
                                         // and "yes" does not.
                                         if (model.getPatient().contains(userUid)&&model.getDisagreePatient().contains("no")&&model.getDisagree().contains("no")){
                                             ensure_booking_text=ensure_booking_text+1;
                                             list.add(model);
                                         }
                                    }
                                    else {
                                        Toast.makeText(getActivity(), "refresh page please......", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                // The label is set both ways, so it hides again once a later
                                // update finds a booking.
                                if (ensure_booking_text==0){
                                    ensureBookingText.setVisibility(View.VISIBLE);
                                }
                                else {
                                    ensureBookingText.setVisibility(View.GONE);
                                }
                                // Runs on every update, not only the first, since the listener
                                // stays attached.
                                dialog.dismiss();
                                // A fresh adapter is built after the loop, so even an empty list
                                // replaces the rows of the previous update.
                                adapterHistoryBooking = new AdapterHistoryBooking(getActivity(), list);
                                adapterHistoryBooking.notifyDataSetChanged();
                                recyclerView.setAdapter(adapterHistoryBooking);

                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                dialog.dismiss();
                            }
                        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new reference to the same Bookings path is used; removal matches by location and
        // listener, so the listener added in getSpecBookings is detached.
        FirebaseDatabase.getInstance().getReference("Bookings").removeEventListener(bookingsListener);
    }

}
