/*
 * Binds each doctor search result to a card that shows name, specialization, fee, address and
 * details, and sets up three booking buttons. For each row it copies the model's seven per-weekday
 * flags into arChechs, indexed by Calendar.DAY_OF_WEEK. It then labels the today and tomorrow
 * buttons from the flags for the current and the next weekday. Clicks on those two buttons read
 * the clock again and, unless the button shows the blocked label, open DatesSearchDoctor with the
 * doctor uid and the weekday number as a string. The third button opens ChooseAnotherDayDates with
 * the uid only.
 */
package com.mivalia.sherif.ehgezly.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mivalia.sherif.ehgezly.R;
import com.mivalia.sherif.ehgezly.models.ModelSearchDoctor;
import com.mivalia.sherif.ehgezly.patient.ChooseAnotherDayDates;
import com.mivalia.sherif.ehgezly.patient.DatesSearchDoctor;

import java.util.Calendar;
import java.util.List;

public class AdapterSearchDoctor extends RecyclerView.Adapter<AdapterSearchDoctor.MyHolder>{

    Context context;
    List<ModelSearchDoctor> list;
    /**
     * Weekday number worked out by the latest button click and sent as the "dayC" extra; each
     * handler sets it before reading it.
     */
    int dayCalender;

    public AdapterSearchDoctor(Context context, List<ModelSearchDoctor> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_search_doctor,parent,false);
        return new MyHolder(view);
    }
    String[] arDayes ={"","الاحد القادم","الاثنين القادم","الثلاثاء القادم","الاربعاء القادم","الخميس القادم","الجمعه القادمة","السبت القادم"};
    // Indexed by Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday)
    String[] arChechs ={"","الاحد القادم","الاثنين القادم","الثلاثاء القادم","الاربعاء القادم","الخميس القادم","الجمعه القادمة","السبت القادم"};
    /**
     * arChechs is one array shared by all rows: each bind overwrites slots 1 to 7 with this
     * doctor's flags. The labels must therefore be worked out within this same call. Slot 0 is
     * never read because DAY_OF_WEEK starts at 1.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, int i) {
        final String name= list.get(i).getName();
        final String money= list.get(i).getMoney();
        final String specialization= list.get(i).getSpecialization();
        final String address= list.get(i).getAddress();
        final String addressDetails= list.get(i).getAddressDetails();
        final String details= list.get(i).getDetails();
        final String starAddress= list.get(i).getStarAddress();
        // Slots line up with Calendar's numbering, so getSn fills Sunday (1) and getSt fills
        // Saturday (7).
        arChechs[1]= list.get(i).getSn();
        arChechs[2]= list.get(i).getMo();
        arChechs[3]= list.get(i).getTu();
        arChechs[4]= list.get(i).getWe();
        arChechs[5]= list.get(i).getTh();
        arChechs[6]= list.get(i).getFr();
        arChechs[7]= list.get(i).getSt();
        int today= Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Only a flag equal to "yes" blocks the weekday and gets the label the click handlers
        // check for; any other value leaves the button bookable.
        if (arChechs[today].equals("yes")){
            myHolder.Book_today.setText("غير متاح");
        }else {
            myHolder.Book_today.setText("اليوم");
        }
        int tomorrow = 0;
        // Wraps the week: Saturday is 7, so tomorrow becomes Sunday (1) rather than 8, which is
        // past the array's last index. Example: Friday (6) gives 7.
        if (today!=Calendar.SATURDAY){
            tomorrow= today+1;
        }else {
            tomorrow = Calendar.SUNDAY;
        }
        if (arChechs[tomorrow].equals("yes")){
            myHolder.Book_tomorrow.setText("غير متاح");
        }else {
            myHolder.Book_tomorrow.setText("غدا");
        }

        final String doctorId= list.get(i).getUid();
        myHolder.Name.setText(name);
        myHolder.Dates.setText(starAddress);
        myHolder.Specialization.setText(specialization);
        myHolder.Money.setText(money);
        myHolder.Address.setText(address+"-"+addressDetails);
        myHolder.Details.setText(details);

        myHolder.Book_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The weekday is read again at click time rather than taken from bind time, so a
                // card bound before midnight sends the new day. Whether the day is bookable still
                // comes from the button text set at bind time.
                Calendar calendar = Calendar.getInstance();
                dayCalender= calendar.get(Calendar.DAY_OF_WEEK);
                if (myHolder.Book_today.getText().toString().equals("غير متاح")){
                    Toast.makeText(context, "هذا اليوم غير متاح حاليا ", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent= new Intent(context, DatesSearchDoctor.class);
                    intent.putExtra("idFTD",doctorId);
                    // Sent as a string, for example Wednesday goes as "4".
                    intent.putExtra("dayC",""+dayCalender);
                    // NEW_TASK lets startActivity work even when the adapter was given a
                    // non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        myHolder.Book_tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                dayCalender= calendar.get(Calendar.DAY_OF_WEEK);
                // Same wrap as at bind time: Saturday (7) becomes Sunday (1), otherwise one is
                // added, so a click on Tuesday (3) sends "4".
                if (dayCalender==Calendar.SATURDAY){
                    dayCalender=Calendar.SUNDAY;
                }else {
                    dayCalender=dayCalender+1;
                }
                if (myHolder.Book_tomorrow.getText().toString().equals("غير متاح")){
                    Toast.makeText(context, "هذا اليوم غير متاح حاليا ", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent= new Intent(context, DatesSearchDoctor.class);
                    intent.putExtra("idFTD",doctorId);
                    intent.putExtra("dayC",""+dayCalender);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });


        myHolder.Book_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                dayCalender= calendar.get(Calendar.DAY_OF_WEEK);
                Intent intent= new Intent(context, ChooseAnotherDayDates.class);
                // Only the uid is passed, under the key "iddd" rather than the "idFTD" key the
                // other two buttons use.
                intent.putExtra("iddd",doctorId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each item's views once when the layout is inflated, so rebinding a recycled row
     * only sets text and listeners.
     */
    class MyHolder extends RecyclerView.ViewHolder{

        TextView Address,Dates;
        TextView Name;
        TextView Specialization,Details,Money;
        Button Book_today,Book_tomorrow,Book_another;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            Address=itemView.findViewById(R.id.address_search_doctor);
            Name=itemView.findViewById(R.id.name_search_doctor);
            Specialization=itemView.findViewById(R.id.speci_search_doctor);
            Details=itemView.findViewById(R.id.details_search_doctor);
            Money=itemView.findViewById(R.id.money_search_doctor);
            Book_today=itemView.findViewById(R.id.book_today);
            Book_tomorrow=itemView.findViewById(R.id.book_tomorrow);
            Book_another=itemView.findViewById(R.id.book_another);
            Dates=itemView.findViewById(R.id.dattes_search_doctor);
        }
    }
}
