/*
 * Shows a list of cities as rows, and tapping a row picks that city for the patient search. The
 * chosen city goes into the static SearchFragment.pub_city. DashBoardActivityPatient is then
 * started as a fresh task, so it reads that field after it has been set.
 */
package com.mivalia.sherif.ehgezly.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.models.ModelAddress;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;
import com.mivalia.sherif.ehgezly.patient.SearchFragment;

import java.util.List;

public class AdapterAddress extends RecyclerView.Adapter<AdapterAddress.MyHolder>
{
    Context context;
    List<ModelAddress> list;

    public AdapterAddress(Context context, List<ModelAddress> list)
    {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params from item_address apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position)
    {
        // Captured at bind time, and every rebind installs a new listener, so a recycled holder
        // always hands over the city of the row it currently shows.
        final String _place = list.get(position).getCity();
        holder.place.setText(_place);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                SearchFragment.pub_city = _place;
                Intent intent = new Intent(context, DashBoardActivityPatient.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack, so Back does not return
                // here; NEW_TASK also lets a non-Activity context start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Counts the same list instance that was passed in, so the caller's later changes show up
        // here.
        return list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder
    {
        TextView place;

        public MyHolder(@NonNull View itemView)
        {
            super(itemView);

            place = itemView.findViewById(R.id.text_address);
        }
    }
}
