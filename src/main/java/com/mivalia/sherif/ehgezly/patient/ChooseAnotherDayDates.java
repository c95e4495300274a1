package com.mivalia.sherif.ehgezly.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivalia.sherif.ehgezly.R;

/**
 * Lets the patient pick any weekday for the doctor given as extra "iddd" and opens that day's
 * slots, as the today and tomorrow buttons do.
 */
public class ChooseAnotherDayDates extends AppCompatActivity {
    /**
     * Index 0 is blank so that the day numbers 1 (Sunday) to 7 (Saturday) index the array
     * directly, with the names DatesSearchDoctor matches slots by.
     */
    String[] arDayes = {"", "الاحد", "الاثنين", "الثلاثاء", "الاربعاء", "الخميس", "الجمعه", "السبت"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_another_day_dates);
        // Null when the extra is absent; it is passed on unchanged as "idFTD".
        final String doctorId = getIntent().getStringExtra("iddd");
        LinearLayout days = findViewById(R.id.days_choose);
        // Seven buttons, one per named day, in array order.
        for (int i = 1; i < arDayes.length; i++) {
            // A final copy per pass gives each listener its own day number, since the loop
            // variable itself cannot be captured.
            final int dayCalender = i;
            Button day = new Button(this);
            day.setText(arDayes[i]);
            day.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), DatesSearchDoctor.class);
                    intent.putExtra("idFTD", doctorId);
                    // Sent as text, for example "7" for Saturday. These numbers match
                    // java.util.Calendar's DAY_OF_WEEK values.
                    intent.putExtra("dayC", "" + dayCalender);
                    startActivity(intent);
                }
            });
            days.addView(day);
        }
    }
}
