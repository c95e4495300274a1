/*
 * Shows the patient's bookings as read-only rows. Each ModelBookings entry fills item_booking with
 * the times, day, date, doctor name, queue count, wait status and address. The agree and disagree
 * buttons are hidden on every row, so nothing in a row can be acted on.
 */
package com.mivalia.sherif.ehgezly.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.models.ModelBookings;

import java.util.List;

public class AdapterHistoryBooking extends RecyclerView.Adapter<AdapterHistoryBooking.MyHolder>
{
    Context context;
    List<ModelBookings> list;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    FirebaseAuth firebaseAuth;
    String userUid;

    public AdapterHistoryBooking(Context context, List<ModelBookings> list)
    {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_booking,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position)
    {
        final String from = list.get(position).getFrom();
        final String to = list.get(position).getTo();
        final String day = list.get(position).getDay();
        final String name = list.get(position).getDoctorName();
        final String date = list.get(position).getDate();
        String isFile = list.get(position).getIsFile();
        final String key = list.get(position).getKey();
        String isProso = list.get(position).getIsProso();
        String agree = list.get(position).getAgree();
        String disagree = list.get(position).getDisagree();
        String wait = list.get(position).getWait();
        String doctor = list.get(position).getDoctor();
        String patient = list.get(position).getPatientName();
        // Turning the count into a String matters: TextView.setText(int) would treat a number as a
        // string resource id rather than text.
        String counter = ""+list.get(position).getCount();
        String address = list.get(position).getAddressPatient();

        holder.From.setText(from);
        holder.To.setText(to);
        holder.Date.setText(date);
        holder.Day.setText(day);
        // The doctor's name is shown in the view the holder calls Name (id patient_name_book).
        holder.Name.setText(name);
        holder.Counter.setText(counter);
        // Shows "wait", which AdapterDatesPatient sets from DatesSearchDoctor.statusBooking when
        // the booking is made.
        holder.Status.setText(wait);
        holder.Address.setText(address);

        // Hidden on every bind because holders are reused, so no row ever shows these buttons.
        holder.Disagree.setVisibility(View.GONE);
        holder.Agree.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    class MyHolder extends  RecyclerView.ViewHolder
    {
        TextView From,To,Date,Day,Name,Status,Counter,Address;
        Button Agree,Disagree;

        /**
         * Looks up each view once per holder so that binding only sets text and visibility.
         */
        public MyHolder(@NonNull View itemView)
        {
            super(itemView);

            From = itemView.findViewById(R.id.from_date_book);
            To = itemView.findViewById(R.id.to_date_book);
            Day = itemView.findViewById(R.id.day_date_book);
            Date = itemView.findViewById(R.id.date_book_fragment);
            Name = itemView.findViewById(R.id.patient_name_book);
            Disagree = itemView.findViewById(R.id.disagree_date_book_fragment);
            Agree = itemView.findViewById(R.id.agree_date_book_fragment);
            Counter = itemView.findViewById(R.id.counter_booking);
            Status = itemView.findViewById(R.id.status_book_fragment);
            Address = itemView.findViewById(R.id.address_item_booking);
        }
    }
}
