/*
 * Lists specializations as tappable rows. Tapping one stores its name in the static
 * SearchFragment.pub_specia and restarts the patient dashboard as a fresh task, so the choice
 * travels through that shared field rather than an intent extra.
 */
package com.mivalia.sherif.ehgezly.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.models.ModelSpecializations;
import com.mivalia.sherif.ehgezly.patient.DashBoardActivityPatient;
import com.mivalia.sherif.ehgezly.patient.SearchFragment;

import java.util.List;

public class AdapterSpecializations extends RecyclerView.Adapter<AdapterSpecializations.MyHolder>{

    Context context;
    List<ModelSpecializations> list;

    public AdapterSpecializations(Context context, List<ModelSpecializations> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_specializations,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int i) {
        // Final so the click listener captures this row's specialization; each bind installs a new
        // listener, so a recycled holder reports its current row.
        final String specialization= list.get(i).getSpecia();
        holder.specia.setText(specialization);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be written before startActivity, because the dashboard intent carries no
                // extras and this static field is the only carrier of the choice.
                SearchFragment.pub_specia= specialization;
                Intent intent= new Intent(context, DashBoardActivityPatient.class);
                // CLEAR_TASK together with NEW_TASK drops the existing back stack, so the
                // dashboard starts fresh and Back does not return to this list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder{
        ImageView logo;
        TextView specia;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            logo=itemView.findViewById(R.id.logo_specialization);
            specia=itemView.findViewById(R.id.specia_specialization);
        }
    }
}
